package biz.evtaro.control.transport.urfa.impl;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaInvocationException;
import biz.evtaro.control.transport.urfa.UrfaManagerException;
import biz.evtaro.utmtray.gui.localization.ResourceBundleWrapper;
import biz.evtaro.utmutils.control.Utils;

import java.io.ByteArrayOutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * One remote call. Arguments are queued in NOT_INVOKED state, invoke sends them, results are read
 * in working mode, and close drains the reply and returns the connection to the manager.
 */
class UrfaInvocationImpl implements UrfaInvocation {
	public UrfaInvocationImpl(ConnectionImpl connection, int function,
			UrfaManagerImpl manager) {
		if (connection == null) {
			logger.error("UrfaInvocationImpl: null argument");
			throw new IllegalArgumentException();
		}

		this.function = function;
		this.connection = connection;
		this.manager = manager;

		working = false;
		logger.info("Setting state to NOT_INVOKED");
		/* state: 0 - NOT_INVOKED, 1 - INVOKED, 2 - CLOSED */
		state = 0;
	}

	public int getState() {
		return state;
	}

	/**
	 * start sends the invoke packet only once, send flushes the queued arguments, and endOutput
	 * enables the getters. This order must hold, because endOutput does not flush anything itself.
	 */
	public void invoke() throws UrfaInvocationException {
		start();
		send();
		endOutput();
	}

	/**
	 * Drains whatever the server still has to send so the connection can be reused for the next
	 * call. When closed before invoke, working is false and only the connection is freed.
	 */
	public void close() throws UrfaInvocationException {
		if (state == 2) {
			logger.error("close: illegal state exception");
			throw new UrfaInvocationException(
					"The state is already CLOSED");
		}
		logger.debug("invoke[" + function + "] : finishing");

		/* search for last attribute */
		while (attr != null && attr.hasNext()) {
			Attribute attrib = (Attribute) attr.next();
			if (attrib.getType() == 4) {
				attr = null;
				offWorking();
			}
		}

		/* search for the end of reply without the last attribute */
		try {
			while (working) {
				nextAttribute();
			}
		} catch (UrfaInvocationException e) {
			try {
				connection.close();
			} catch (UrfaException e1) {
				logger.error("can't close connection",e1);
			}
			throw e;
		}

		if (working) {
			try {
				Packet pktCallRequest = connection
						.newPacket(200);
				Attribute attrCallRequest = connection
						.newAttribute(4);
				pktCallRequest.putAttribute(attrCallRequest);
				connection.sendPacket(pktCallRequest);
			} catch (UrfaException e) {
				try {
					connection.close();
				} catch (UrfaException e1) {
					logger.error("can't close connection",e1);
				}
				if (manager.connectionResetListener != null)
					manager.connectionResetListener.onConnectionReset(null);
				logger.error("close: sending of termination packet failed");
				throw new UrfaInvocationException(
						"sending of termination packet failed", e);
			}
		}
		// The connection goes back to the manager only after the reply is drained. The fields are
		// then nulled, so any later use of this object fails.
		try {
			manager.freeConnection(connection);
		} catch (UrfaManagerException e) {
			logger.error("freeInvocation failed" + e.getMessage());
			throw new UrfaInvocationException("freeInvocation failed", e);
		}
		connection = null;
		manager = null;
		logger.info("Switching state to CLOSED");
		state = 2;
		
		Utils.getLogger().log(10, "URFA call finished");

	}

	private void offWorking() {
		working = false;
		logger.info("invoke[" + function + "] : switching off working mode");
	}

	/**
	 * Returns the next buffered value and reads a new packet only when the buffer is exhausted.
	 * Working is switched off by a non-200 code or by attribute 4, but that packet's values are
	 * still returned. Returns null when a packet has no attribute 5, which the getters turn into
	 * 0, false or null.
	 */
	private Attribute nextAttribute() throws UrfaInvocationException {
		if (working == false) {
			logger.error("nextAttribute: illegal state exception");
			throw new IllegalStateException();
		}

		if (attr == null || !attr.hasNext()) {
			try {
				Packet packet = connection.receivePacket();
				if (packet.getHeader().getCode() != 200)
					offWorking(); // switching of working mode if SOCKET_CALL
									// returns not SEND command
				if (packet.hasAttribute(4))
					offWorking(); // switching off working mode on the last
									// attribute marker
				if (packet.hasAttribute(5)) {
					attr = packet.getAttributes(5)
							.iterator();
				} else {
					attr = null;
				}
			} catch (UrfaException e) {
				logger.error("nextAttribute: failed");
				throw new UrfaInvocationException("nextAttribute failed", e);
			}
		}
		return attr == null ? null : (Attribute) attr.next();
	}

	/**
	 * start runs first so the invoke packet always precedes the arguments. The packet is flushed
	 * before it would exceed 8000 bytes: with 7990 queued and a 20-byte attribute, 8010 > 8000, so
	 * the current packet is sent and the new one starts at 20.
	 */
	private void putAttribute(Attribute a) throws UrfaInvocationException {
		start();
		if (packetSize + a.header.getPacketSize() > 8000) {
			send();
			packetSize = 0;
		}
		packetSize += a.header.getPacketSize();
		try {
			if (outgoing == null)
				outgoing = connection.newPacket(200);
			outgoing.putAttribute(a);
		} catch (UrfaException e) {
			logger.error("putAttribute: failed");
			throw new UrfaInvocationException("putAttribute failed", e);
		}
	}

	public int getInt() throws UrfaInvocationException {
		if (working == false) {
			logger.error("getInt: state not INVOKED");
			throw new UrfaInvocationException("Not invoked");
		}
		Attribute a = nextAttribute();
		int ret = 0;
		try {
			// A missing value reads as 0 rather than failing.
			ret = a != null ? a.getInt() : 0;
		} catch (UrfaException e) {
			logger.error("getInt failed");
			throw new UrfaInvocationException("getInt failed", e);
		}
		return ret;
	}

	/**
	 * Write int32 attribute to the remote server.
	 * 
	 * <p>
	 * This call is valid in NOT_INVOKED state only. The attribute is queued
	 * into the outgoing packet.
	 * 
	 * @param i
	 */
	public void putInt(int i) throws UrfaInvocationException {
		// Puts stay allowed after start, because state changes only in endOutput.
		if (state != 0) {
			logger.error("putInt: state not NOT_INVOKED");
			throw new UrfaInvocationException(
					"Illegal invocation state");
		}
		Attribute a;
		try {
			a = connection.newAttribute(5);
			a.putInt(i);
		} catch (UrfaException e) {
			logger.error("putInt: failed");
			throw new UrfaInvocationException("putInt failed", e);
		}
		putAttribute(a);
	}

	/**
	 * Read int64 next attribute sent back by server.
	 * 
	 * @see nextAttribute()
	 * 
	 * @return
	 */
	public long getLong() throws UrfaInvocationException {
		if (working == false) {
			logger.error("getLong: state not INVOKED");
			throw new UrfaInvocationException("Not invoked");
		}
		Attribute a = nextAttribute();
		long ret = 0;
		try {
			ret = a != null ? a.getLong() : 0;
		} catch (UrfaException e) {
			logger.error("getLong: failed");
			throw new UrfaInvocationException("getLong failed", e);
		}
		return ret;
	}

	/**
	 * Send int64 attribute to server.
	 * 
	 * @see putInt()
	 * 
	 * @param l
	 */
	public void putLong(long l) throws UrfaInvocationException {
		if (state != 0) {
			logger.error("putLong: state not NOT_INVOKED");
			throw new UrfaInvocationException(
					"Illegal invocation state");
		}

		Attribute a;
		try {
			a = connection.newAttribute(5);
			a.putLong(l);
		} catch (UrfaException e) {
			logger.error("putLong: failed");
			throw new UrfaInvocationException("PutLongException", e);
		}
		putAttribute(a);
	}

	/**
	 * Read next boolean attribute sent back by server.
	 * 
	 * @see getInt()
	 * 
	 * @return
	 */
	public boolean getBoolean() throws UrfaInvocationException {
		if (working == false) {
			logger.error("getBoolean: state not INVOKED");
			throw new UrfaInvocationException("State not INVOKED");
		}
		Attribute a = nextAttribute();
		boolean ret = false;
		try {
			ret = a != null ? (a.getInt() != 0) : false;
		} catch (UrfaException e) {
			logger.error("getBoolean: failed");
			throw new UrfaInvocationException("getBoolean failed", e);
		}
		return ret;
	}

	/**
	 * Send bool attribute to the server.
	 * 
	 * <p>
	 * Bools are converted into int32 one.
	 * 
	 * @see putInt()
	 * 
	 * @param b
	 */
	public void putBoolean(boolean b) throws UrfaInvocationException {

		if (state != 0) {
			logger.error("putBoolean: state not NOT_INVOKED");
			throw new UrfaInvocationException(
					"Illegal invocation state");
		}

		Attribute a;
		try {
			a = connection.newAttribute(5);
			a.putInt(b ? 1 : 0);
		} catch (UrfaException e) {
			logger.error("putBoolean: failed");
			throw new UrfaInvocationException("putBoolean failed", e);
		}
		putAttribute(a);
	}

	/**
	 * Get double sent back by server.
	 * 
	 * @see getInt
	 * 
	 * @return
	 */
	public double getDouble() throws UrfaInvocationException {
		if (working == false) {
			logger.error("getDouble: state not INVOKED");
			throw new UrfaInvocationException("Not invoked ");
		}
		Attribute a = nextAttribute();
		double ret = 0;
		try {
			ret = a != null ? a.getDouble() : 0;
		} catch (UrfaException e) {
			logger.error("getDouble: failed");
			throw new UrfaInvocationException("getDouble failed", e);
		}
		return ret;
	}

	/**
	 * Send double to server.
	 * 
	 * @see putInt
	 * 
	 * @param d
	 */
	public void putDouble(double d) throws UrfaInvocationException {
		if (this.state != 0) {
			logger.error("putDouble: state not NOT_INVOKED");
			throw new UrfaInvocationException(
					"Illegal invocation state");
		}

		Attribute a;
		try {
			a = connection.newAttribute(5);
			a.putDouble(d);
		} catch (UrfaException e) {
			logger.error("putDoube: failed");
			throw new UrfaInvocationException("putDouble failed", e);
		}
		putAttribute(a);
	}

	/**
	 * Read string sent back by server.
	 * 
	 * @see getInt()
	 * 
	 * @return
	 */
	public String getString() throws UrfaInvocationException {
		if (working == false) {
			logger.error("getString: state is not INVOKED");
			throw new UrfaInvocationException("Not invoked");
		}
		Attribute a = nextAttribute();
		String ret = null;
		try {
			ret = a != null ? a.getString() : null;
		} catch (UrfaException e) {
			logger.error("getString: failed");
			throw new UrfaInvocationException("getString failed", e);
		}
		return ret;
	}

	/**
	 * Read text attribute sent back by server.
	 * 
	 * <p>
	 * Text is sent as the number of chunks (read with getInt()) followed by
	 * that many attributes of up to 8192 bytes each, which are joined and
	 * decoded as UTF-8.
	 * 
	 * @see getInt()
	 * 
	 * @return
	 */
	public String getText() throws UrfaInvocationException {
		if (working == false) {
			logger.error("getText: state is not INVOKED");
			throw new UrfaInvocationException("Not invoked");
		}

		// A chunk count of zero or less yields an empty string without reading further.
		int size = getInt();
		if (size > 0) {
			int packetSize = 8192;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int i;
			for (i = 0; i < size; i++) {
				Attribute a = nextAttribute();
				byte[] chunk = a.value.array();
				if (chunk.length > packetSize) {
					logger.error("getText: chunk exceeds " + packetSize
							+ " bytes");
					throw new UrfaInvocationException("getText failed");
				}
				// Chunks are joined back to back. For chunks of 100 and 50 bytes, 150 bytes are
				// decoded.
				out.write(chunk, 0, chunk.length);
			}
			ByteBuffer bb = ByteBuffer.wrap(out.toByteArray());
			bb.order(ByteOrder.BIG_ENDIAN);
			String s = Charset.forName("UTF8").decode(bb).toString();
			return s;
		} else
			return "";
	}

	/**
	 * Send string to server.
	 * 
	 * @see putInt()
	 * 
	 * @param s
	 */
	public void putString(String s) throws UrfaInvocationException {
		if (s == null) {
			throw new UrfaInvocationException("String is null");
		}
		if (state != 0) {
			logger.error("putString: state not NOT_INVOKED");
			throw new UrfaInvocationException(
					"Illegal invocation state");
		}
		Attribute a;
		try {
			a = connection.newAttribute(5);
			a.putString(s);
		} catch (UrfaException e) {
			logger.error("putString: failed");
			throw new UrfaInvocationException("putString failed", e);
		}
		putAttribute(a);
	}

	/**
	 * Read binary data sent back by server: the raw bytes of the next value.
	 * 
	 * @see getInt()
	 * 
	 * @return the bytes, or null when there is no value
	 */
	public byte[] getBinary() throws UrfaInvocationException {
		if (working == false) {
			logger.error("getBinary: state is not INVOKED");
			throw new UrfaInvocationException("Not invoked");
		}
		Attribute a = nextAttribute();
		try {
			return a != null ? a.getByteArray() : null;
		} catch (UrfaException e) {
			logger.error("getBinary: failed");
			throw new UrfaInvocationException("getBinary failed", e);
		}
	}

	/**
	 * Send binary data to server as one value holding the raw bytes.
	 * 
	 * @see putInt()
	 * 
	 * @param b
	 */
	public void putBinary(byte[] b) throws UrfaInvocationException {
		if (b == null) {
			throw new UrfaInvocationException("Binary is null");
		}
		if (state != 0) {
			logger.error("putBinary: state not NOT_INVOKED");
			throw new UrfaInvocationException(
					"Illegal invocation state");
		}
		Attribute a;
		try {
			a = connection.newAttribute(5);
			a.putByteArray(b);
		} catch (UrfaException e) {
			logger.error("putBinary: failed");
			throw new UrfaInvocationException("putBinary failed", e);
		}
		putAttribute(a);
	}

	/**
	 * Read IP Address which consists of 1 byte of protocol version (4 or 6),
	 * followed by the IP address itself in it's network format. 5 bytes:
	 * IPv4, 17 bytes: IPv6
	 * 
	 * @return
	 */
	public InetAddress getIpAddress() throws UrfaInvocationException {
		if (working == false) {
			logger.error("getIpAddress: state is not INVOKED");
			throw new UrfaInvocationException("State is not INVOKED");
		}
		Attribute a = nextAttribute();
		if (a == null)
			return null;

		InetAddress newAddr = null;

		try {

			byte[] byteArray = a.getByteArray();
			// Only the type byte is checked here. An address part of the wrong length makes
			// getByAddress throw UnknownHostException, which is returned as null.
			if (byteArray[0] != 4 && byteArray[0] != 6)
				throw new UrfaException("Unknown address type");

			byte addressBytes[] = new byte[byteArray.length - 1];

			for (int i = 0; i < addressBytes.length; i++)
				addressBytes[i] = byteArray[i + 1];

			if (byteArray[0] == 4)
				newAddr = Inet4Address.getByAddress(addressBytes);
			else if (byteArray[0] == 6)
				newAddr = Inet6Address.getByAddress(null, addressBytes,
						null);

			return newAddr;
		} catch (UrfaException e) {
			logger.error("getIpAddress: failed");
			throw new UrfaInvocationException("getIpAddress failed", e);
		} catch (UnknownHostException e) {
			logger.warn("getIpAddress: unknown host");
			return null;
		}
	}

	/**
	 * Send IP Address which consists of 1 byte of protocol version (4 or 6),
	 * followed by the IP address itself in it's network format. 5 bytes:
	 * IPv4, 17 bytes: IPv6
	 */
	public void putIpAddress(InetAddress Addr) throws UrfaInvocationException {

		if (state != 0) {
			logger.error("putIpAddress: state not NOT_INVOKED");
			throw new UrfaInvocationException(
					"Illegal invocation state");
		}

		Attribute a;
		try {
			a = connection.newAttribute(5);

			// Prefix byte 4 or 6 followed by the raw address, for example 5 bytes for IPv4: 4, a,
			// b, c, d.
			byte[] addr = Addr.getAddress();
			byte[] addrWithType = new byte[addr.length + 1];

			for (int i = 1; i < addrWithType.length; i++)
				addrWithType[i] = addr[i - 1];

			if (Addr instanceof Inet4Address)
				addrWithType[0] = 4;
			else if (Addr instanceof Inet6Address)
				addrWithType[0] = 6;

			a.putByteArray(addrWithType);
		} catch (UrfaException e) {
			logger.error("putIpAddress: failed");
			throw new UrfaInvocationException("putIpAddress failed", e);
		}
		putAttribute(a);
	}

	/**
	 * Read int32 attribute sending back by server as an UNIX time_t, convert it
	 * into java.util.Date object and return it to caller
	 * 
	 * @see nextAttribute()
	 * @see getInt()
	 * 
	 * @return
	 */
	public Date getDate() throws UrfaInvocationException {
		// The value read is seconds. It is widened to long before multiplying, because
		// 1,000,000,000 s gives 1,000,000,000,000 ms, far past the int range.
		int millis = getInt();
		Date d = new Date(((long) millis) * 1000);
		return d;
	}

	/**
	 * Send java.util.Date object to server, converting it into int32 as an UNIX
	 * time_t. If the parameter passed is null - 0 is putting into buffer (unix
	 * null time)
	 * 
	 * @see putInt
	 * 
	 * @param d
	 */
	public void putDate(Date d) throws UrfaInvocationException {
		// Null is sent as 0, the epoch.
		if (d == null) {
			putInt(0);
			return;
		} else {
			// Milliseconds are truncated. Dates more than 2^31-1 seconds after the epoch do not
			// fit and wrap when cast to int.
			int millis = (int) (d.getTime() / 1000);
			putInt(millis);
		}
	}

	/**
	 * Read binary IP4 address from URFA attribute sent by server.
	 * 
	 * @see nextAttribute()
	 * 
	 * @return
	 */
	public Inet4Address getIp4() throws UrfaInvocationException {
		if (working == false) {
			logger.error("getIp4: state is not INVOKED");
			throw new UrfaInvocationException("State is not INVOKED");
		}
		Attribute a = nextAttribute();
		if (a == null)
			return null;
		byte[] bytes;
		try {
			bytes = a.getByteArray();
		} catch (UrfaException e) {
			logger.error("getIp4: failed");
			throw new UrfaInvocationException("getIp4 failed", e);
		}
		Inet4Address newAddr = null;
		try {
			// An array of illegal length makes getByAddress throw UnknownHostException, which is
			// reported as null.
			newAddr = (Inet4Address) Inet4Address.getByAddress(bytes);
		} catch (UnknownHostException e) {
			logger.warn("getIp4: unknown host");
			return null;
		}
		return newAddr;
	}

	/**
	 * Send binary IP4 address to the server as a URFA attribute
	 * 
	 * @param ip
	 */
	public void putIp4(Inet4Address ip) throws UrfaInvocationException {
		if (state != 0) {
			logger.error("putIp4: state not NOT_INVOKED");
			throw new UrfaInvocationException(
					"Illegal invocation state");
		}
		Attribute a;
		try {
			a = connection.newAttribute(5);
			a.putByteArray(ip.getAddress());
		} catch (UrfaException e) {
			logger.error("putIp4: failed");
			throw new UrfaInvocationException("putIp4 failed", e);
		}
		putAttribute(a);
	}

	/**
	 * Send the accumulated attributes into network immediately without
	 * switching to the working mode.
	 * 
	 * <p>
	 * On error closes the connection and notifies the connection reset
	 * listener before throwing UrfaInvocationException.
	 * 
	 * @throws UrfaInvocationException
	 */
	public void send() throws UrfaInvocationException {
		// Only a packet holding at least one attribute 5 is sent; otherwise the queued packet
		// stays. On failure the connection is closed and the reset listener is told with a null
		// argument before the exception is thrown.
		try {
			if (outgoing != null && outgoing.hasAttribute(5)) {
				connection.sendPacket(outgoing);
				outgoing = null;
			}
		} catch (UrfaException e) {
			try {
				connection.close();
			} catch (UrfaException e1) {
				logger.error("can't close connection",e1);
			}
			if (manager.connectionResetListener != null)
				manager.connectionResetListener.onConnectionReset(null);
			logger.error("invoke[" + function + "]: sending attributes failed");
			throw new UrfaInvocationException("Sending attributes failed", e);
		}
	}

	/**
	 * Begin call to remote function and start output of attributes
	 */
	public void start() throws UrfaInvocationException {
		// Guarded by started, so repeated calls from putAttribute send the invoke packet once. The
		// reply must have code 200 and carry attribute 3. Its attribute-5 values become the first
		// results read by nextAttribute.
		if (started == false) {
			if (state != 0) {
				logger.error("invoke: already invoked");
				throw new UrfaInvocationException(
						"The state is not NOT_INVOKED");
			}
			/* send invoke packet */
			logger.debug("invoke[" + function + "]: sending invoke packet");
			try {
				Packet pktCallRequest = connection
						.newPacket(201);
				Attribute attrCallRequest = connection
						.newAttribute(3);
				attrCallRequest.putInt(function);
				pktCallRequest.putAttribute(attrCallRequest);
				connection.sendPacket(pktCallRequest);
			} catch (UrfaException e) {
				try {
					connection.close();
				} catch (UrfaException e1) {
					logger.error("can't close connection",e1);
				}
				if (manager.connectionResetListener != null)
					manager.connectionResetListener.onConnectionReset(null);
				logger.error("invoke[" + function
						+ "]: error sending invoke packet");
				throw new UrfaInvocationException(
						"Error sending invoke packet", e);
			}

			/* receive result packet */
			Packet pktCallReply = null;
			logger.debug("invoke[" + function + "]: receiving invoke reply");
			try {
				pktCallReply = connection.receivePacket();
			} catch (UrfaException e) {
				try {
					connection.close();
				} catch (UrfaException e1) {
					logger.error("can't close connection",e1);
				}
				if (manager.connectionResetListener != null)
					manager.connectionResetListener.onConnectionReset(null);
				logger.error("invoke: coudn't receive invoke reply: " + e.getMessage());
				throw new UrfaInvocationException(e.getMessage(), e);
			}

			// Only send or receive failures close the connection. A wrong reply code leaves it
			// open and just fails the call.
			try {
				if (pktCallReply.getHeader().getCode() != 200
						|| !pktCallReply.hasAttribute(3)) {
					logger.error("invoke[" + function + "] failed: code = "
							+ pktCallReply.getHeader().getCode()
							+ ", has invoke attribute = "
							+ pktCallReply.hasAttribute(3));
					throw new UrfaInvocationException(
							"BeginCallFailedException");
				}
			} catch (UrfaInvocationException e) {
				logger.error("invoke: invocation failed");
				throw new UrfaInvocationException("Invoke failed", e);
			}

			/* get return value */
			try {
				if (pktCallReply.hasAttribute(5))
					attr = pktCallReply.getAttributes(5)
							.iterator();
				else
					attr = null;
			} catch (UrfaException e) {
				logger
						.error("invoke[" + function
								+ "]: getAttributes exception");
				throw new UrfaInvocationException("getAttributes exception");
			}
			started = true;

		}
	}

	/**
	 * Finish output and switch call to reading results
	 */
	public void endOutput() {
		// Nothing is flushed here. Calling this without send first leaves queued arguments unsent.
		logger.debug("invoke[" + function
				+ "] : switching to working mode");
		working = true;
		logger.info("Switching state to INVOKED");
		state = 1;
	}

	private int function;
	private int state;
	private boolean working;
	private UrfaManagerImpl manager;
	private ConnectionImpl connection;
	private Packet outgoing;
	/**
	 * Iterator over the attribute-5 values of the last received packet, or null when there are
	 * none.
	 */
	private Iterator attr;
	private static final Logger logger = Logger.getLogger(UrfaInvocationImpl.class);
	private ResourceBundleWrapper resource = Utils.getResourceWrapper();
	/**
	 * Bytes of attributes queued in the current outgoing packet. It is reset when putAttribute
	 * flushes.
	 */
	private int packetSize = 0;
	private boolean started = false;
}
