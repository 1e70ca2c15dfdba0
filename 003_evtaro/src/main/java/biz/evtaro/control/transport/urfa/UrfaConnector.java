package biz.evtaro.control.transport.urfa;

import biz.evtaro.control.transport.ConnectionResetListener;

/**
 * Connects to and disconnects from the server.
 */
public interface UrfaConnector {

	/**
	 * Logs in to the server.
	 * 
	 * @param host the server host
	 * @param port the server port
	 * @param login the login
	 * @param password the password
	 * @throws UrfaManagerException when the server cannot be reached or rejects the login
	 */
	void connect(String host, int port, String login, String password)
			throws UrfaManagerException;

	/**
	 * Closes the connections to the server.
	 * 
	 * @throws UrfaManagerException when not connected
	 */
	void disconnect() throws UrfaManagerException;

	/**
	 * @param connectionResetListener told when a connection to the server is lost
	 */
	void setConnectionResetListener(ConnectionResetListener connectionResetListener);
}
