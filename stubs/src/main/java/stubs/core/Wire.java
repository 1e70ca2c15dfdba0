/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The packet framing of the core protocol, big-endian:
 * <pre>
 * packet    : u8 code | u8 version (35) | u16 total length (4 + attributes) | attributes
 * attribute : u16 code | u16 total length (4 + value length)               | value
 * </pre>
 */
final class Wire {

	/** The protocol version every packet carries. */
	static final int VERSION = 35;

	/** Packet codes. */
	static final int HELLO = 192, ACCESS_REQUEST = 193, ACCESS_ACCEPT = 194, ACCESS_REJECT = 195,
			DATA = 200, CALL = 201, TERMINATE = 203;

	/** Attribute codes. */
	static final int LOGIN = 2, FUNCTION = 3, END = 4, VALUE = 5, CHALLENGE = 8, RESPONSE = 9,
			SSL_REQUEST = 10;

	private Wire() {
	}

	/**
	 * One packet: a code and its attributes in order.
	 */
	static final class Packet {
		final int code;
		final List<Integer> codes = new ArrayList<Integer>();
		final List<byte[]> values = new ArrayList<byte[]>();

		/**
		 * @param code the packet code
		 */
		Packet(int code) {
			this.code = code;
		}

		/**
		 * Appends an attribute.
		 * 
		 * @param attr the attribute code
		 * @param value its value
		 * @return this packet
		 */
		Packet add(int attr, byte[] value) {
			codes.add(attr);
			values.add(value);
			return this;
		}

		/**
		 * @param attr an attribute code
		 * @return the value of the first attribute with this code, or null
		 */
		byte[] get(int attr) {
			for (int i = 0; i < codes.size(); i++) {
				if (codes.get(i) == attr) {
					return values.get(i);
				}
			}
			return null;
		}

		/**
		 * @param attr an attribute code
		 * @return the values of all attributes with this code, in order
		 */
		List<byte[]> getAll(int attr) {
			List<byte[]> list = new ArrayList<byte[]>();
			for (int i = 0; i < codes.size(); i++) {
				if (codes.get(i) == attr) {
					list.add(values.get(i));
				}
			}
			return list;
		}

		/**
		 * @return bytes this packet takes on the wire
		 */
		int size() {
			int size = 4;
			for (byte[] v : values) {
				size += 4 + v.length;
			}
			return size;
		}
	}

	/**
	 * Reads exactly one packet.
	 * 
	 * @param in the stream
	 * @return the packet
	 * @throws IOException when the stream ends or the packet is malformed
	 */
	static Packet read(DataInputStream in) throws IOException {
		int code = in.readUnsignedByte();
		int version = in.readUnsignedByte();
		int total = in.readUnsignedShort();
		if (version != VERSION || total < 4) {
			throw new IOException("Malformed packet: version " + version + ", length " + total);
		}
		byte[] body = new byte[total - 4];
		in.readFully(body);
		ByteBuffer buffer = ByteBuffer.wrap(body);
		Packet packet = new Packet(code);
		while (buffer.hasRemaining()) {
			if (buffer.remaining() < 4) {
				throw new EOFException("Malformed attribute");
			}
			int attr = buffer.getShort() & 0xFFFF;
			int length = (buffer.getShort() & 0xFFFF) - 4;
			if (length < 0 || length > buffer.remaining()) {
				throw new IOException("Malformed attribute " + attr);
			}
			byte[] value = new byte[length];
			buffer.get(value);
			packet.add(attr, value);
		}
		return packet;
	}

	/**
	 * Writes a packet in one write and flushes it.
	 * 
	 * @param out the stream
	 * @param packet the packet
	 * @throws IOException when the stream fails or the packet is too long
	 */
	static void write(OutputStream out, Packet packet) throws IOException {
		int size = packet.size();
		if (size > 0xFFFF) {
			throw new IOException("Packet too long: " + size);
		}
		ByteBuffer buffer = ByteBuffer.allocate(size);
		buffer.put((byte) packet.code).put((byte) VERSION).putShort((short) size);
		for (int i = 0; i < packet.values.size(); i++) {
			byte[] v = packet.values.get(i);
			buffer.putShort(packet.codes.get(i).shortValue()).putShort((short) (4 + v.length)).put(v);
		}
		out.write(buffer.array());
		out.flush();
	}

	/**
	 * @param i a value
	 * @return its 4 big-endian bytes
	 */
	static byte[] intBytes(int i) {
		return ByteBuffer.allocate(4).putInt(i).array();
	}
}
