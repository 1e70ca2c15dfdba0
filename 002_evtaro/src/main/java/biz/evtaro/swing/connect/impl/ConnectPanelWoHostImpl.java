/*
 * Swing panel that collects a login and password for one connection whose host and port come from
 * outside through addConnection. Pressing OK runs connectActionPerformed, which asks
 * fillConnection to join the stored host and port with the typed credentials. It then hands the
 * new Connection to the registered ConnectionListener with status 1. The owner must call
 * addConnection before OK can produce anything, and setConnectionListener for the request to reach
 * anyone. setEnabled switches between editing and waiting, and isEnabled reads that state back
 * from the progress bar.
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Connect panel implementation.
 * Contains GUI components
 * 
 * @see ConnectPanel
 * @see ConnectionListener
 */
public class ConnectPanelWoHostImpl extends JPanel implements ConnectPanel {
	final private static Logger	LOGGER		= Logger.getLogger(ConnectPanelWoHostImpl.class);
	/**
	 * Bundle looked up by this class's name; it supplies the button and label texts and the error
	 * dialog title.
	 */
	final static private ResourceBundle RESOURCE   = 
		ResourceBundle.getBundle(ConnectPanelWoHostImpl.class.getName());

	/**
	 * Receives connect requests; while null, a press of OK is only logged.
	 */
	private ConnectionListener	onConnection	= null;

	private JButton okButton;
	private JProgressBar progressBar;
	private JTextField loginField;
	private JPasswordField passwordField;

	/**
	 * Source of host and port for every Connection built by fillConnection; null before the first
	 * addConnection and after clearConnections.
	 */
	private Connection connection = null;
	/**
	 * Public so the owning window can attach its own handler; this panel sets the text and size
	 * but adds no listener.
	 */
	public JButton cancelButton;

	/**
	 * constructor
	 */
	public ConnectPanelWoHostImpl() {
		LOGGER.debug("Constructor");
		setLayout(new BorderLayout());
		// Components must exist before addNotify or addConnection touch them, so they are built
		// here in the constructor.
		initComponents();
	}

	/**
	 * @see ConnectPanel#refresh()
	 */
	public void refresh() {
	}

	/**
	 * Sets the OK button as the default button of the root pane.
	 */
	@Override
	public void addNotify() {
		// Called first so the panel is already in a component hierarchy when getRootPane searches
		// for the root pane.
		super.addNotify();
		// set default button
		JRootPane rootPane = SwingUtilities.getRootPane(this);
		// Null when the panel is not inside a root pane container; Enter then does not trigger OK.
		if (rootPane == null)
			LOGGER.warn("SwingUtilities.getRootPane() failed (return null)");
		else
			rootPane.setDefaultButton(okButton);
	}

	/**
	 * @see ConnectPanel#addConnection
	 */
	public void addConnection(final Connection connection) {
		if (connection == null) {
			LOGGER.warn("addConnection called with null parameter");
			return;
		}

		if (connection == null) {
			LOGGER.info("addConnection() connection is already set");
			return;
		}
		// Each call replaces the previous value, so when a window feeds several stored connections
		// in a row, only the last one passed in is kept.
		this.connection = connection;
		LOGGER.info("New Connection (host = " + connection.server_host + ", port = "
				+ connection.server_port + ", login = " + connection.login + ")");
		
		loginField.setText(connection.login);
		// Caret is moved to the end of each field; login and password are dereferenced here, so
		// both must be non-null.
		loginField.setCaretPosition(connection.login.length());
		passwordField.setText(connection.password);
		passwordField.setCaretPosition(connection.password.length());

		// Focus goes to the password when a login is already filled in, otherwise to the empty
		// login field.
		if (connection.login.length() > 0)
			passwordField.requestFocus();
		else
			loginField.requestFocus();
	}

	/**
	 * @see ConnectPanel#getConnections()
	 */
	public Connection[] getConnections() {
		LOGGER.debug("Get connections");
		// Result is a one-element array whose element is null when no connection is set.
		return new Connection[] {connection};
	}

	/**
	 * @see ConnectPanel#setConnectionListener(ConnectionListener)
	 */
	public void setConnectionListener(ConnectionListener onConnection) {
		LOGGER.debug("New ConnectionListener");
		this.onConnection = onConnection;
	}

	/**
	 * @see ConnectPanel#clearConnections()
	 */
	public void clearConnections() {
		LOGGER.info("Clear connections");
		// After this, OK sends nothing until addConnection is called again, because fillConnection
		// returns null.
		connection = null;
	}

	/**
	 * Enables the input fields and OK button; the progress bar
	 * runs while they are disabled.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		LOGGER.info("Set enabled status = " + enabled);

		// Only the child components change; the cancel button stays enabled, so the user can still
		// leave while a request is pending.
		loginField.setEnabled(enabled);
		passwordField.setEnabled(enabled);
		
		okButton.setEnabled(enabled);

		// The progress bar runs in indeterminate mode exactly while the inputs are disabled.
		progressBar.setEnabled(!enabled);
		progressBar.setIndeterminate(!enabled);
	}

	@Override
	public boolean isEnabled() {
		// Derived from the bar, which initMainPanel starts disabled, so a new panel reports itself
		// enabled.
		return !progressBar.isEnabled();
	}

	/**
	 * Shows an error message dialog.
	 */
	public void showError(String error_msg) {
		LOGGER.info("New GUI error message (" + error_msg + ")");

		// Modal dialog titled from the bundle; the call returns only after the user dismisses it.
		JOptionPane.showMessageDialog(this, error_msg, 
				RESOURCE.getString("Error_WindowTitle"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * okButton and cancelButton must already be created by initComponents, since this method only
	 * configures them.
	 */
	private JPanel initButtonPanel() {
		LOGGER.debug("Init button panel");
		JPanel buttonPanel = new JPanel();
		final JButton disconnectButton;
		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText(RESOURCE.getString("OK"));
		okButton.setMargin(new Insets(2, 0, 2, 2));
		okButton.setPreferredSize(new Dimension(85, 25));
		// Through the root pane default button set in addNotify, Enter reaches this handler too.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				connectActionPerformed();
			}
		});
		
		cancelButton.setText(RESOURCE.getString("Cancel"));
		cancelButton.setMargin(new Insets(2, 2, 2, 2));
		cancelButton.setPreferredSize(new Dimension(85, 25));
		
		// Added in this order, so with right alignment Cancel sits to the left of OK.
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);

		disconnectButton = new JButton(RESOURCE.getString("Disconnect"));
		disconnectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				disconnectActionPerformed();
			}
		});
		disconnectButton.setMargin(new Insets(2, 2, 2, 0));

		return buttonPanel;
	}

	private JPanel initMainPanel() {
		LOGGER.debug("Init main panel");

		final JPanel mainPanel = new JPanel();
		final JLabel loginLabel = new JLabel();
		final JLabel passwordLabel = new JLabel();

		loginLabel.setLabelFor(loginField);
		loginLabel.setText(RESOURCE.getString("Login"));

		passwordLabel.setLabelFor(passwordField);
		passwordLabel.setText(RESOURCE.getString("Password"));

		// Password field takes the login field's font so both inputs look alike.
		passwordField.setFont(loginField.getFont());

		progressBar.setEnabled(false);

		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// REMAINDER makes each field close its row; the label constraints below are cloned so they
		// share the insets and horizontal fill.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);

		GridBagConstraints labelGridBagConstraints = (GridBagConstraints) (gridBagConstraints
				.clone());
		// RELATIVE puts each label in the cell before the field that ends the row.
		labelGridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;

		// Fields take all extra width while labels keep their natural width.
		gridBagConstraints.weightx = 1.0;
		labelGridBagConstraints.weightx = 0.0;
		mainPanel.add(loginLabel, labelGridBagConstraints);
		mainPanel.add(loginField, gridBagConstraints);

		mainPanel.add(passwordLabel, labelGridBagConstraints);
		mainPanel.add(passwordField, gridBagConstraints);

		// The progress bar uses the field constraints, so it spans its own full-width row under
		// the password.
		mainPanel.add(progressBar, gridBagConstraints);

		return mainPanel;
	}

	private void initComponents() {
		LOGGER.info("Init components");
		okButton = new JButton();
		cancelButton = new JButton();
		loginField = new JTextField();
		passwordField = new JPasswordField();
		progressBar = new JProgressBar();

		// Button row goes to the south edge and the input grid to the north.
		add(initButtonPanel(), BorderLayout.SOUTH);
		add(initMainPanel(), BorderLayout.NORTH);
	}

	// --- events handlers
	private void disconnectActionPerformed() {
		LOGGER.debug("DISCONNECT button pressed");
		final Connection connection = null;

		if (connection == null) {
			LOGGER.info("No connection selected");
			return;
		}

		if (onConnection != null) {
			LOGGER.info("Fire disconnect event");
			// 2 - disconnect
			onConnection.connectionPerformed(connection, 2);
		} else
			LOGGER.warn("ConnectionListener was not set");
	}

	/**
	 * Executed by GUI, when connect button 
	 * is pressed. Calls onConnect event handler
	 * if it was set, with appropriated connection
	 * object passed as parameter.
	 */
	private void connectActionPerformed() {
		LOGGER.debug("CONNECT button pressed");
		// Null means no connection has been added yet, so nothing is fired.
		Connection connection = fillConnection();
		
		if (connection == null)
			return;
		
		if (onConnection != null) {
			LOGGER.info("Fire connect event");
			// 1 - connect
			onConnection.connectionPerformed(connection, 1);
		} else		
			LOGGER.warn("ConnectionListener was not set");
		
	}

	/**
	 * Called when user pressed OK in GUI. This method
	 * creates a connection with host and port of the current
	 * connection and data from @loginField and @passwordField.
	 * 
	 * @return the new Connection object
	 */
	private Connection  fillConnection() {
		LOGGER.debug("fillConnection()");
		final String login = loginField.getText();

		// getPassword returns a char array, turned into a String for the Connection.
		final String password = new String(passwordField.getPassword());

		// Nothing to connect to until a connection has been added, or after they were cleared.
		if (this.connection == null)
			return null;
		// Example: a stored connection with host H and port P plus typed login "bob" yields a new
		// Connection for H and P with login "bob"; the stored one is left unchanged.
		Connection connection = new Connection(
				this.connection.server_host, this.connection.server_port, 
				login, password);
		
		// The password itself is kept out of the log and only masked text is written.
		LOGGER.info("Connection entered: (host & port are not set , login = "
				+ login + ", password = " + "****" + ")");
		return connection;
	}
}
