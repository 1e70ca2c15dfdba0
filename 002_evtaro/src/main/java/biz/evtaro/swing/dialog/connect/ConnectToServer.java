/*
 * A Swing window that collects a server address, login, password and interface language, checks
 * the address, and then connects on a background thread. The constructor builds the layout, fills
 * the server list from stored ConnectionSettings records, centres the window and shows it. OK
 * checks the "host[:port]" text, locks the inputs and starts a worker that either connects through
 * the UrfaConnector or, in demo mode, just waits. The worker then sets the default Locale, saves
 * the server entry, hides the window, calls onConnect and disposes. Cancel and window closing set
 * a volatile flag that the worker reads once the connect or wait returns.
 */
package biz.evtaro.swing.dialog.connect;

import biz.evtaro.control.gui.impl.defimpl.DefaultAppWindow;
import biz.evtaro.control.storage.Settings;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.UrfaConnector;
import biz.evtaro.control.transport.urfa.UrfaManagerException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ConnectToServer extends JFrame {
    /**
     * When true, no connection is made: the worker sleeps instead, and the onConnect event carries
     * an empty string as its source instead of the connector.
     */
    boolean isDemo = false;
    /**
     * Runs on the worker thread, not the event thread, after a connect succeeds and the entry is
     * saved.
     */
    ActionListener onConnect;

    public UrfaConnector urfaConnector = null;

    /**
     * Shows the window itself, so callers need not call setVisible. fillForm must follow
     * initComponents because it reads the combo and text fields created there.
     */
    public ConnectToServer(ActionListener onConnect, boolean demo, UrfaConnector urfaConnector) {
        super(resource_.getString("Title"));
        this.isDemo = demo;
        this.urfaConnector = urfaConnector;
        this.onConnect = onConnect;
        setIconImage(new ImageIcon(DefaultAppWindow.class.getResource("evtaro.png")).getImage());
        initComponents();
        fillForm();
        // The window is centred using its size after pack() in initComponents.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = getSize();
        setLocation((d.width - size.width) / 2, (d.height - size.height) / 2);
        // Enter anywhere in the window triggers OK.
        getRootPane().setDefaultButton(jButtonOK);
        setVisible(true);
    }

    private void initComponents() {
        JPanel jPanel1 = new JPanel();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();
        JPanel jPanel2 = new JPanel();
        JPanel jPanel3 = new JPanel();
        jServerName = new JComboBox();
        JLabel jLabel1 = new JLabel();
        JPanel jPanel4 = new JPanel();
        JPanel jPanel5 = new JPanel();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        JPanel jPanel6 = new JPanel();
        jLogin = new JTextField();
        jPassword = new JPasswordField();

        // The item order fixes the indices the worker switches on: 0 keeps the system locale, 1
        // selects Russian and 2 selects English.
        jLanguage = new JComboBox(new Object[] { resource_.getString(Lang_system), resource_.getString(Lang_ru), resource_.getString(Lang_en), });
        JPanel jPanel7 = new JPanel();
        jCheckBoxSecure = new JCheckBox();
        jProgressBar = new JProgressBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(this);
        setResizable(false);
        // Closing the window goes through the Cancel path, so a running worker also sees the
        // cancelled flag.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // Each label is read from a bundle named after the runtime class. For this class, that is
        // the same bundle as resource_.
        jButtonOK.setText(ResourceBundle.getBundle(this.getClass().getName()).getString("OK"));
        jButtonOK.setMargin(new Insets(2, 2, 2, 2));
        jButtonOK.setPreferredSize(new Dimension(85, 25));
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonOK);

        jButtonCancel.setText(ResourceBundle.getBundle(this.getClass().getName()).getString("Cancel"));
        jButtonCancel.setMargin(new Insets(2, 2, 2, 2));
        jButtonCancel.setPreferredSize(new Dimension(85, 25));
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonCancel);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel2.setBorder(new EmptyBorder(new Insets(5, 5, 0, 5)));
        jPanel3.setLayout(new BorderLayout(0, 3));

        jServerName.setEditable(true);
        jServerName.setPreferredSize(new Dimension(250, 21));
        // Only closing the drop-down list copies the login from a saved entry. Typing into the
        // editable combo does not.
        jServerName.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                jServerNameActionPerformed();
            }

            public void popupMenuCanceled(PopupMenuEvent e) {

            }
        });
        jPanel3.add(jServerName, BorderLayout.CENTER);

        jLabel1.setLabelFor(jServerName);
        jLabel1.setText(ResourceBundle.getBundle(this.getClass().getName()).getString("ServerName"));
        jPanel3.add(jLabel1, BorderLayout.NORTH);

        jPanel2.add(jPanel3);

        jPanel4.setLayout(new BorderLayout(5, 0));

        jPanel4.setBorder(new EmptyBorder(new Insets(5, 0, 0, 0)));
        // Both grids have three rows, so the labels line up with the login, password and language
        // fields in jPanel6.
        jPanel5.setLayout(new GridLayout(3, 1, 0, 2));

        jLabel2.setLabelFor(jLogin);
        jLabel2.setText(ResourceBundle.getBundle(this.getClass().getName()).getString("Login"));
        jPanel5.add(jLabel2);

        jLabel3.setLabelFor(jPassword);
        jLabel3.setText(ResourceBundle.getBundle(this.getClass().getName()).getString("Password"));
        jPanel5.add(jLabel3);
        JLabel langLabel = new JLabel(resource_.getString(Language));
        langLabel.setLabelFor(jLanguage);
        jPanel5.add(langLabel);
        jPanel4.add(jPanel5, BorderLayout.WEST);

        jPanel6.setLayout(new GridLayout(3, 1, 0, 5));

        jPanel6.add(jLogin);

        jPassword.setFont(jLogin.getFont());
        jPanel6.add(jPassword);
        jLanguage.setFocusable(false);
        jPanel6.add(jLanguage);

        jPanel4.add(jPanel6, BorderLayout.CENTER);

        jPanel2.add(jPanel4);

        jPanel7.setLayout(new BorderLayout());

        jPanel7.setBorder(new EmptyBorder(new Insets(5, 0, 0, 0)));
        jCheckBoxSecure.setText(ResourceBundle.getBundle(this.getClass().getName()).getString("Secure"));
        jCheckBoxSecure.setEnabled(false);

        jProgressBar.setEnabled(false);
        jPanel7.add(jProgressBar, java.awt.BorderLayout.NORTH);

        jPanel2.add(jPanel7);

        getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        pack();

    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        jButtonCancelActionPerformed(null);
    }

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        performOK();
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        performCancel();
    }

    /**
     * Cancel stays enabled even while the inputs are locked, so a connect in progress can still be
     * abandoned. The secure box stays disabled whatever is passed.
     */
    private void setEnabledToAll(boolean enabled) {
        jServerName.setEnabled(enabled);
        jLogin.setEnabled(enabled);
        jPassword.setEnabled(enabled);
        jLanguage.setEnabled(enabled);
        jCheckBoxSecure.setEnabled(false);
        jButtonOK.setEnabled(enabled);
        jButtonCancel.setEnabled(true);
    }

    /**
     * The storage iterator is sorted by last_used, which holds negated timestamps, so index 0 is
     * the most recently used server. In demo mode with nothing stored, the editable combo shows
     * "demo" and the login is prefilled. A plain String is not a ConnectionSettings, so the call
     * at the end leaves that login untouched.
     */
    private void fillForm() {
        Iterator<ConnectionSettings> i = StorageImpl.getInstance().select(ConnectionSettings.class,
                "order by last_used");
        jServerName.removeAllItems();
        if (!i.hasNext() && isDemo) {
            jServerName.setSelectedItem("demo");
            jLogin.setText("demo");
            jPassword.requestFocus();
        }
        while (i.hasNext()) {
            jServerName.addItem(i.next());
        }
        if (jServerName.getItemCount() > 0) {
            jServerName.setSelectedIndex(0);
        }
        jServerNameActionPerformed();
    }

    /**
     * Skipped entirely while the public manualLogin_ flag is set. Only a stored entry fills the
     * login field; typed text leaves it as it is.
     */
    private void jServerNameActionPerformed() {
        Object o = jServerName.getSelectedItem();
        if (manualLogin_) {
            return;
        }
        if (o instanceof ConnectionSettings) {
            ConnectionSettings cs = (ConnectionSettings) o;
            jLogin.setText(cs.login);
            jPassword.requestFocus();
        }
    }

    public String server;
    public String login;
    public String password;
    public boolean manualLogin_;
    public int port;
    /**
     * Volatile because the event thread writes it (Cancel) and the worker thread reads it.
     */
    private volatile boolean cancelled;

    private void performOK() {
        // The editor holds what was typed, which the combo selects only once it commits.
        jServerName.setSelectedItem(jServerName.getEditor().getItem());
        // Leading and trailing spaces are dropped before checking, so a blank entry only moves the
        // focus back to the combo.
        String server = jServerName.getSelectedItem().toString().trim();
        String login = jLogin.getText();
        String password = new String(jPassword.getPassword());
        if (server.length() == 0) {
            jServerName.requestFocus();
            return;
        }
        if (!server
                .matches("(((\\w([\\w\\-]*\\w)?\\.)*[A-Za-z]([\\w\\-]*\\w)?\\.?)|(\\d{1,3}(\\.\\d{1,3}){3}))(:\\d{1,5})?")) {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle(this.getClass().getName())
                    .getString("Error_ServerNameFormat"), getTitle(), JOptionPane.INFORMATION_MESSAGE);
            jServerName.requestFocus();
            return;
        }
        // The pattern allows at most one colon, so s has one or two parts. For example,
        // "srv.local:99999" passes the pattern but gives port 99999, which the range check below
        // rejects.
        String[] s = server.split(":");
        // -1 marks "no port typed". The worker replaces it with the default port.
        port = -1;
        if (s.length == 2) {
            try {
                port = Integer.valueOf(s[1]);
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this,
                        ResourceBundle.getBundle(this.getClass().getName()).getString("Error_ServerNameFormat"),
                        getTitle(), JOptionPane.INFORMATION_MESSAGE);
                jServerName.requestFocus();
                return;
            }
            if (port <= 0 || port > 65535) {
                JOptionPane.showMessageDialog(this,
                        ResourceBundle.getBundle(this.getClass().getName()).getString("Error_ServerNameFormat"),
                        getTitle(), JOptionPane.INFORMATION_MESSAGE);
                jServerName.requestFocus();
                return;
            }
        }

        // From here on only the host part is kept. The port travels in the port field.
        server = s[0];

        // The fields are set before the thread starts because the worker reads them through
        // ConnectToServer.this.
        setEnabledToAll(false);
        this.server = server;
        this.login = login;
        this.password = password;
        jProgressBar.setEnabled(true);
        jProgressBar.setIndeterminate(true);
        // Reset because the window stays open for another try after a failed attempt.
        cancelled = false;
        Thread t = new Thread() {
            public void run() {
                try {
                    if (!isDemo) {
                        if (port <= 0) {
                            port = 11758;
                        }
                        urfaConnector.connect(ConnectToServer.this.server, port, ConnectToServer.this.login,
                                ConnectToServer.this.password);
                    } else {
                        try {
                            Thread.sleep(1500l);
                        } catch (Exception e) {
                        }
                    }
                    // Cancel does not interrupt connect(). The flag is checked only after it
                    // returns, so a finished connection is then left unreported.
                    if (cancelled) {
                        return;
                    }
                    // Locale.setDefault is JVM-wide. It is set before onConnect so that bundles
                    // loaded afterwards use the chosen language.
                    switch (jLanguage.getSelectedIndex()) {
                        case 1:
                            Locale.setDefault(new Locale("ru", "RU"));
                            break;
                        case 2:
                            Locale.setDefault(Locale.ENGLISH);
                            break;
                        default:
                            break;
                    }
                    ConnectionSettings cs;
                    // An existing stored entry is updated in place. Typed text is a plain String,
                    // so a new record is created and added to storage.
                    if (jServerName.getSelectedItem() instanceof ConnectionSettings) {
                        cs = (ConnectionSettings) jServerName.getSelectedItem();
                    } else {
                        cs = new ConnectionSettings();
                        StorageImpl.getInstance().add(cs);
                    }
                    // The text is stored as entered, port suffix included, so the next fillForm
                    // shows the same "host:port" string.
                    cs.server = jServerName.getSelectedItem().toString();
                    cs.login = jLogin.getText();
                    // negated so that "order by last_used" lists the most recent server first
                    cs.last_used = -(new Date().getTime());
                    cs.modify();
                    StorageImpl.getInstance().commit();
                    // The window is hidden before the callback and disposed only after it returns.
                    setVisible(false);
                     onConnect.actionPerformed(new ActionEvent(isDemo ? "" : urfaConnector,
                     0, ""));
                    ConnectToServer.this.dispose();
                } catch (Exception ex) {
                    // Storage and callback failures land here too, not only connect errors. A
                    // cancelled attempt shows no message.
                    ex.printStackTrace();
                    if (cancelled) {
                        return;
                    }
                    jProgressBar.setEnabled(false);
                    jProgressBar.setIndeterminate(false);
                    // Three messages are possible: unknown host when the connector wraps an
                    // UnknownHostException, access rejected when the message is exactly "Access
                    // rejected", and a generic socket error for everything else.
                    if (ex instanceof UrfaManagerException
                            && ((UrfaManagerException) ex).getInnerException() instanceof UnknownHostException) {
                        JOptionPane.showMessageDialog(ConnectToServer.this,
                                resource_.getString("ERROR_UnknownHostException"), resource_.getString("Title"),
                                JOptionPane.ERROR_MESSAGE);
                    } else if ("Access rejected".equals(ex.getMessage())) {
                        JOptionPane.showMessageDialog(ConnectToServer.this,
                                resource_.getString("ERROR_AccessRejected"), resource_.getString("Title"),
                                JOptionPane.ERROR_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(ConnectToServer.this,
                                resource_.getString("ERROR_OpenSocketChannelException"),
                                resource_.getString("Title"), JOptionPane.ERROR_MESSAGE);
                    }
                    // The inputs are unlocked so the user can edit the address and retry.
                    setEnabledToAll(true);
                }
            }
        };
        t.start();
    }

    /**
     * dispose() does not stop the worker. The flag is the only way it learns the user has left.
     */
    private void performCancel() {
        cancelled = true;
        dispose();
    }

    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JCheckBox jCheckBoxSecure;
    private JProgressBar jProgressBar;
    private JTextField jLogin;
    private JPasswordField jPassword;
    private JComboBox jServerName;
    private JComboBox jLanguage;

    /**
     * A persisted server entry. toString returns the server text, so the combo lists the entries
     * by address.
     */
    public static class ConnectionSettings extends Settings {
        String server;
        String login;
        long last_used;

        public String toString() {
            return server;
        }
    }

    /**
     * Static, so it already exists when the constructor's super call reads the title.
     */
    private static final ResourceBundle resource_ = ResourceBundle.getBundle(ConnectToServer.class.getName());
    /**
     * Bundle keys for the language choices and their label.
     */
    private final static String Lang_system = "Lang_system";
    private final static String Lang_ru = "Lang_ru";
    private final static String Lang_en = "Lang_en";
    private final static String Language = "Language";
}
