package biz.evtaro.control.transport.ssl;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

/**
 * Turns a connected plain socket into a secure one.
 */
public interface SSLManager {

	/**
	 * Starts a secure session over the given socket.
	 * 
	 * @param socket the connected plain socket
	 * @return the secure socket layered over it, to be used for all later traffic
	 * @throws SSLManagerException when no valid secure session can be established
	 */
	SSLSocket setSSL(Socket socket) throws SSLManagerException;
}
