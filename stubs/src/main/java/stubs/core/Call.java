/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * One function call being served. The get methods read the client's arguments in order (each
 * value is one attribute 5; the next data packet is read when the current one is used up); the
 * put methods queue the results, which {@link #finish()} sends in attribute-5-only packets
 * followed by the end mark. Ints take 4 bytes, longs and doubles 8 (big-endian), dates are Unix
 * seconds, strings plain UTF-8.
 */
public class Call {

	/** Value bytes after which a result packet is sent. */
	private static final int PACKET_BYTES = 7000;
	/** Bytes of one text chunk. */
	private static final int TEXT_CHUNK = 8192;

	private final Session session;
	private final DataInputStream in;
	private final OutputStream out;
	private final int fid;
	private Iterator<byte[]> args = null;
	private final List<byte[]> results = new ArrayList<byte[]>();

	Call(Session session, DataInputStream in, OutputStream out, int fid) {
		this.session = session;
		this.in = in;
		this.out = out;
		this.fid = fid;
	}

	/**
	 * @return the function id called
	 */
	public int getFunction() {
		return fid;
	}

	/**
	 * @return the login of the connection
	 */
	public String getLogin() {
		return session.getLogin();
	}

	/**
	 * @return the role of the login ({@link Registry#ADMIN}, {@link Registry#CASHIER} or
	 *         {@link Registry#USER})
	 */
	public String getRole() {
		return session.getRole();
	}

	/**
	 * @return the id of the login's row: the system user's id for an administrator or cashier,
	 *         the user's id for a user
	 */
	public int getUserId() {
		return session.getUserId();
	}

	/**
	 * @return the login's row: in the table "sysuser" for an administrator or cashier, in the
	 *         table "user" for a user
	 */
	public Row getLoginRow() {
		return session.getLoginRow();
	}

	/**
	 * @return the address the client connects from
	 */
	public InetAddress getClientAddress() {
		return session.getClientAddress();
	}

	/**
	 * @return what the core holds
	 */
	public Data getData() {
		return session.getData();
	}

	/**
	 * @return the registry, for the permitted functions of a role
	 */
	public Registry getRegistry() {
		return session.getRegistry();
	}

	private byte[] next() throws IOException {
		while (args == null || !args.hasNext()) {
			Wire.Packet p = Wire.read(in);
			if (p.code != Wire.DATA || p.get(Wire.END) != null) {
				throw new IOException("Function " + fid + ": argument missing");
			}
			args = p.getAll(Wire.VALUE).iterator();
		}
		return args.next();
	}

	private byte[] next(int size) throws IOException {
		byte[] v = next();
		if (v.length != size) {
			throw new IOException("Function " + fid + ": argument of " + v.length
					+ " bytes, expected " + size);
		}
		return v;
	}

	/**
	 * @return the next argument, an int
	 * @throws IOException when it cannot be read
	 */
	public int getInt() throws IOException {
		return ByteBuffer.wrap(next(4)).getInt();
	}

	/**
	 * @return the next argument, a long
	 * @throws IOException when it cannot be read
	 */
	public long getLong() throws IOException {
		return ByteBuffer.wrap(next(8)).getLong();
	}

	/**
	 * @return the next argument, a double
	 * @throws IOException when it cannot be read
	 */
	public double getDouble() throws IOException {
		return ByteBuffer.wrap(next(8)).getDouble();
	}

	/**
	 * @return the next argument, a string
	 * @throws IOException when it cannot be read
	 */
	public String getString() throws IOException {
		return new String(next(), StandardCharsets.UTF_8);
	}

	/**
	 * @return the next argument, a date sent as Unix seconds
	 * @throws IOException when it cannot be read
	 */
	public Date getDate() throws IOException {
		return new Date(getInt() * 1000L);
	}

	/**
	 * @return the next argument, an IPv4 address (4 bytes), in dotted form
	 * @throws IOException when it cannot be read
	 */
	public String getIp4() throws IOException {
		return InetAddress.getByAddress(next(4)).getHostAddress();
	}

	/**
	 * @return the next argument, an address sent as its version byte (4 or 6) and its bytes, in
	 *         text form
	 * @throws IOException when it cannot be read
	 */
	public String getIpAddress() throws IOException {
		byte[] v = next();
		if (v.length < 1 || (v[0] != 4 && v[0] != 6)) {
			throw new IOException("Function " + fid + ": bad address argument");
		}
		return InetAddress.getByAddress(Arrays.copyOfRange(v, 1, v.length)).getHostAddress();
	}

	/**
	 * @return the next argument, raw bytes
	 * @throws IOException when it cannot be read
	 */
	public byte[] getBinary() throws IOException {
		return next();
	}

	/**
	 * @param i the next result, an int
	 */
	public void putInt(int i) {
		results.add(Wire.intBytes(i));
	}

	/**
	 * @param l the next result, a long
	 */
	public void putLong(long l) {
		results.add(ByteBuffer.allocate(8).putLong(l).array());
	}

	/**
	 * @param d the next result, a double
	 */
	public void putDouble(double d) {
		results.add(ByteBuffer.allocate(8).putDouble(d).array());
	}

	/**
	 * @param s the next result, a string (null is sent empty)
	 */
	public void putString(String s) {
		results.add(s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Puts a long text: the number of chunks, then the UTF-8 bytes in chunks of 8192 bytes (the
	 * last one shorter).
	 * 
	 * @param s the next result, a text
	 */
	public void putText(String s) {
		byte[] bytes = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
		int chunks = (bytes.length + TEXT_CHUNK - 1) / TEXT_CHUNK;
		putInt(chunks);
		for (int i = 0; i < chunks; i++) {
			results.add(Arrays.copyOfRange(bytes, i * TEXT_CHUNK,
					Math.min(bytes.length, (i + 1) * TEXT_CHUNK)));
		}
	}

	/**
	 * @param d the next result, a date sent as Unix seconds (null is sent as 0)
	 */
	public void putDate(Date d) {
		putInt(d == null ? 0 : (int) (d.getTime() / 1000));
	}

	/**
	 * @param address the next result, an IPv4 address in dotted form, sent as 4 bytes
	 * @throws IOException when it is not an IPv4 address
	 */
	public void putIp4(String address) throws IOException {
		InetAddress a = InetAddress.getByName(address);
		if (!(a instanceof Inet4Address)) {
			throw new IOException("Not an IPv4 address: " + address);
		}
		results.add(a.getAddress());
	}

	/**
	 * @param address the next result, an address in text form, sent as its version byte (4 or
	 *            6) and its bytes
	 * @throws IOException when it is not an address
	 */
	public void putIpAddress(String address) throws IOException {
		byte[] a = InetAddress.getByName(address).getAddress();
		byte[] v = new byte[a.length + 1];
		v[0] = (byte) (a.length == 4 ? 4 : 6);
		System.arraycopy(a, 0, v, 1, a.length);
		results.add(v);
	}

	/**
	 * Sends the queued results in attribute-5-only packets, then the end mark.
	 * 
	 * @throws IOException when sending fails
	 */
	void finish() throws IOException {
		Wire.Packet packet = new Wire.Packet(Wire.DATA);
		int bytes = 0;
		for (byte[] v : results) {
			if (bytes > 0 && bytes + v.length > PACKET_BYTES) {
				Wire.write(out, packet);
				packet = new Wire.Packet(Wire.DATA);
				bytes = 0;
			}
			packet.add(Wire.VALUE, v);
			bytes += v.length + 4;
		}
		if (bytes > 0) {
			Wire.write(out, packet);
		}
		Wire.write(out, new Wire.Packet(Wire.DATA).add(Wire.END, new byte[0]));
	}
}
