package biz.evtaro.control.transport;

import biz.evtaro.control.transport.ssl.SSLManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A secure stream connection to a server.
 */
public interface Connection extends Cloneable {

	/**
	 * @param host the server host
	 */
	void setHost(String host);

	/**
	 * @param port the server port
	 */
	void setPort(int port);

	/**
	 * @return the server host
	 */
	String getHost();

	/**
	 * @return the server port
	 */
	int getPort();

	/**
	 * @param connectionResetListener told when the connection is lost
	 */
	void setConnectionResetListener(ConnectionResetListener connectionResetListener);

	/**
	 * @param sslManager sets up the secure session after the handshake
	 */
	void setSSLManager(SSLManager sslManager);

	/**
	 * Opens the connection, closing any previous one.
	 * 
	 * @throws IOException when the server cannot be reached or the handshake fails
	 */
	void connect() throws IOException;

	/**
	 * Closes the connection.
	 * 
	 * @throws IOException when closing fails
	 */
	void disconnect() throws IOException;

	/**
	 * @return the stream to read from the server
	 */
	InputStream getInputStream();

	/**
	 * @return the stream to write to the server
	 */
	OutputStream getOutputStream();

	/**
	 * @return true while the connection is open
	 */
	boolean isConnected();

	/**
	 * @return an unopened connection to the same server with the same settings
	 */
	Object clone();
}
