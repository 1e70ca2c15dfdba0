/*
 * Builds a small read-only about form with the logo on the left and, to its right, the localized
 * program name above the build number taken from UtmTray.build. The DialogModel hooks have no data
 * to handle: loadInfo only hides buttonCancel, and saveInfo and checkInfo do nothing.
 */
package biz.evtaro.utmtray.gui.main.about;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.utmtray.UtmTray;
import biz.evtaro.utmtray.gui.model.dialog.DialogModel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About window of the tray: logo, program name and build.
 */
public class AboutDialog extends DialogModel {
    private JPanel mainPanel;

    /**
     * @param item not used, the tray passes null
     */
    public AboutDialog(Map<String, Object> item) {
        super(item);
    }

    /**
     * Returns the about form
     *
     * @return the about form
     */
    @Override
    public Component getForm() {
        // A new panel is built on each call, replacing mainPanel, so the form never holds stale
        // labels.
        mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 10, 5, 10);
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The logo spans grid rows 0 and 1, so the two text labels stack beside it in column 1.
        gbc.gridheight = 2;
        mainPanel.add(new JLabel(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/logo32.png"))), gbc);
        gbc.gridheight = 1;
        gbc.gridx = 1;
        // The constraints object is reused, so gridheight 1, column 1 and the west anchor carry
        // over to the build label too.
        gbc.anchor = GridBagConstraints.WEST;
        mainPanel.add(new JLabel(resource.getString("UTM5") + " " + resource.getString("Tray client")), gbc);
        gbc.gridy = 1;
        mainPanel.add(new JLabel(resource.getString("Build") + ": " + UtmTray.build), gbc);
        return mainPanel;
    }

    /**
     * Returns the dialog title key
     *
     * @return the dialog title key
     */
    @Override
    public String getItemName() {
        return "About";
    }

    @Override
    protected void loadInfo() throws UrfaException {
        // Nothing is read from the server; hiding buttonCancel is the only work done, leaving the
        // window with its other buttons.
        buttonCancel.setVisible(false);
    }

    @Override
    protected void saveInfo() throws UrfaException {
    }

    /**
     * No input exists, so there is nothing to check and no IllegalArgumentException is thrown.
     */
    @Override
    protected void checkInfo() throws IllegalArgumentException {
    }
}
