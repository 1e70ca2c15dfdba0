package biz.evtaro.control.transport.urfa.impl;

import biz.evtaro.control.transport.ssl.SSLManager;

import java.net.InetAddress;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Opens the pooled connections of {@link UrfaManagerImpl}: each one is a {@link ConnectionImpl}
 * logged in to the server with the same address and credentials, and is closed when the pool
 * drops it.
 */
class ConnectionFactory extends BasePoolableObjectFactory {

	private final InetAddress addr;
	private final int port;
	private final String login;
	private final String password;
	private final SSLManager sslManager;

	/**
	 * @param addr the server address
	 * @param port the server port
	 * @param login the login
	 * @param password the password
	 * @param sslManager sets up the secure session, or null for a plain connection
	 */
	ConnectionFactory(InetAddress addr, int port, String login, String password,
			SSLManager sslManager) {
		this.addr = addr;
		this.port = port;
		this.login = login;
		this.password = password;
		this.sslManager = sslManager;
	}

	/**
	 * Opens and logs in a new connection.
	 * 
	 * @return the connection
	 * @throws Exception the UrfaException of a failed open, e.g. "Access rejected"
	 */
	@Override
	public Object makeObject() throws Exception {
		ConnectionImpl connection = new ConnectionImpl(sslManager);
		connection.open(addr, port, login, password);
		return connection;
	}

	/**
	 * Closes a connection that the pool drops.
	 * 
	 * @param obj the connection
	 * @throws Exception when closing fails
	 */
	@Override
	public void destroyObject(Object obj) throws Exception {
		ConnectionImpl connection = (ConnectionImpl) obj;
		if (!connection.isClosed()) {
			connection.close();
		}
	}
}
