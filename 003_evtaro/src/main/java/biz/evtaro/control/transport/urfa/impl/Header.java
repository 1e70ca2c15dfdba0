package biz.evtaro.control.transport.urfa.impl;

import biz.evtaro.control.transport.urfa.UrfaException;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Header of a packet or of an attribute. For a packet it holds the packet code and the protocol
 * version; for an attribute it holds the attribute type and the length of the value alone (the
 * "packet size" that the put methods of {@link Attribute} set).
 * <p>
 * On the wire (big-endian) an attribute header is <code>u16 type | u16 total length</code>,
 * where the total length counts the 4 header bytes and the value; the packet header is written
 * by {@link Packet#write}.
 */
class Header {

	/** Bytes of an attribute header on the wire. */
	static final int SIZE = 4;

	private int code;
	private int version;
	private int packetSize;

	/**
	 * Creates an empty header.
	 */
	Header() {
	}

	/**
	 * Creates a header with a code and a protocol version.
	 * 
	 * @param code the packet code or attribute type
	 * @param version the protocol version
	 */
	Header(int code, int version) {
		this.code = code;
		this.version = version;
	}

	/**
	 * @return the packet code or attribute type
	 */
	int getCode() {
		return code;
	}

	/**
	 * @param code the packet code or attribute type
	 */
	void setCode(int code) {
		this.code = code;
	}

	/**
	 * @return the protocol version
	 */
	int getVersion() {
		return version;
	}

	/**
	 * @return for an attribute, the length of its value in bytes
	 */
	int getPacketSize() {
		return packetSize;
	}

	/**
	 * @param packetSize for an attribute, the length of its value in bytes
	 */
	void setPacketSize(int packetSize) {
		this.packetSize = packetSize;
	}

	/**
	 * Writes this header as an attribute header.
	 * 
	 * @param buffer the buffer to write to
	 * @throws UrfaException when the attribute is too long or the buffer is full
	 */
	void unparse(ByteBuffer buffer) throws UrfaException {
		if (packetSize + SIZE > 0xFFFF) {
			throw new UrfaException("Attribute too long");
		}
		try {
			buffer.putShort((short) code);
			buffer.putShort((short) (packetSize + SIZE));
		} catch (BufferOverflowException e) {
			throw new UrfaException("Packet too long", e);
		}
	}
}
