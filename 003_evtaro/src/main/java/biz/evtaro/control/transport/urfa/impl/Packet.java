package biz.evtaro.control.transport.urfa.impl;

import biz.evtaro.control.transport.urfa.UrfaException;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One protocol packet: a header with code and version, and attributes kept in the order they
 * were put or received (values are positional).
 * <p>
 * On the wire (big-endian): <code>u8 code | u8 version | u16 total length | attributes</code>,
 * where the total length counts the 4 header bytes and all attributes, and each attribute is
 * <code>u16 type | u16 total length | value</code>.
 */
class Packet {

	/** Bytes of a packet header on the wire. */
	private static final int HEADER_SIZE = 4;
	/** Largest packet the 16-bit length can describe. */
	private static final int MAX_SIZE = 0xFFFF;

	private final Header header;
	private final List<Attribute> attributes = new ArrayList<Attribute>();
	/** Bytes the packet takes on the wire. */
	private int size = HEADER_SIZE;

	/**
	 * Creates an empty packet.
	 * 
	 * @param code the packet code
	 * @param version the protocol version
	 */
	Packet(int code, int version) {
		header = new Header(code, version);
	}

	/**
	 * @return the packet header
	 */
	Header getHeader() {
		return header;
	}

	/**
	 * @param type an attribute type
	 * @return true if the packet holds an attribute of this type
	 */
	boolean hasAttribute(int type) {
		for (Attribute a : attributes) {
			if (a.getType() == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param type an attribute type
	 * @return the first attribute of this type
	 * @throws UrfaException when the packet holds none
	 */
	Attribute getAttribute(int type) throws UrfaException {
		for (Attribute a : attributes) {
			if (a.getType() == type) {
				return a;
			}
		}
		throw new UrfaException("No attribute " + type);
	}

	/**
	 * @param type an attribute type
	 * @return the attributes of this type in packet order, possibly none
	 * @throws UrfaException never for a well-formed packet
	 */
	List<Attribute> getAttributes(int type) throws UrfaException {
		List<Attribute> list = new ArrayList<Attribute>();
		for (Attribute a : attributes) {
			if (a.getType() == type) {
				list.add(a);
			}
		}
		return list;
	}

	/**
	 * Appends an attribute.
	 * 
	 * @param attribute the attribute
	 * @throws UrfaException when the packet would grow past the 16-bit length
	 */
	void putAttribute(Attribute attribute) throws UrfaException {
		int attrSize = Header.SIZE + attribute.getHeader().getPacketSize();
		if (size + attrSize > MAX_SIZE) {
			throw new UrfaException("Packet too long");
		}
		attributes.add(attribute);
		size += attrSize;
	}

	/**
	 * Reads exactly one packet from the stream, without reading ahead.
	 * 
	 * @param in the stream
	 * @return the packet
	 * @throws IOException when the stream fails or ends
	 * @throws UrfaException when the packet is malformed
	 */
	static Packet read(InputStream in) throws IOException, UrfaException {
		DataInputStream din = new DataInputStream(in);
		byte[] head = new byte[HEADER_SIZE];
		try {
			din.readFully(head);
		} catch (EOFException e) {
			throw new EOFException("Connection closed by server");
		}
		ByteBuffer hb = ByteBuffer.wrap(head);
		Packet packet = new Packet(hb.get() & 0xFF, hb.get() & 0xFF);
		int total = hb.getShort() & 0xFFFF;
		if (total < HEADER_SIZE) {
			throw new UrfaException("Malformed packet");
		}
		byte[] body = new byte[total - HEADER_SIZE];
		try {
			din.readFully(body);
		} catch (EOFException e) {
			throw new EOFException("Connection closed by server");
		}
		ByteBuffer buffer = ByteBuffer.wrap(body);
		try {
			while (buffer.hasRemaining()) {
				Header h = new Header(buffer.getShort() & 0xFFFF, packet.header.getVersion());
				int length = buffer.getShort() & 0xFFFF;
				if (length < Header.SIZE || length - Header.SIZE > buffer.remaining()) {
					throw new UrfaException("Malformed attribute");
				}
				h.setPacketSize(length - Header.SIZE);
				Attribute a = new Attribute(h);
				a.parse(buffer);
				packet.putAttribute(a);
			}
		} catch (BufferUnderflowException e) {
			throw new UrfaException("Malformed attribute", e);
		}
		return packet;
	}

	/**
	 * Writes the packet to the stream in one write and flushes it.
	 * 
	 * @param out the stream
	 * @param packet the packet
	 * @throws IOException when the stream fails
	 * @throws UrfaException when an attribute cannot be written
	 */
	static void write(OutputStream out, Packet packet) throws IOException, UrfaException {
		ByteBuffer buffer = ByteBuffer.allocate(packet.size);
		buffer.put((byte) packet.header.getCode());
		buffer.put((byte) packet.header.getVersion());
		buffer.putShort((short) packet.size);
		for (Attribute a : packet.attributes) {
			a.unparse(buffer);
		}
		out.write(buffer.array());
		out.flush();
	}
}
