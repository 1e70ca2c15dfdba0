/*
 * Frame that shows a ConnectPanelWoHostImpl, where the user types only login and password while
 * host and port come from stored connections. Because that panel keeps only the last connection
 * given to addConnection, the last stored connection returned by the query is the one used. The
 * panel's connect requests become one-event Transactions passed to the TransactionListener.
 * Storage changes to Connection objects are then watched: state 1 hides the window, and error
 * codes in state 0 become localized messages. The constructor shows the window, wires the panel
 * and registers the storage listener last.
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
 * Window, which contains connect panel without host settings
 */
public class ConnectWindowWoHostImpl extends JFrame {
	private static final Logger LOGGER = Logger.getLogger(ConnectWindowWoHostImpl.class);
	final static private ResourceBundle RESOURCE   = 
		ResourceBundle.getBundle(ConnectWindowWoHostImpl.class.getName());

	/**
	 * Panel that keeps a single connection and reuses its host and port for every request.
	 */
	private ConnectPanelWoHostImpl connectPanel;
	/**
	 * True until a connection in state 1 is reported; then close hides instead of exiting.
	 */
	private boolean isExitOnClose = true;
	/**
	 * Singleton storage used for listening, removal and commit, and cast to StorageImpl in close.
	 */
	private Storage storage = StorageImpl.getInstance();
	private TransactionListener transactionListener;

	/**
	 * constructor
	 * 
	 *            transaction listener interface
	 */
	public ConnectWindowWoHostImpl(
			TransactionListener transactionListener) {
		super(RESOURCE.getString("Title"));
		LOGGER.info("Constructor");
		this.transactionListener = transactionListener;
		connectPanel = new ConnectPanelWoHostImpl();
		// Window is built and shown before the panel receives stored connections and listeners.
		initWindow();
		initPanel();

		// Storage listener is added only after the panel's own listeners are in place.
		storage.addListener(Connection.class, 7, 
				new StorageConnectionListener());
	}

	/**
	 * 
	 *            true to close application, false to simply hide form
	 */
	private void setExitOnClose(boolean isExitOnClose) {
		LOGGER.info("Set exit on close (" + isExitOnClose + ")");
		this.isExitOnClose = isExitOnClose;
	}

	/**
	 * Hides the form or closes the application, depending on @isExitOnClose
	 */
	private void close() {
		LOGGER.info("Close");
		// Re-enabling first leaves the panel usable if the hidden frame is shown again.
		connectPanel.setEnabled(true);
		if (isExitOnClose) {
			LOGGER.debug("Close : dispose");
			dispose();
			((StorageImpl) storage).saveSettings();
			System.exit(2);
		} else {
			LOGGER.debug("Close : hide");
			setVisible(false);
		}
	}
	
	/**
	 * Status 1 from the panel sends a connect event with host, port, login and password; 2 sends
	 * host and port only; other values send an empty transaction.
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
		// The panel is re-enabled only on failure; after a successful send it waits disabled for a
		// storage change.
		try {
			this.transactionListener.onTransaction(trans);
		}catch(TransactionListenerException e) {
			LOGGER.error(e.getMessage());
			this.connectPanel.showError(e.getMessage());
			this.connectPanel.setEnabled(true);
		}
	}

	/**
	 * Passes stored connections to the panel and sets its listeners
	 */
	private void initPanel() {
		LOGGER.debug("Init connect panel");

		Iterator it = StorageImpl.getInstance().select(Connection.class, "order by modified");
		// Each stored connection replaces the previous one in the panel, so only the last one
		// returned stays there.
		while(it.hasNext())
			connectPanel.addConnection((Connection) it.next());

		connectPanel.setConnectionListener(new ConnectionListener() {

			public void connectionPerformed(Connection connection, int status) {
				// Disabled before sending so a second request cannot start while one is pending.
				connectPanel.setEnabled(false);
				sendConnection(connection, status);
			}
		});
		// Cancel calls close, which exits the application while the exit flag is still set.
		connectPanel.cancelButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				close();
				
			}
			
		});
	}

	/**
	 * Adds the connect panel, packs, centers and shows the window
	 */
	private void initWindow() {
		LOGGER.debug("Init window");
		getContentPane().add(connectPanel);
		
		// Packed before the panel size is read for centering.
		pack();
		setResizable(false);
		setIconImage(new ImageIcon(DefaultAppWindow.class.getResource("evtaro.png")).getImage());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension windowSize = connectPanel.getSize();
		setLocation((screenSize.width - windowSize.width) / 2,
				(screenSize.height - windowSize.height) / 2);
		
		// Closing the frame is handled by the same close as Cancel.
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
			// Type 4 events and non-Connection objects are skipped.
			if(event.getEventType() == 4)
				return;
			if(!(event.getObject() instanceof Connection))
				return;
			LOGGER.info("Connection changed (" + event.getEventType() + ")");
			connectPanel.refresh();
			// Every remaining change re-enables the panel and stops the progress bar.
			connectPanel.setEnabled(true);
			Connection connection = (Connection) event.getObject();
			if(connection.state == 1)  {
				connectPanel.addConnection(connection);
				// Flag is cleared before close so the frame is only hidden.
				setExitOnClose(false);
				close();
			}	
			if(connection.state == 0) {
				// Code 0 only updates the panel's connection; other codes show a localized
				// message, with error_description added for 6 and the number itself appended for
				// unlisted codes.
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
			// A type 1 event in state 0 deletes that connection from storage and commits
			// immediately.
			if(event.getEventType() == 1 && connection.state == 0) {
				storage.remove(connection);
				storage.commit();
			}				
		}
		
	}
}
