/*
 * Provides a Swing connection form: an editable combo of stored connections, login and password
 * fields, a progress bar and OK/Cancel buttons. Choosing a stored entry, either when the combo
 * popup closes or through addConnection, copies its login and password into the fields via
 * hostNameActionPerformed. Pressing OK makes fillConnection parse and check the combo text as
 * host[:port], build a new Connection and pass it with CONNECT to the single listener set by
 * setConnectionListener. setEnabled switches between editable inputs and a busy progress bar, and
 * isEnabled reports the OK button's state.
 */
package biz.evtaro.swing.connect.impl;

import biz.evtaro.control.settings.Connection;
import biz.evtaro.swing.connect.ConnectPanel;
import biz.evtaro.swing.connect.ConnectionListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

/**
 * <b>Description: </b>
 * <br/>Realize connect panel
 * 
 */
public class ConnectPanelImpl extends JPanel implements ConnectPanel {

  private static final Logger LOGGER = Logger.getLogger(ConnectPanelImpl.class);

  /**
   * Looked up by the class's full name; every user-visible string (titles, labels, button texts,
   * format error) comes from this bundle, and a missing key makes getString throw
   * MissingResourceException.
   */
  private static final ResourceBundle RESOURCE = ResourceBundle.getBundle(ConnectPanelImpl.class.getName());

  // port used when none is given in the host field
  private static final int DEFAULT_PORT = 11758;

  /**
   * Constructor
   */
  public ConnectPanelImpl() {
    super();
    LOGGER.debug("Constructor");
    setLayout(new BorderLayout());
    // Creates every field widget, so it must run before any other method touches them.
    initComponents();
  }

  public void refresh() {
  }

  @Override
  public void addNotify() {
    super.addNotify();
    // A root pane exists only once the panel sits in a window hierarchy, which is why the default
    // button is set here; this makes Enter trigger OK.
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    if (rootPane == null) {
      LOGGER.warn("SwingUtilities.getRootPane() failed (return null)");
      return;
    }
    rootPane.setDefaultButton(okButton);
  }

  public void addConnection(Connection connection) {
    if (connection == null) {
      LOGGER.warn("addConnection called with null parameter");
      return;
    }
    // Duplicates are detected by identity (==), so a distinct but equal Connection object is added
    // again.
    for (int i = 0; i < hostNameList.getItemCount(); i++) {
      ConnectionItem item = (ConnectionItem) hostNameList.getItemAt(i);
      if (item.connection == connection) {
        LOGGER.info("addConnection() parameter already in list");
        return;
      }
    }
    LOGGER.info("New Connection (host = " + connection.server_host +
      ", port = " + connection.server_port +
      ", login = " + connection.login + ")");
    hostNameList.addItem(new ConnectionItem(connection));
    // Selecting the new last entry and refreshing fills the login and password fields from it.
    hostNameList.setSelectedIndex(hostNameList.getItemCount() - 1);
    hostNameActionPerformed();
  }

  public Connection[] getConnections() {
    LOGGER.debug("Get connections");
    // Every list item is cast to ConnectionItem; text typed into the editor is only the selected
    // item, not a list entry, so it never appears here.
    Connection[] connections = new Connection[hostNameList.getItemCount()];
    for (int i = 0; i < connections.length; i++) {
      ConnectionItem item = (ConnectionItem) hostNameList.getItemAt(i);
      connections[i] = item.connection;
    }
    return connections;
  }

  public void setConnectionListener(ConnectionListener listener) {
    LOGGER.debug("New ConnectionListener");
    // Only one listener is held and a new call replaces it; with null, connect and disconnect only
    // log a warning.
    onConnection = listener;
  }

  public void clearConnections() {
    LOGGER.info("Clear connections");
    // Login and password fields keep their current text.
    hostNameList.removeAllItems();
  }

  @Override
  public void setEnabled(boolean enabled) {
    LOGGER.info("Set enabled status = " + enabled);
    hostNameList.setEnabled(enabled);
    loginField.setEnabled(enabled);
    passwordField.setEnabled(enabled);
    okButton.setEnabled(enabled);
    // Inverse of the inputs: disabling the form starts the indeterminate progress animation as a
    // busy sign.
    progressBar.setEnabled(!enabled);
    progressBar.setIndeterminate(!enabled);
  }

  @Override
  public boolean isEnabled() {
    // The panel's enabled state is read from the OK button alone.
    return okButton.isEnabled();
  }

  public void showError(String error) {
    LOGGER.info("New GUI error message (" + error + ")");
    JOptionPane.showMessageDialog(this, error,
      RESOURCE.getString("Error_WindowTitle"), JOptionPane.ERROR_MESSAGE);
  }

  // init methods
  private JPanel initButtonPanel() {
    LOGGER.debug("Init button panel");
    JPanel top = new JPanel();
    top.setLayout(new FlowLayout(FlowLayout.RIGHT));
    okButton.setText(RESOURCE.getString("OK"));
    okButton.setMargin(new Insets(2, 0, 2, 2));
    okButton.setPreferredSize(new Dimension(85, 25));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        connectActionPerformed();
      }
    });
    // OK and Cancel buttons
    cancelButton.setText(RESOURCE.getString("Cancel"));
    cancelButton.setMargin(new Insets(2, 2, 2, 2));
    cancelButton.setPreferredSize(new Dimension(85, 25));
    top.add(cancelButton);
    top.add(okButton);
    JButton buttonDisconnect = new JButton(RESOURCE.getString("Disconnect"));
    buttonDisconnect.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        disconnectActionPerformed();
      }
    });
    buttonDisconnect.setMargin(new Insets(2, 2, 2, 0));
    return top;
  }

  private JPanel initMainPanel() {
    LOGGER.debug("Init main panel");
    JPanel center = new JPanel();
    JLabel hostNameLabel = new JLabel();
    JLabel loginLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    hostNameList.setEditable(true);
    hostNameList.setPreferredSize(new Dimension(250, 21));
    hostNameList.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Fires when the popup closes, whether by choosing an entry or dismissing it, so the
        // fields always follow the current selection.
        hostNameActionPerformed();
      }

      public void popupMenuCanceled(PopupMenuEvent e) {
      }
    });
    hostNameLabel.setLabelFor(hostNameList);
    hostNameLabel.setText(RESOURCE.getString("HostName"));
    loginLabel.setLabelFor(loginField);
    loginLabel.setText(RESOURCE.getString("Login"));
    passwordLabel.setLabelFor(passwordField);
    passwordLabel.setText(RESOURCE.getString("Password"));
    // Gives the password field the same font as the login field.
    passwordField.setFont(loginField.getFont());
    // Starts idle, matching the initially enabled inputs.
    progressBar.setEnabled(false);
    // init main panel
    center.setLayout(new GridBagLayout());
    GridBagConstraints cc = new GridBagConstraints();
    // REMAINDER ends the row, so each cc component gets its own row; cl, cloned with RELATIVE,
    // puts a label just before the field that closes the row.
    cc.gridwidth = GridBagConstraints.REMAINDER;
    cc.fill = GridBagConstraints.HORIZONTAL;
    cc.insets = new Insets(3, 3, 3, 3);
    GridBagConstraints cl = (GridBagConstraints) cc.clone();
    cl.gridwidth = GridBagConstraints.RELATIVE;
    // GridBagLayout copies constraints on add, so changing cc afterwards affects only later
    // components; only the host label gets horizontal weight.
    cc.weightx = 1.0;
    center.add(hostNameLabel, cc);
    cc.weightx = 0.0;
    center.add(hostNameList, cc);
    center.add(loginLabel, cl);
    center.add(loginField, cc);
    center.add(passwordLabel, cl);
    center.add(passwordField, cc);
    center.add(progressBar, cc);
    return center;
  }

  private void initComponents() {
    LOGGER.info("Init components");
    // Widgets are created before the init methods, which configure and place them.
    okButton = new JButton();
    cancelButton = new JButton();
    hostNameList = new JComboBox();
    loginField = new JTextField();
    passwordField = new JPasswordField();
    progressBar = new JProgressBar();
    add(initButtonPanel(), BorderLayout.SOUTH);
    add(initMainPanel(), BorderLayout.NORTH);
  }

  private void disconnectActionPerformed() {
    LOGGER.debug("DISCONNECT button pressed");
    Connection connection = null;
    // Text typed into the editor gives index -1, so disconnect needs a stored entry to be
    // selected.
    if (hostNameList.getSelectedIndex() >= 0) {
      ConnectionItem ci = (ConnectionItem) hostNameList.getSelectedItem();
      connection = ci.connection;
    }
    if (connection == null) {
      LOGGER.info("No connection selected");
      return;
    }
    if (onConnection != null) {
      LOGGER.info("Fire disconnect event");
      onConnection.connectionPerformed(connection, ConnectionListener.DISCONNECT);
    } else {
      LOGGER.warn("ConnectionListener was not set");
    }
  }

  private void connectActionPerformed() {
    LOGGER.debug("CONNECT button pressed");
    Connection connection = fillConnection();
    // Null means validation already reported the problem and moved focus.
    if (connection == null) return;
    if (onConnection != null) {
      LOGGER.info("Fire connect event");
      onConnection.connectionPerformed(connection, ConnectionListener.CONNECT);
    } else {
      LOGGER.warn("ConnectionListener was not set");
    }
  }

  private void hostNameActionPerformed() {
    LOGGER.debug("HostName action performed");
    // Either a ConnectionItem chosen from the list or a String typed into the editor; only the
    // former fills the fields.
    Object obj = hostNameList.getSelectedItem();
    if (obj == null) {
      LOGGER.debug("No connection was added");
      loginField.setText("");
      passwordField.setText("");
    } else {
      LOGGER.debug("Object: " + obj);
      if (obj instanceof ConnectionItem) {
        ConnectionItem ci = (ConnectionItem) obj;
        Connection connection = ci.connection;
        loginField.setText(connection.login);
        // A stored Connection's login and password must be non-null because their lengths are
        // read.
        loginField.setCaretPosition(connection.login.length());
        passwordField.setText(connection.password);
        passwordField.setCaretPosition(connection.password.length());
        // Focus goes to the password field when a login is already known.
        if (connection.login.length() > 0) {
          passwordField.requestFocus();
        } else {
          loginField.requestFocus();
        }
      } else {
        LOGGER.info("Unknown object in hostNameList -> ignored");
      }
    }
  }

  private Connection fillConnection() {
    LOGGER.debug("fillConnection()");
    Object selected = hostNameList.getSelectedItem();
    // A selected ConnectionItem turns into "host" or "host:port" through toString, so stored
    // entries are parsed the same way as typed text.
    String hostPort = selected == null ? "" : selected.toString().trim();
    String login = loginField.getText();
    String password = new String(passwordField.getPassword());
    // check host and port
    if (hostPort.length() == 0) {
      LOGGER.error("Host name is empty");
      hostNameList.requestFocus();
      return null;
    }
    String formatStr = "(((\\w([\\w\\-]*\\w)?\\.)*[A-Za-z]([\\w\\-]*\\w)?\\.?)|(\\d{1,3}(\\.\\d{1,3}){3}))(:\\d{1,5})?";
    if (!hostPort.matches(formatStr)) {
      LOGGER.error("Incorrect host name format (host = " + hostPort + ")");
      JOptionPane.showMessageDialog(this, RESOURCE.getString("Error_HostNameFormat"),
        RESOURCE.getString("Error_WindowTitle"), JOptionPane.INFORMATION_MESSAGE);
      hostNameList.requestFocus();
      return null;
    }
    // The pattern allows at most one colon, so the split yields one or two parts.
    String[] parts = hostPort.split(":");
    int port;
    if (parts.length == 2) {
      String portStr = parts[1];
      try {
        port = Integer.valueOf(portStr);
      } catch (NumberFormatException e) {
        LOGGER.error("Incorrect port number format (port = \"" + portStr + "\")");
        JOptionPane.showMessageDialog(this, RESOURCE.getString("Error_HostNameFormat"),
            RESOURCE.getString("Error_WindowTitle"), JOptionPane.INFORMATION_MESSAGE);
        hostNameList.requestFocus();
        return null;
      }
      // Values such as ":0" or ":70000" pass the pattern but fall outside 1..65535 and are
      // rejected here.
      if ((port <= 0) || (port > 65535)) {
        LOGGER.error("Incorrect port (port = " + port + ")");
        JOptionPane.showMessageDialog(this, RESOURCE.getString("Error_HostNameFormat"),
            RESOURCE.getString("Error_WindowTitle"), JOptionPane.INFORMATION_MESSAGE);
        hostNameList.requestFocus();
        return null;
      }
    } else {
      // "myhost" alone becomes host "myhost", port 11758.
      port = DEFAULT_PORT;
    }
    String host = parts[0];
    // A new Connection is built each time, so it is never the same object as the list entry, even
    // when that entry was selected.
    Connection connection = new Connection(host, port, login, password);
    LOGGER.info("Connection entered: (host = " + host +
      ", port = " + port +
      ", login = " + login +
      ", password = ****)");
    return connection;
  }

  // private variables
  private ConnectionListener onConnection = null;
  private JButton okButton;
  private JProgressBar progressBar;
  private JTextField loginField;
  private JPasswordField passwordField;
  /**
   * Holds ConnectionItem wrappers; its editor makes the selected item a String when the user
   * types.
   */
  private JComboBox hostNameList;
  public JButton cancelButton;

  // private class

  private static class ConnectionItem {

    /**
     * Wraps a Connection so the combo shows its address.
     */
    public Connection connection;

    public ConnectionItem(Connection connection) {
      this.connection = connection;
    }

    @Override
    public String toString() {
      // Omits the default port so the text parses back to the same values: port 11758 on "srv"
      // shows "srv", port 9000 shows "srv:9000".
      if (connection.server_port == DEFAULT_PORT) {
        return connection.server_host;
      } else {
        return connection.server_host + ":" + connection.server_port;
      }
    }

  }

}
