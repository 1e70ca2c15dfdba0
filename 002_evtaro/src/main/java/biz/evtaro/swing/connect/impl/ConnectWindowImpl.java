/*
 * Frame that shows a ConnectPanelImpl, turns its connect and disconnect requests into one-event
 * Transactions for a TransactionListener, and reacts to stored Connection changes. The constructor
 * builds and shows the window, fills the panel from storage and wires its listeners, and only then
 * registers a storage listener. The panel is disabled while a request is pending. It is re-enabled
 * by a listener failure in sendConnection or by the next storage change. A connection reported in
 * state 1 clears the exit flag and hides the window, while error codes in state 0 become localized
 * messages. Closing otherwise saves settings and ends the process.
 */
package biz.evtaro.swing.connect.impl;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.gui.impl.defimpl.DefaultAppWindow;
import biz.evtaro.control.handler.TransactionListener;
import biz.evtaro.control.handler.TransactionListenerException;
import biz.evtaro.control.settings.Connection;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.StorageEvent;
import biz.evtaro.control.storage.StorageListener;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.swing.connect.ConnectionListener;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Window, wich contains connect panel
 */
public class ConnectWindowImpl extends JFrame {
	private static final Logger LOGGER = Logger.getLogger(ConnectWindowImpl.class);
	final static private ResourceBundle RESOURCE   = 
		ResourceBundle.getBundle(ConnectWindowImpl.class.getName());

	/**
	 * Panel whose connection listener and cancel button this window wires in initPanel.
	 */
	private ConnectPanelImpl connectPanel;
	/**
	 * True until storage reports a connection in state 1; after that close only hides the frame.
	 */
	private boolean isExitOnClose = true;
	/**
	 * Storage singleton used for listening, removal and commit; close casts it to StorageImpl to
	 * save settings.
	 */
	private Storage storage = StorageImpl.getInstance();
	private TransactionListener transactionListener;

	/**
	 * constructor
	 * 
	 *            transaction listener interface
	 */
	public ConnectWindowImpl(
			TransactionListener transactionListener) {
		super(RESOURCE.getString("Title"));
		LOGGER.info("Constructor");
		this.transactionListener = transactionListener;
		connectPanel = new ConnectPanelImpl();
		// initWindow runs first, so the frame is already visible when stored connections are added
		// to the panel.
		initWindow();
		initPanel();

		// Registered after the panel is wired, so storage changes are handled only once the
		// listeners exist.
		storage.addListener(Connection.class, 7, 
				new StorageConnectionListener());
	}

	/**
	 * Depending on param @isExitOnClose, close() will simply
	 * hide the form, or close the application.
	 * 
	 *            true to close application, false to simply hide form
	 */
	private void setExitOnClose(boolean isExitOnClose) {
		LOGGER.info("Set exit on close (" + isExitOnClose + ")");
		this.isExitOnClose = isExitOnClose;
	}

	/**
	 * Called when the window is closing, the cancel button is
	 * pressed or the connection is established
	 */
	private void close() {
		LOGGER.info("Close");
		// Panel is re-enabled first, so a hidden window that is shown again is ready for input.
		connectPanel.setEnabled(true);
		if (isExitOnClose) {
			LOGGER.debug("Close : dispose");
			// Settings are saved before System.exit, because the JVM ends in that call and nothing
			// after it would run.
			dispose();
			((StorageImpl) storage).saveSettings();
			System.exit(2);
		} else {
			LOGGER.debug("Close : hide");
			setVisible(false);
		}
	}
	
	/**
	 * Operation 2 builds a disconnect event with host and port, and operation 1 a connect event
	 * that also carries login and password; any other value sends an empty transaction.
	 */
	private void sendConnection(Connection connection, int operation) {
		LOGGER.info("Send connection (operation = " + operation + ", server_host = " + connection.server_host + ")");
		Transaction trans = new Transaction();
		// 2 - disconnect, 1 - connect
		if(operation == 2) {
			Event event = new Event("evtaro:sys:disconnect",  "1.0");
			event.setParameter("server_host", connection.server_host);
			event.setParameter("server_port", connection.server_port);
			trans.addEvent(event);
		} else
		if(operation == 1) {
			Event event = new Event("evtaro:sys:connect",  "1.0");
			event.setParameter("server_host", connection.server_host);
			event.setParameter("server_port", connection.server_port);
			event.setParameter("login", connection.login);
			event.setParameter("password", connection.password);
			trans.addEvent(event);
		}
		// On a listener failure the panel, disabled by connectionPerformed, is re-enabled; on
		// success it stays disabled until a storage change arrives.
		try {
			this.transactionListener.onTransaction(trans);
		}catch(TransactionListenerException e) {
			LOGGER.error(e.getMessage());
			this.connectPanel.showError(e.getMessage());
			this.connectPanel.setEnabled(true);
		}
	}

	/**
	 * Initializes connect panel: passes stored connections to
	 * the panel, sets the ConnectionListener, which disables the
	 * panel and sends the connection, and closes the window on cancel.
	 */
	private void initPanel() {
		LOGGER.debug("Init connect panel");

		Iterator it = StorageImpl.getInstance().select(Connection.class, "order by modified");
		// Each stored connection is passed to the panel in the order the query returns.
		while(it.hasNext())
			connectPanel.addConnection((Connection) it.next());

		connectPanel.setConnectionListener(new ConnectionListener() {

			public void connectionPerformed(Connection connection, int status) {
				// Disabling before sending keeps the user from issuing a second request while the
				// first is pending.
				connectPanel.setEnabled(false);
				sendConnection(connection, status);
			}
		});
		// Cancel goes through close, so with the default flag it ends the application.
		connectPanel.cancelButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				close();
				
			}
			
		});
	}

	/**
	 * Initializes window: adds the connect panel, packs, centers and
	 * adds window listener:
	 * windowClosing - close().
	 */
	private void initWindow() {
		LOGGER.debug("Init window");
		getContentPane().add(connectPanel);
		
		// pack runs before sizes are read so the panel has its preferred size for the centering
		// below.
		pack();
		setResizable(false);
		setIconImage(new ImageIcon(DefaultAppWindow.class.getResource("evtaro.png")).getImage());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension windowSize = connectPanel.getSize();
		setLocation((screenSize.width - windowSize.width) / 2,
				(screenSize.height - windowSize.height) / 2);
		
		// Closing the frame takes the same path as Cancel.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				close();
			}
		});		
		setLocationRelativeTo(this);
		setVisible(true);
		
	}
	
	private class StorageConnectionListener implements StorageListener {

		public void storageChanged(StorageEvent event) {
			// Event type 4 and objects other than Connection are ignored.
			if(event.getEventType() == 4)
				return;
			if(!(event.getObject() instanceof Connection))
				return;
			LOGGER.info("Connection changed (" + event.getEventType() + ")");
			connectPanel.refresh();
			// Any other change ends the waiting state started by connectionPerformed.
			connectPanel.setEnabled(true);
			Connection connection = (Connection) event.getObject();
			if(connection.state == 1)  {
				connectPanel.addConnection(connection);
				// Clearing the flag first makes close hide the frame instead of exiting.
				setExitOnClose(false);
				close();
			}	
			if(connection.state == 0) {
				// Error code 0 just passes the connection to the panel; other codes pick a
				// localized message, e.g. code 6 appends error_description, and an unlisted code
				// such as 42 shows error_message followed by 42.
				if(connection.error_code == 0) 
					connectPanel.addConnection(connection);
				else
				switch(connection.error_code) {
					case 1:
						connectPanel.showError(RESOURCE.getString("error_unknown_host"));
							break;
				    case 2:
				    	connectPanel.showError(RESOURCE.getString("error_connection_refused"));
						break;
				    case 3:
				    	connectPanel.showError(RESOURCE.getString("error_access_rejected"));
						break;
				    case 4:
				    	connectPanel.showError(RESOURCE.getString("error_ssl"));
						break;
				    case 5:
				    	connectPanel.showError(RESOURCE.getString("error_no_route"));
						break;
				    case 100:
				    	connectPanel.showError(RESOURCE.getString("error_connection_failed"));
						break;
				    case 6:
				    	connectPanel.showError(RESOURCE.getString("error_certificate_expired") + " " + connection.error_description);
						break;
				    case 7:
				    	connectPanel.showError(RESOURCE.getString("error_certificate_not_yet_valid"));
						break;
				    default:
				    	connectPanel.showError(RESOURCE.getString("error_message") + connection.error_code);
				    	break;			
				}
			}
			// Type 1 with state 0 removes the connection from storage and commits at once, after
			// any message above has been dismissed.
			if(event.getEventType() == 1 && connection.state == 0) {
				storage.remove(connection);
				storage.commit();
			}				
		}
		
	}
}
