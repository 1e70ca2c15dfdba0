package biz.evtaro.control.transport.impl;

import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Prepares the plain socket of a {@link ConnectionImpl} before the secure session is set up
 * over it: the socket must be connected and open, and is switched to keep-alive and to sending
 * small writes at once.
 */
class Handshake {

	private static final Logger LOG = Logger.getLogger(Handshake.class);

	/**
	 * Creates the handshake.
	 */
	Handshake() {
	}

	/**
	 * Runs the handshake on a plain socket.
	 * 
	 * @param socket the socket just connected to the server
	 * @throws IOException when the socket is not connected or is already closed
	 */
	void run(Socket socket) throws IOException {
		if (!socket.isConnected() || socket.isClosed()) {
			throw new IOException("Socket is not connected");
		}
		socket.setKeepAlive(true);
		socket.setTcpNoDelay(true);
		LOG.debug("Handshake with " + socket.getRemoteSocketAddress());
	}
}
