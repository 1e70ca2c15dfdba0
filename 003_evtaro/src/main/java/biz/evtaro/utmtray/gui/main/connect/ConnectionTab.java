/*
 * Runs the login form and the tray's settings form, and owns the connection's start and end. Both
 * the static connect, used once at start, and the Connect button go through open, which connects
 * and then queues the follow-up work (Internet on, status checker, update check) on the event
 * thread. A static connected flag is shared by the static path and the instance buttons;
 * refreshState turns it into which of Connect and Disconnect is enabled. Storage writes happen
 * only after a successful connect or a valid save, and each write batch ends with
 * StorageImpl.saveSettings.
 */
package biz.evtaro.utmtray.gui.main.connect;

import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.main.MainFrame;
import biz.evtaro.utmtray.gui.model.tab.TabPanel;
import biz.evtaro.utmtray.gui.tray.UTMTrayIcon;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.utils.StatusChecker;
import biz.evtaro.utmutils.utils.UtmTraySettings;
import biz.evtaro.utmutils.utils.update.Update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Connect tab: the login form (server, port, login, password) and the tray's own settings.
 * {@link #connect()} connects at start with the saved login when auto-connect is on.
 * Server, port and login are kept in the storage under Host, Port and Login; the password
 * (Password) only while auto-connect is on.
 */
public class ConnectionTab extends TabPanel {
    private static final Logger LOGGER = Logger.getLogger(ConnectionTab.class);
    /** default URFA port of the billing core */
    private static final int DEFAULT_PORT = 11758;
    /**
     * Static so that connect, which runs without a tab instance, and the tab's buttons see the
     * same state.
     */
    private static boolean connected = false;

    private JPanel mainPanel;
    private JPanel loginPanel;
    private JPanel settingsPanel;
    private JTextField hostTextField;
    private JTextField portTextField;
    private JTextField loginTextField;
    private JPasswordField passwordField;
    private JButton connectButton;
    private JButton disconnectButton;
    private JCheckBox autoConnectCheckBox;
    private JCheckBox startMinimizedCheckBox;
    private JCheckBox enableOnConnectCheckBox;
    private JCheckBox disableOnDisconnectCheckBox;
    private JCheckBox disableOnExitCheckBox;
    private JTextField balanceWarningTextField;
    private JSpinner refreshRateSpinner;
    private JComboBox languageComboBox;
    private JButton saveButton;

    /**
     * $$$setupUI$$$ must run before the listeners are added, since it creates the buttons they
     * attach to.
     */
    public ConnectionTab() {
        setSmallIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/network16.png")));
        $$$setupUI$$$();
        connectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                connectPressed();
            }
        });
        disconnectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                disconnect();
            }
        });
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveSettings();
            }
        });
    }

    /**
     * Connects at start with the saved login if auto-connect is on.
     *
     * @return 1 connected, show the window; 2 connected, start minimized; 0 not connected
     */
    public static int connect() {
        // Worked cases: auto-connect off gives 0 at once; on with a saved login and a server that
        // accepts gives 1, or 2 if start minimized is set; any exception from open gives 0.
        UtmTraySettings settings = UtmTraySettings.getInstance();
        String login = Utils.getValueFromPerst("Login");
        // With no saved login no attempt is made, so a first start never tries an empty login.
        if (!settings.isAutoConnect() || login.isEmpty()) {
            return 0;
        }
        try {
            // The stored password is whatever was last saved; it is an empty string unless
            // auto-connect was on when it was written.
            open(Utils.getValueFromPerst("Host"), getPort(), login, Utils.getValueFromPerst("Password"));
        } catch (Exception e) {
            LOGGER.error("auto-connect failed", e);
            return 0;
        }
        return settings.isStartMinimized() ? 2 : 1;
    }

    /**
     * Opens the connection and starts what runs while connected: Internet on if the settings ask
     * for it, and the status checker. Both refresh the window's tabs, so they run once the
     * window has them; then the update check.
     */
    private static void open(String host, int port, String login, String password) throws UrfaException {
        // If connect throws, connected stays false and nothing is queued, so the caller sees a
        // clean failure.
        UrfaManagerImpl.getInstance().connect(host, port, login, password);
        connected = true;
        // The follow-up work is posted to the event queue and runs after open has returned, so
        // both callers go on to build the window first.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (UtmTraySettings.getInstance().isEnableInetOnConnect()) {
                    MainFrame.getInstance().changeInternet(1);
                }
                StatusChecker checker = StatusChecker.getInstance();
                // A Thread can be started only once. After a disconnect and a new connect the
                // checker has already run, so it is only refreshed. setDaemon must come before
                // start, and a daemon thread does not keep the program alive at exit.
                if (checker.getState() == Thread.State.NEW) {
                    checker.setDaemon(true);
                    checker.start();
                } else {
                    checker.refresh();
                }
                Update.run();
            }
        });
    }

    /**
     * Falls back to DEFAULT_PORT when the stored value does not parse as an int, for example when
     * nothing has been stored yet.
     */
    private static int getPort() {
        try {
            return Integer.parseInt(Utils.getValueFromPerst("Port"));
        } catch (NumberFormatException e) {
            return DEFAULT_PORT;
        }
    }

    /**
     * Connects with the form's login; on success the login is stored and the main tabs open,
     * else the error is shown and the connect tab stays.
     */
    private void connectPressed() {
        // The port is checked before the login, so when both are bad only the port message is
        // shown.
        String login = loginTextField.getText().trim();
        int port;
        try {
            port = Integer.parseInt(portTextField.getText().trim());
        } catch (NumberFormatException e) {
            log.log(1, resource.getString("Port") + " " + resource.getString("field is invalid"));
            return;
        }
        if (login.isEmpty()) {
            log.log(1, resource.getString("Login") + " " + resource.getString("field is invalid"));
            return;
        }
        // The password is read from the field's char array; it may be empty and is passed on as
        // is.
        String password = new String(passwordField.getPassword());
        try {
            open(hostTextField.getText().trim(), port, login, password);
        } catch (Exception e) {
            LOGGER.error("connect failed", e);
            log.log(1, resource.getString("Cannot connect") + ": " + e.getMessage());
            return;
        }
        // Storage is written only after the connection has opened, so a failed attempt leaves the
        // saved host, port and login as they were.
        Utils.writeValueToPerst("Host", hostTextField.getText().trim());
        Utils.writeValueToPerst("Port", "" + port);
        Utils.writeValueToPerst("Login", login);
        // With auto-connect off an empty password is stored, so the static connect at the next
        // start has no password to use.
        Utils.writeValueToPerst("Password", UtmTraySettings.getInstance().isAutoConnect() ? password : "");
        ((StorageImpl) StorageImpl.getInstance()).saveSettings();
        // The buttons follow the new state before the main tabs open.
        refreshState();
        MainFrame.getInstance().openMainTab();
    }

    /**
     * Turns the Internet off if the settings ask for it, closes the connection and leaves only
     * the connect tab.
     */
    private void disconnect() {
        // Runs before disconnect, while the connection is still open.
        if (UtmTraySettings.getInstance().isDisableInetOnDisconnect()) {
            MainFrame.getInstance().changeInternet(0);
        }
        try {
            UrfaManagerImpl.getInstance().disconnect();
        } catch (UrfaException e) {
            LOGGER.error("disconnect failed", e);
        }
        connected = false;
        UTMTrayIcon.getInstance().changeMode(UTMTrayIcon.OFF_MODE);
        refreshState();
        MainFrame.getInstance().openConnectTab();
    }

    /**
     * Stores the tray settings of the form; they are used from the next start on.
     */
    private void saveSettings() {
        // A balance warning that does not parse stops the whole save, so none of the checkbox or
        // spinner values are stored either.
        double balanceWarning;
        try {
            balanceWarning = Double.parseDouble(balanceWarningTextField.getText().trim());
        } catch (NumberFormatException e) {
            log.log(1, resource.getString("Low balance warning") + " " + resource.getString("field is invalid"));
            return;
        }
        UtmTraySettings settings = UtmTraySettings.getInstance();
        settings.setAutoConnect(autoConnectCheckBox.isSelected());
        settings.setStartMinimized(startMinimizedCheckBox.isSelected());
        settings.setEnableInetOnConnect(enableOnConnectCheckBox.isSelected());
        settings.setDisableInetOnDisconnect(disableOnDisconnectCheckBox.isSelected());
        settings.setDisableInetOnExit(disableOnExitCheckBox.isSelected());
        settings.setBalanceWarningBorder(balanceWarning);
        // The SpinnerNumberModel holds Integer values from 1 to 1440, so the cast holds.
        settings.setRefreshRate((Integer) refreshRateSpinner.getValue());
        // Index 1 is Russian in the combo box, so 1 stores RU and index 0 stores EN.
        settings.setLanguage(languageComboBox.getSelectedIndex() == 1 ? "RU" : "EN");
        settings.save();
        // Password cases: auto-connect off clears the stored one; on, connected and a non-empty
        // field stores the field's text; on but not connected, or an empty field, leaves the
        // stored one as it was.
        if (!settings.isAutoConnect()) {
            Utils.writeValueToPerst("Password", "");
        } else if (connected && passwordField.getPassword().length > 0) {
            Utils.writeValueToPerst("Password", new String(passwordField.getPassword()));
        }
        ((StorageImpl) StorageImpl.getInstance()).saveSettings();
        log.log(2, resource.getString("Settings saved"));
    }

    @Override
    public String getTabName() {
        return "Connection";
    }

    @Override
    public int getTabType() {
        return 0;
    }

    @Override
    public String getGroupName() {
        return "";
    }

    /**
     * Fills the form from the stored settings.
     */
    @Override
    protected void refreshTab() throws UrfaException {
        // Host, port, login and password come from storage, the rest from UtmTraySettings;
        // refreshTab throws nothing itself.
        UtmTraySettings settings = UtmTraySettings.getInstance();
        String host = Utils.getValueFromPerst("Host");
        // An empty stored host shows as localhost, so a first start has a ready value.
        hostTextField.setText(host.isEmpty() ? "localhost" : host);
        // Goes through getPort, so a bad or missing stored port shows as DEFAULT_PORT.
        portTextField.setText("" + getPort());
        loginTextField.setText(Utils.getValueFromPerst("Login"));
        passwordField.setText(Utils.getValueFromPerst("Password"));
        autoConnectCheckBox.setSelected(settings.isAutoConnect());
        startMinimizedCheckBox.setSelected(settings.isStartMinimized());
        enableOnConnectCheckBox.setSelected(settings.isEnableInetOnConnect());
        disableOnDisconnectCheckBox.setSelected(settings.isDisableInetOnDisconnect());
        disableOnExitCheckBox.setSelected(settings.isDisableInetOnExit());
        balanceWarningTextField.setText("" + settings.getBalanceWarningBorder());
        // A stored rate of 0 or below shows as 1, the spinner's minimum.
        refreshRateSpinner.setValue(Math.max(1, settings.getRefreshRate()));
        // Any stored language other than RU shows as English.
        languageComboBox.setSelectedIndex("RU".equals(settings.getLanguage()) ? 1 : 0);
        refreshState();
    }

    /**
     * Connect and Disconnect are never enabled together; they mirror the static flag.
     */
    private void refreshState() {
        connectButton.setEnabled(!connected);
        disconnectButton.setEnabled(connected);
    }

    @Override
    protected Component getMainPanel() {
        return mainPanel;
    }

    /**
     * With a null label column 0 stays empty and the component still goes in column 1 with the
     * stretch. The component is returned so the caller can keep it under its own type.
     */
    private JComponent addRow(JPanel panel, String label, JComponent component, int row) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.WEST;
        if (label != null) {
            panel.add(new JLabel(resource.getString(label)), gbc);
        }
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(component, gbc);
        return component;
    }

    /**
     * The login panel takes rows 0 to 4 and the settings panel rows 0 to 8; each button row uses a
     * null label so the buttons sit under the fields.
     */
    private void $$$setupUI$$$() {
        loginPanel = new JPanel(new GridBagLayout());
        loginPanel.setBorder(BorderFactory.createTitledBorder(resource.getString("Connection")));
        hostTextField = (JTextField) addRow(loginPanel, "Server", new JTextField(15), 0);
        portTextField = (JTextField) addRow(loginPanel, "Port", new JTextField(15), 1);
        loginTextField = (JTextField) addRow(loginPanel, "Login", new JTextField(15), 2);
        passwordField = (JPasswordField) addRow(loginPanel, "Password", new JPasswordField(15), 3);
        JPanel connectButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        connectButton = new JButton(resource.getString("Connect"));
        disconnectButton = new JButton(resource.getString("Disconnect"));
        connectButtons.add(connectButton);
        connectButtons.add(disconnectButton);
        addRow(loginPanel, null, connectButtons, 4);

        settingsPanel = new JPanel(new GridBagLayout());
        settingsPanel.setBorder(BorderFactory.createTitledBorder(resource.getString("Settings")));
        autoConnectCheckBox = (JCheckBox) addRow(settingsPanel, null, new JCheckBox(resource.getString("Connect at start")), 0);
        startMinimizedCheckBox = (JCheckBox) addRow(settingsPanel, null, new JCheckBox(resource.getString("Start minimized")), 1);
        enableOnConnectCheckBox = (JCheckBox) addRow(settingsPanel, null, new JCheckBox(resource.getString("Enable Internet on connect")), 2);
        disableOnDisconnectCheckBox = (JCheckBox) addRow(settingsPanel, null, new JCheckBox(resource.getString("Disable Internet on disconnect")), 3);
        disableOnExitCheckBox = (JCheckBox) addRow(settingsPanel, null, new JCheckBox(resource.getString("Disable Internet on exit")), 4);
        balanceWarningTextField = (JTextField) addRow(settingsPanel, "Low balance warning", new JTextField(8), 5);
        // The spinner starts at 30 with a step of 1; refreshTab then sets the stored value.
        refreshRateSpinner = (JSpinner) addRow(settingsPanel, "Refresh rate, min", new JSpinner(new SpinnerNumberModel(30, 1, 1440, 1)), 6);
        languageComboBox = (JComboBox) addRow(settingsPanel, "Language", new JComboBox(new String[]{resource.getString("English"), resource.getString("Russian")}), 7);
        JPanel saveButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        saveButton = new JButton(resource.getString("Save"));
        saveButtons.add(saveButton);
        addRow(settingsPanel, null, saveButtons, 8);

        mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel panels = new JPanel(new BorderLayout(0, 0));
        panels.add(loginPanel, BorderLayout.NORTH);
        panels.add(settingsPanel, BorderLayout.CENTER);
        // Putting the stacked panels at NORTH keeps them at their preferred height at the top
        // instead of stretching with the window.
        mainPanel.add(panels, BorderLayout.NORTH);
    }

    /**
     * @noinspection ALL
     */
    @Override
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
