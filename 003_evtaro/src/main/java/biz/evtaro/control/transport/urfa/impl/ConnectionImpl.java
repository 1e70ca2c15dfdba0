/*
 * Opens a TCP connection to a server, logs in by challenge and response, and can then switch the
 * socket to TLS through the given SSL manager. Once connected, it lets callers send and receive
 * packets. open reads the server's first packet and takes the protocol version and the challenge
 * from it. It then sends an access request holding the login and an MD5 of the challenge followed
 * by the password, and checks the reply code. The address and credentials are stored so reopen can
 * repeat the same login. The socket field is set only after the whole handshake succeeds; until
 * then, close and receivePacket throw IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.impl;

import biz.evtaro.control.transport.ssl.SSLManager;
import biz.evtaro.control.transport.ssl.SSLManagerException;
import biz.evtaro.control.transport.urfa.UrfaException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.SocketFactory;

import org.apache.log4j.Logger;

public class ConnectionImpl {

	public ConnectionImpl(SSLManager sslManager) {
		this.sslManager = sslManager;
	}

	/**
	 * Reuses the address and credentials saved by the last open; because open refuses a non-null
	 * socket, close must run first.
	 */
	public synchronized void reopen() throws UrfaException {
		open(addr, port, login, password);
	}

	public synchronized void open(InetAddress addr, int port, String login,
			String password) throws UrfaException {
		if (socket != null) {
			throw new IllegalStateException("Connection already opened");
		}
		this.addr = addr;
		this.port = port;
		this.login = login;
		this.password = password;

		// This local shadows the field, so a half-built connection never becomes visible through
		// this.socket before the assignment at the end.
		Socket socket;
		try {
			socket = SocketFactory.getDefault().createSocket(addr, port);
		} catch (IOException e) {
			throw new UrfaException(e.getMessage());
		}

		try {

			Packet init;
			try {
				init = Packet.read(socket.getInputStream());
			} catch (IOException e) {
				throw new UrfaException(e.getMessage());
			}

			// The version is kept before the code check because createAccessRequest and every
			// later packet or attribute are built with it.
			protocolVersion = init.getHeader().getVersion();

			/* 192: initial handshake packet */
			if (init.getHeader().getCode() != 192) {
				throw new UrfaException("Invalid initial handshake packet");
			}

			/* challenge attribute, attribute 6 as a fallback */
			Attribute aChap = null;
			// A missing attribute shows up here as UrfaException, so attribute 6 is tried only
			// when 8 is absent; if both are absent, aChap stays null.
			try {
				aChap = init.getAttribute(8);
			} catch (UrfaException e) {
				try {
					aChap = init.getAttribute(6);
				} catch (UrfaException e2) {
				}
			}

			if (aChap == null) {
				throw new UrfaException("Invalid initial handshake packet");
			}

			Packet request = createAccessRequest(login, password, aChap
					.getByteArray());
			Packet reply = null;
			try {
				Packet.write(socket.getOutputStream(), request);
			} catch (IOException e) {
				throw new UrfaException(e.getMessage());
			}
			try {
				reply = Packet.read(socket.getInputStream());
			} catch (IOException e) {
				throw new UrfaException(e.getMessage());
			}

			/* 194: access accepted, 195: access rejected */
			if (reply.getHeader().getCode() != 194) {
				if (reply.getHeader().getCode() == 195)
					throw new UrfaException("Access rejected");
				else
					throw new UrfaException("Invalid access reply exception");
			}

			// The socket returned by the SSL manager replaces the plain one and is what gets
			// stored.
			if (sslManager != null) {
				socket = encryptionHandshake(socket, reply, addr, port);
			}

		} catch (UrfaException e) {
			// Errors from close are swallowed so the caller receives the original handshake
			// exception.
			try {
				socket.close();
			} catch (IOException e1) {
			}
			throw e;
		}

		this.socket = socket;
	}

	private Socket encryptionHandshake(Socket socket, Packet reply,
			InetAddress addr, int port) throws UrfaException {

		// If the reply has no attribute 10, the value stays ENCRYPTION_NONE and fails the check
		// below; only ENCRYPTION_TLS1_CERT is accepted.
		int encryption = ENCRYPTION_NONE;
		try {
			Attribute aEncr = reply.getAttribute(10);
			encryption = aEncr.getInt();
		} catch (UrfaException e) {

		}

		if (encryption != ENCRYPTION_TLS1_CERT) {
			throw new UrfaException(
					"Unsupported encryption method offered by server");
		}

		try {
			return sslManager.setSSL(socket);
		} catch (SSLManagerException e) {
			throw new UrfaException(e.getMessage(), e);
		}
	}

	/**
	 * Check is connection alive
	 * 
	 * @return true on success, false on error
	 * @throws UrfaException
	 */
	public boolean validateConnection() throws UrfaException {
		if (socket == null) {
			throw new IllegalStateException("Connection is not open");
		}

		// Socket.isConnected reports whether the socket was ever connected, not whether the peer
		// is still there.
		return socket.isConnected();
	}

	/**
	 * Close connection and release all resources associated with it
	 * 
	 * @throws UrfaException
	 */
	public void close() throws UrfaException {
		Logger logger = Logger.getLogger(ConnectionImpl.class);
		if (!validateConnection())
			logger.error("Connection already closed");

		if (socket == null) {
			throw new IllegalStateException("Connection is not open");
		}

		/* 203: termination packet */
		Packet pktTerm = new Packet(203, protocolVersion);
		// Any failure to send the termination packet is ignored, so the socket is still closed and
		// the field cleared.
		try {
			sendPacket(pktTerm);
		} catch (Exception e) {
		}
		closeSocket();
		// Setting the field back to null lets open or reopen run again.
		socket = null;

	}

	private synchronized void closeSocket() {
		Logger logger = Logger.getLogger(ConnectionImpl.class);
		try {
			socket.close();
		} catch (IOException e) {
			logger.warn(e);
		}

	}

	/**
	 * 
	 * @return true if connection is closed and cannot be used
	 */
	public boolean isClosed() {
		// Returns true both before the first open and after close, since both leave socket null.
		return socket == null || socket.isConnected() == false;
	}

	/**
	 * Receive packet from server
	 * 
	 * @return
	 * @throws UrfaException
	 */
	public Packet receivePacket() throws UrfaException {

		if (socket == null) {
			throw new IllegalStateException("Connection is not open");
		}

		Packet pkt = null;
		try {
			pkt = Packet.read(socket.getInputStream());
		} catch (IOException e) {
			throw new UrfaException(e.getMessage());
		}
		return pkt;
	}

	/**
	 * Send packet to server
	 * 
	 * @param packet
	 * @throws UrfaException
	 */
	public void sendPacket(Packet packet) throws UrfaException {
		try {
			Packet.write(socket.getOutputStream(), packet);
		} catch (IOException e) {
			throw new UrfaException(e.getMessage());
		}
	}

	/**
	 * Create new outbound packet associated with this connection
	 * 
	 * @param code
	 * @return
	 * @throws UrfaException
	 */
	public Packet newPacket(int code) throws UrfaException {
		// Before the first open, protocolVersion is still 0.
		return new Packet(code, protocolVersion);
	}

	/**
	 * Create new outbound attribute associated with this connection
	 * 
	 * @param code
	 * @return
	 * @throws UrfaException
	 */
	public Attribute newAttribute(int code) throws UrfaException {
		return new Attribute(code, protocolVersion);
	}

	/**
	 * addr, port, login and password are kept only so reopen can replay them.
	 */
	private SSLManager sslManager;
	private Socket socket;
	private InetAddress addr;
	private int port;
	private String login;
	private String password;
	private int protocolVersion;

	private static final int ENCRYPTION_NONE = 0;
	@SuppressWarnings("unused")
	private static final int ENCRYPTION_SSL3_CERT = 3;
	@SuppressWarnings("unused")
	private static final int ENCRYPTION_SSL3 = 2;
	private static final int ENCRYPTION_TLS1_CERT = 5;

	private Packet createAccessRequest(String login, String password,
			byte[] challenge) throws UrfaException {
		Packet packet = new Packet(193, protocolVersion);
		Attribute attr;

		/* login attribute */
		attr = newAttribute(2);
		// String.getBytes uses the platform default charset, and those are the bytes the server
		// receives as the login.
		attr.putByteArray(login.getBytes());
		packet.putAttribute(attr);

		/* password */
		attr = newAttribute(9);
		// The password itself is never sent; only its digest with the challenge goes out.
		attr.putByteArray(chapResponse(password, challenge));
		packet.putAttribute(attr);

		/* challenge */
		attr = newAttribute(8);
		attr.putByteArray(challenge);
		packet.putAttribute(attr);

		attr = newAttribute(1);
		attr.putInt(2);
		packet.putAttribute(attr);

		/* encryption */
		attr = newAttribute(10);
		// The encryption offered follows whether an SSL manager exists, and encryptionHandshake
		// then checks what the server picked.
		if (sslManager == null) {
			attr.putInt(ENCRYPTION_NONE);
		} else {
			attr.putInt(ENCRYPTION_TLS1_CERT);
		}
		packet.putAttribute(attr);

		return packet;
	}

	private byte[] chapResponse(String password, byte[] challenge)
			throws UrfaException {
		MessageDigest md5;

		try {
			// A new digest is created on each call, so nothing is shared between connections.
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new UrfaException("MD5 is not supported", e);
		}

		md5.reset();
		// The order is challenge bytes, then password bytes: for challenge C and password "pw",
		// the result is MD5 of C followed by "pw", 16 bytes long.
		md5.update(challenge);
		md5.update(password.getBytes());
		byte[] response = md5.digest();
		md5.reset();

		return response;
	}

	/**
	 * Sends an invoke packet for function id 1 and waits for any packet back; it returns true only
	 * if both the send and the receive raise no UrfaException, and the reply is not inspected.
	 */
	boolean isAlive() {
		int fid;
		boolean result = true;
		fid = 1;

		/* send invoke packet */
		try {
			Packet pktCallRequest = newPacket(201);
			Attribute attrCallRequest = newAttribute(3);
			attrCallRequest.putInt(fid);
			pktCallRequest.putAttribute(attrCallRequest);
			sendPacket(pktCallRequest);
		} catch (UrfaException e) {
			result = false;
		}

		/* receive result packet */
		try {
			receivePacket();
		} catch (UrfaException e) {
			result = false;
		}
		return result;
	}

}
