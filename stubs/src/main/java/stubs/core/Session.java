/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.log4j.Logger;

/**
 * One client connection, served on its own thread: the login by MD5 challenge, then calls until
 * the client terminates or drops the connection. Idle connections are never closed.
 * <p>
 * A login is looked up in the table "sysuser" (its field "role" says admin or cashier), then in
 * the table "user" (role user); field "password" holds the password. The role is read from the
 * row at each call.
 */
class Session implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(Session.class);
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The function id of the client's liveness probe. */
	static final int PROBE = 1;

	private final Socket socket;
	private final Data data;
	private final Registry registry;
	private Row row;
	private boolean user;

	Session(Socket socket, Data data, Registry registry) {
		this.socket = socket;
		this.data = data;
		this.registry = registry;
	}

	String getLogin() {
		return row.get("login");
	}

	String getRole() {
		return user ? Registry.USER : row.get("role");
	}

	Row getLoginRow() {
		return row;
	}

	int getUserId() {
		return row.getInt("id");
	}

	InetAddress getClientAddress() {
		return socket.getInetAddress();
	}

	Data getData() {
		return data;
	}

	Registry getRegistry() {
		return registry;
	}

	@Override
	public void run() {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			if (!login(in, out)) {
				return;
			}
			while (true) {
				Wire.Packet p = Wire.read(in);
				if (p.code == Wire.TERMINATE) {
					LOGGER.info(getLogin() + ": terminated");
					return;
				} else if (p.code == Wire.CALL && p.get(Wire.FUNCTION) != null) {
					call(in, out, ByteBuffer.wrap(p.get(Wire.FUNCTION)).getInt());
				} else {
					LOGGER.warn("Ignored packet " + p.code);
				}
			}
		} catch (EOFException e) {
			LOGGER.info("Connection closed by client");
		} catch (IOException | RuntimeException e) {
			LOGGER.warn("Connection dropped: " + e);
		}
	}

	/**
	 * Greets with a challenge and checks the access request: attribute 9 must equal
	 * MD5(challenge + password) of the login in attribute 2.
	 */
	private boolean login(DataInputStream in, OutputStream out) throws IOException {
		byte[] challenge = new byte[16];
		RANDOM.nextBytes(challenge);
		Wire.write(out, new Wire.Packet(Wire.HELLO).add(Wire.CHALLENGE, challenge));
		Wire.Packet request = Wire.read(in);
		byte[] login = request.get(Wire.LOGIN);
		byte[] response = request.get(Wire.RESPONSE);
		if (request.code == Wire.ACCESS_REQUEST && login != null && response != null) {
			String name = new String(login, StandardCharsets.UTF_8);
			row = data.find("sysuser", "login", name);
			user = row == null;
			if (user) {
				row = data.find("user", "login", name);
			}
			if (row != null && MessageDigest.isEqual(response, md5(challenge, row.get("password")))) {
				// Only plain connections are offered, whatever the client asked for.
				Wire.write(out, new Wire.Packet(Wire.ACCESS_ACCEPT).add(Wire.SSL_REQUEST,
						Wire.intBytes(0)));
				LOGGER.info(name + ": logged in as " + getRole());
				return true;
			}
			LOGGER.info(name + ": access rejected");
		}
		Wire.write(out, new Wire.Packet(Wire.ACCESS_REJECT));
		return false;
	}

	private static byte[] md5(byte[] challenge, String password) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(challenge);
			md5.update(password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8));
			return md5.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Serves one call: the probe gets one packet; an unknown function, or one the login's role
	 * may not call, is refused with a single end mark; any other is accepted, handled and ended.
	 */
	private void call(DataInputStream in, OutputStream out, int fid) throws IOException {
		if (fid == PROBE) {
			Wire.write(out, new Wire.Packet(Wire.DATA).add(Wire.FUNCTION, Wire.intBytes(fid))
					.add(Wire.END, new byte[0]));
			return;
		}
		Registry.Entry entry = registry.get(fid, getRole());
		if (entry == null) {
			LOGGER.info(getLogin() + ": refused function " + fid);
			Wire.write(out, new Wire.Packet(Wire.DATA).add(Wire.END, new byte[0]));
			return;
		}
		Wire.write(out, new Wire.Packet(Wire.DATA).add(Wire.FUNCTION, Wire.intBytes(fid)));
		Call call = new Call(this, in, out, fid);
		entry.handler.handle(call);
		call.finish();
		LOGGER.debug(getLogin() + ": served " + entry.name);
	}
}
