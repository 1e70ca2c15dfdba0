/*
 * Starts the tray application: main installs the look and feel, initializes storage and logging on
 * the calling thread, then queues creation of the GUI on the Swing event thread. createAndShowGUI
 * stops early when the system tray is unsupported; otherwise it loads the tray settings, sets the
 * default locale from them, shows the tray icon, and lets the main window's connect result choose
 * which tabs appear. Settings are loaded before setLocale, which reads the language from them.
 * Logging uses an external logger.cfg if one exists, then a bundled resource, then a console setup
 * limited to errors.
 */
package biz.evtaro.utmtray;

import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.swing.plaf.looks.plastic.theme.ExperienceBlue;
import biz.evtaro.swing.plaf.utm.UtmLookAndFeel;
import biz.evtaro.utmtray.gui.main.MainFrame;
import biz.evtaro.utmtray.gui.tray.UTMTrayIcon;
import biz.evtaro.utmutils.utils.UtmTraySettings;

import java.awt.Font;
import java.awt.SystemTray;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class UtmTray {

    public static int build = 2;

    /**
     * Main method
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {
        // Look-and-feel failures are only printed, so startup continues with whatever look and
        // feel is installed at that point.
        try {
            setLookAndFeel();
        } catch (UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }

        StorageImpl.init();

        //init logger
        initLogger();

        //create & show gui
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                createAndShowGUI();
            }
        });
    }

    public static void setLookAndFeel() throws ClassNotFoundException, UnsupportedLookAndFeelException, IllegalAccessException, InstantiationException {
        UtmLookAndFeel laf = new UtmLookAndFeel();
        UtmLookAndFeel.setMyCurrentTheme(new ExperienceBlue());
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        UIManager.setLookAndFeel(laf);
        // Formatted text fields get the same font as plain text fields under the newly installed
        // look and feel.
        Font textFieldFont = UIManager.getFont("TextField.font");
        UIManager.put("FormattedTextField.font", textFieldFont);
    }

    /**
     * Create UI
     *
     */
    private static void createAndShowGUI() {
        // Without tray support nothing is shown and no window opens.
        if (!SystemTray.isSupported()) {
            System.out.println("SystemTray is not supported");
            return;
        }
        UtmTraySettings.getInstance().load();//load necessary settings

        setLocale();
        UTMTrayIcon.getInstance().show();

        MainFrame mainForm = MainFrame.getInstance();

        // Status 1 shows the window, 2 builds the tab set the tray settings allow without showing
        // it, and any other value opens the connect tab.
        int status = mainForm.connect();
        if (status == 1) {
            mainForm.openMainTab();
        } else if (status == 2) {
            mainForm.setMainTab();
        } else {
            mainForm.openConnectTab();
        }

    }

    private static void setLocale() {
        // The comparison ignores case, so "ru" also selects Russian; any other value falls back to
        // the EN locale.
        if ("RU".compareToIgnoreCase(UtmTraySettings.getInstance().getLanguage()) == 0) {
            Locale.setDefault(new Locale("RU", "RU", "UTF-8"));
        } else {
            Locale.setDefault(new Locale("EN", "EN", "UTF-8"));
        }
    }

    // initialize logger
    private static void initLogger() {
        // The relative path is resolved against the process working directory.
        File loggerConfigFile = new File("logger.cfg"); // external logger configuration
        if (loggerConfigFile.exists()) {
            PropertyConfigurator.configure("logger.cfg"); // configure logger by using external file
            Logger.getRootLogger().info("Using logger configuration from external file");
        } else {
            // A relative resource name resolves inside this class's package, so the bundled file
            // is looked up next to UtmTray.
            InputStream defaultConfig = UtmTray.class.getResourceAsStream("logger.cfg");
            if (defaultConfig == null) {
                BasicConfigurator.configure(); // configure logger by using default values (DEBUG -> console)
                // Raising the root level to ERROR limits the console fallback to errors only.
                Logger.getRootLogger().setLevel(Level.ERROR);
            } else {
                Properties loggerProperties = new Properties();
                try {
                    loggerProperties.load(defaultConfig);
                    PropertyConfigurator.configure(loggerProperties); // configure logger by using internal resource logger.cfg file
                    Logger.getRootLogger().info("Using logger configuration from internal resource");
                } catch (IOException e) {
                    // A read failure falls back to the same console setup used when the resource
                    // is missing.
                    BasicConfigurator.configure(); // configure logger by using default values (DEBUG -> console)
                    Logger.getRootLogger().setLevel(Level.ERROR);
                } finally {
                    try {
                        // The stream is closed whether or not the properties loaded.
                        defaultConfig.close();
                    } catch (IOException e) {
                        // nothing more to do with this stream
                    }
                }
            }
        }
    }
}
