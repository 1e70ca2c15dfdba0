package biz.evtaro.projects.utmadmin;

import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.gui.mainframe.MainFrame;
import biz.evtaro.swing.dialog.connect.ConnectToServer;
import biz.evtaro.utmtray.UtmTray;
import biz.evtaro.utmutils.control.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Start of the administrator tools: the login, then the main window.
 */
public class UtmAdmin {

    /**
     * Main method
     *
     * @param args command line arguments (none)
     */
    public static void main(String[] args) throws Exception {
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.ERROR);
        // Must be set before the login: the permitted functions and the admin controls depend on it.
        Utils.setAdmin(true);
        UtmTray.setLookAndFeel();
        StorageImpl.init();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new ConnectToServer(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                new MainFrame().setVisible(true);
                            }
                        });
                    }
                }, false, UrfaManagerImpl.getInstance());
            }
        });
    }
}
