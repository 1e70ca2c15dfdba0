package biz.evtaro.control.transport.urfa.impl;

import biz.evtaro.control.transport.urfa.UrfaException;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ReadOnlyBufferException;
import java.nio.charset.Charset;

import org.apache.log4j.Logger;

/**
 * Attribute class In order to package client requests and server responses over
 * the network, the URFA protocol uses binary attributes. Unless otherwise
 * described in the specific message, the standard attribute of a binary message
 * has the following format: <F><L><H><V> where the <H> and <V> parts are as
 * follows:
 * <pre>
 *        | |   |             |
 *        0                   31
 *        |<----Value-------->|
 *   |    |    |
 *   0    8    16   
 *   |<-H->|<-Size->
 * </pre>
 * The <H> part is the Header and is defined as follows: - Bit 7 is used to
 * indicate no incoming traffic for the regular application—so traffic can
 * always flow in one direction (from the client to the server and/or from the
 * server to the client). The bit 7 will be set to one in the special messages
 * that contain a request to change the traffic direction for a regular
 * application. - Bit 6 has no particular use. - Bits 5 through 0 define one of
 * the attribute types listed in the table below and the corresponding values
 * are used in standard messages. The <Size> part is the 16-bit unsigned short
 * number indicating the total length of the attribute, including the H and Size
 * parts.
 * <p>
 * 
 * The <V> part is the Value of the attribute; a sequence of bytes in the
 * Most-Significant Byte first format (MSB first). The Value has a fixed or
 * variable size depending on the attribute type. For example, the Login
 * attribute uses a string made of 8-bit byte elements as the value, while the
 * URFB Key attribute has a fixed-size value of 32 bits. Each attribute must be
 * aligned on a 32-bit boundary, so the string values may need to be padded with
 * zeros.
 * <p>
 * 
 * Types of Attributes are defined by the LoginType Attribute type (not to be
 * confused with the Login Attribute type). It may have one of the following
 * values: - 1 = REGULAR - 2 = SYSTEM - 3 = CARD Each type defines the allowed
 * attributes that may be used in the same message. Each attribute must occur
 * once, so they may not be repeated. The <F> part of the attribute contains
 * flags: - When it is set to one, the requested user authentication method as
 * CHAP. This bit is ignored by the server and is actually used by the URFA
 * client to instruct the Socket class to transparently use the CHAP
 * authorization method.
 * 
 * NOTE: We will not support CARD and REGULAR CHAP type.
 * 
 * Unsupported types may cause the server to terminate the connection. The SOCKS
 * protocol and the URFB message format are described in the section "Using the
 * URFB with Standard Application".
 * 
 * It is not prohibited to mix the attributes of different types; however, the
 * undefined or unsupported behavior may result in this case.
 */
class Attribute {

    /**
     * Attribute type constants */
    public static final int ATTRIBUTE_LOGIN_TYPE = 1;
    public static final int ATTRIBUTE_LOGIN = 2;
    public static final int ATTRIBUTE_CALL = 3;
    public static final int ATTRIBUTE_TERMINATION = 4;
    public static final int ATTRIBUTE_DATA = 5;
    public static final int ATTRIBUTE_KEY = 6;
    public static final int ATTRIBUTE_CHAP_CHALLENGE = 8;
    public static final int ATTRIBUTE_CHAP_RESPONSE = 9;
    public static final int ATTRIBUTE_SSL_REQUEST = 10;

    /**
     * Type of login constants.
     */
    public static final int LOGIN_REGULAR = 1;
    public static final int LOGIN_SYSTEM = 2;
    public static final int LOGIN_CARD = 3;

    /**
     * SSL version constants.
     * Useful only in context of querying server if SSL is supported or required and
     * when connection must be converted to SSL when cst_data is sent over TCP or UDP
     */
    public static final int SSL_NONE = 0;
    public static final int SSL_TLS1 = 1;
    public static final int SSL_SSL3 = 2;
    public static final int SSL_SSL3_CERT = 3;
    public static final int SSL_TLS1_CERT = 5;

    /**
     * Version of packets/protocol described in this class
     */
    public static final int VERSION = 35;
    /**
     * Used as the UrfaException message by newHeader when the version is not exactly VERSION.
     */
    public static final String UNSUPPORTED_VERSION_EXCEPTION = "UnsupportedProtocolVersionException";

    /**
     * Request, answer or exception header
     */
    protected Header header;

    /**
     * Raw value of attribute. When parsing request, answer or exception, data
     * is stored in this byte array
     */
    protected ByteBuffer value;

    /**
     * Set per instance. Strings in this attribute are encoded and decoded as UTF-8.
     */
    protected Charset charset_;

    /**
     * Debug flag
     */
    public static final boolean debug = false;

    /**
     * Constructor. Creates new instance of Attribute class
     * @param header - request, answer or exception header
     * @throws IllegalArgumentException - throws if header is null
     */
    Attribute(Header header) {
        // A header is required because getType, every put method and unparse dereference it.
        if (header == null) {
            throw new IllegalArgumentException();
        }
        charset_ = Charset.forName("UTF8");
        this.header = header;
    }

    /**
     * Constructor. Creates new instance of Attribute class with Header.
     * @param code - header code
     * @param version - protocol version
     * @throws UrfaException - when header could not be created (see
     *         Attribute#newHeader(int code, int version) for exceptions details)
     */
    Attribute(int code, int version) throws UrfaException {
        // Fails before the object exists when version is anything other than VERSION (35).
        this(newHeader(code, version));
    }

    /**
     * Creates new header of version described in this class
     * @param code = header code, one of constans
     * @param version - if not equals to version from this class,
     *        UrfaException is thrown
     * @throws UrfaException - throws when protocol version differs from describing
     *         in this class
     * @return new header
     */
    static Header newHeader(int code, int version) throws UrfaException {
        // Only an exact match passes; both lower and higher versions are rejected.
        if (version != VERSION) {
            throw new UrfaException(UNSUPPORTED_VERSION_EXCEPTION);
        }
        Header header = new Header();
        header.setCode(code);
        return header;
    }

    /**
     * Returns header
     * @return - header
     */
    public Header getHeader() {
        return header;
    }

    /**
     * Returns attribute type from header
     * @return attribute type, one of constants
     */
    public int getType() {
        return header.getCode();
    }

    /**
     * Returns byte stored in attribute.
     * @return byte
     * @throws UrfaException - throws if underflow of attribute data occured
     */
    public byte getByte() throws UrfaException {
        // The typed getters share one rule: the value must be exactly the size of the type.
        // Rewinding lets repeated reads start at 0. Too few bytes raise BufferUnderflowException,
        // rethrown as UrfaException, and extra bytes fail the remaining check. For example, an
        // 8-byte value read by getInt yields 4 bytes and throws because 4 remain.
        try {
            value.rewind();
            byte b = value.get();
            if (value.remaining() > 0) {
                throw new UrfaException("GetAttributeValueException");
            } else {
                return b;
            }
        } catch (BufferUnderflowException e) {
            throw new UrfaException("GetAttributeValueException", e);
        }
    }

    /**
     * Stores byte.
     * @param b - value
     * @throws UrfaException - thows if operation fails.
     */
    public void putByte(byte b) throws UrfaException {
        try {
            // The put methods share one rule: the header gets the value length alone (here 1), and
            // value is replaced by a fresh buffer, so only the last stored value survives. The
            // buffer is left positioned at its end, which is why getters and unparse rewind first.
            header.setPacketSize(1);
            allocateBuffer(1);
            value.put(b);
        } catch (BufferOverflowException e) {
            throw new UrfaException("PutAttributeValueException", e);
        } catch (ReadOnlyBufferException e) {
            throw new UrfaException("PutAttributeValueException", e);
        }
    }

    /**
     * Return byte array stored in this attribute
     * @return byte array
     */
    public byte[] getByteArray() throws UrfaException {
        try {
            value.rewind();
            // Unlike the typed getters, this takes every byte with no size check, and an empty
            // value gives an empty array. The result is a new array, so changing it does not alter
            // the attribute.
            byte[] b = new byte[value.remaining()];
            value.get(b);
            return b;
        } catch (BufferUnderflowException e) {
            throw new UrfaException("GetAttributeValueException", e);
        }
    }

    /**
     * Stores byte array in this attribute
     * @param bytes - byte array
     * @throws UrfaException when operation fails
     */
    public void putByteArray(byte[] bytes) throws UrfaException {
        try {
            // The header size is the array length, recorded before the buffer is allocated. A null
            // array throws NullPointerException here.
            header.setPacketSize(bytes.length);
            allocateBuffer(bytes.length);
            value.put(bytes);
        } catch (BufferOverflowException e) {
            throw new UrfaException("PutAttributeValueException", e);
        } catch (ReadOnlyBufferException e) {
            throw new UrfaException("PutAttributeValueException", e);
        }
    }

    /**
     * Returns char stored in this attribute.
     * @return char
     * @throws UrfaException when operation fails.
     */
    public char getChar() throws UrfaException {
        try {
            value.rewind();
            // Reads 2 bytes in big-endian order; the value must be exactly 2 bytes long.
            char c = value.getChar();
            if (value.remaining() > 0) {
                throw new UrfaException("GetAttributeValueException");
            } else {
                return c;
            }
        } catch (BufferUnderflowException e) {
            throw new UrfaException("GetAttributeValueException", e);
        }
    }

    /**
     * Stores char in attribute.
     * @param c - char
     * @throws UrfaException when operation fails.
     */
    public void putChar(char c) throws UrfaException {
        try {
            header.setPacketSize(2);
            allocateBuffer(2);
            value.putChar(c);
        } catch (BufferOverflowException e) {
            throw new UrfaException("PutAttributeValueException", e);
        } catch (ReadOnlyBufferException e) {
            throw new UrfaException("PutAttributeValueException", e);
        }
    }

    /**
     * Returns double stored in attribute.
     * @return double
     * @throws UrfaException when operation fails.
     */
    public double getDouble() throws UrfaException {
        try {
            value.rewind();
            double d = value.getDouble();
            if (value.remaining() > 0) {
                throw new UrfaException("GetAttributeValueException");
            } else {
                return d;
            }
        } catch (BufferUnderflowException e) {
            throw new UrfaException("GetAttributeValueException", e);
        }
    }

    /**
     * Stores double in attribute.
     * @param d - double
     * @throws UrfaException - when operation fails.
     */
    public void putDouble(double d) throws UrfaException {
        try {
            header.setPacketSize(8);
            allocateBuffer(8);
            value.putDouble(d);
        } catch (BufferOverflowException e) {
            throw new UrfaException("PutAttributeValueException", e);
        } catch (ReadOnlyBufferException e) {
            throw new UrfaException("PutAttributeValueException", e);
        }
    }

    /**
     * Returns float stored in attribute.
     * @return float
     * @throws UrfaException - when operation fails.
     */
    public float getFloat() throws UrfaException {
        try {
            value.rewind();
            float f = value.getFloat();
            if (value.remaining() > 0) {
                throw new UrfaException("GetAttributeValueException");
            } else {
                return f;
            }
        } catch (BufferUnderflowException e) {
            throw new UrfaException("GetAttributeValueException", e);
        }
    }

    /**
     * Stores float in attribute.
     * @param f - float
     * @throws UrfaException - when operation fails.
     */
    public void putFloat(float f) throws UrfaException {
        try {
            header.setPacketSize(4);
            allocateBuffer(4);
            value.putFloat(f);
        } catch (BufferOverflowException e) {
            throw new UrfaException("PutAttributeValueException", e);
        } catch (ReadOnlyBufferException e) {
            throw new UrfaException("PutAttributeValueException", e);
        }
    }

    /**
     * Returns int stored in attribute.
     * @return int
     * @throws UrfaException - when operation fails.
     */
    public int getInt() throws UrfaException {
        try {
            value.rewind();
            int i = value.getInt();
            if (value.remaining() > 0) {
                throw new UrfaException("GetAttributeValueException");
            } else {
                return i;
            }
        } catch (BufferUnderflowException e) {
            throw new UrfaException("GetAttributeValueException", e);
        }
    }

    /**
     * Stores int in attribute.
     * @param i - int
     * @throws UrfaException - when operation fails.
     */
    public void putInt(int i) throws UrfaException {
        try {
            header.setPacketSize(4);
            allocateBuffer(4);
            value.putInt(i);
        } catch (BufferOverflowException e) {
            throw new UrfaException("PutAttributeValueException", e);
        } catch (ReadOnlyBufferException e) {
            throw new UrfaException("PutAttributeValueException", e);
        }
    }

    /**
     * Returns long stored in attribute.
     * @return long
     * @throws UrfaException - when operation fails.
     */
    public long getLong() throws UrfaException {
        try {
            value.rewind();
            long l = value.getLong();
            if (value.remaining() > 0) {
                throw new UrfaException("GetAttributeValueException");
            } else {
                return l;
            }
        } catch (BufferUnderflowException e) {
            throw new UrfaException("GetAttributeValueException", e);
        }
    }

    /**
     * Stores long in attribute.
     * @param l - long
     * @throws UrfaException - when operation fails.
     */
    public void putLong(long l) throws UrfaException {
        try {
            header.setPacketSize(8);
            allocateBuffer(8);
            value.putLong(l);
        } catch (BufferOverflowException e) {
            throw new UrfaException("PutAttributeValueException", e);
        } catch (ReadOnlyBufferException e) {
            throw new UrfaException("PutAttributeValueException", e);
        }
    }

    /**
     * Returns short stored in attribute.
     * @return short
     * @throws UrfaException when operation fails.
     */
    public short getShort() throws UrfaException {
        try {
            value.rewind();
            short s = value.getShort();
            if (value.remaining() > 0) {
                throw new UrfaException("GetAttributeValueException");
            } else {
                return s;
            }
        } catch (BufferUnderflowException e) {
            throw new UrfaException("GetAttributeValueException", e);
        }
    }

    /**
     * Stores short in attribute.
     * @param s - short
     * @throws UrfaException - when operation fails.
     */
    public void putShort(short s) throws UrfaException {
        try {
            header.setPacketSize(2);
            allocateBuffer(2);
            value.putShort(s);
        } catch (BufferOverflowException e) {
            throw new UrfaException("PutAttributeValueException", e);
        } catch (ReadOnlyBufferException e) {
            throw new UrfaException("PutAttributeValueException", e);
        }
    }

    /**
     * Returns string stored in attribute.
     * @return string
     * @throws UrfaException when operation fails.
     */
    public String getString() throws UrfaException {
        value.rewind();
        // Charset.decode consumes every remaining byte and replaces malformed sequences instead of
        // throwing.
        String s = charset_.decode(value).toString();
        if (value.remaining() > 0) {
            throw new UrfaException("GetAttributeValueException");
        } else {
            return s;
        }
    }

    /**
     * Stores String in attribute.
     * @param s - string
     * @throws UrfaException when operation fails.
     */
    public void putString(String s) throws UrfaException {
        // Null is rejected before the current value or header size is touched.
        if (s == null) {
            throw new IllegalArgumentException();
        }
        // This buffer comes from the encoder, positioned at 0, rather than from allocateBuffer.
        value = charset_.encode(s);
        try {
            // The size is the encoded byte count, not the character count: "abc" gives 3, "é"
            // gives 2. A failure here is reported as UrfaException.
            header.setPacketSize(s.getBytes(charset_.displayName()).length);
        } catch (Exception e) {
            throw new UrfaException("Unsupported encoding");
        }
    }

    /**
     * Parse received data
     * @param buffer - byte buffer
     * @throws UrfaException
     */
    public void parse(ByteBuffer buffer) throws UrfaException {
        // The header must already hold the packet size. Exactly that many bytes are copied and
        // buffer advances by the same amount. If fewer bytes remain, BufferUnderflowException
        // propagates unconverted. array() works because allocate returns a heap-backed buffer.
        allocateBuffer(header.getPacketSize());
        buffer.get(value.array());
    }

    /**
     * Prepare data for sending.
     * @param buffer - byte buffer
     * @throws UrfaException
     */
    public void unparse(ByteBuffer buffer) throws UrfaException {
        // The header is written before the value. An attribute that was never given a value writes
        // the header alone.
        header.unparse(buffer);
        if (value != null) {
            // The rewind is needed because the put methods leave position at the end; without it
            // nothing after the header would be copied. Copying then moves value to its limit.
            value.rewind();
            buffer.put(value);
        }
    }

    private void allocateBuffer(int size) {
        value = ByteBuffer.allocate(size);
        // Big-endian matches the MSB-first value format in the class description. It is also the
        // ByteBuffer default, set here explicitly.
        value.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Builds a hex dump with one space between bytes, so bytes 0x0A and 0xFF give "0A FF". The
     * buffer is rewound first and left at its limit.
     */
    private String printBuffer(ByteBuffer buffer) {
        StringBuffer s = new StringBuffer();
        char space = 0x20;
        String hex = "0123456789ABCDEF";
        buffer.rewind();
        while (buffer.remaining() > 0) {
            byte b = buffer.get();
            // The 0xf mask handles negative bytes: (byte)0xFF is -1, -1 >> 4 is still -1, and &
            // 0xf gives 15, which is 'F'.
            char c1 = hex.charAt((b >> 4) & 0xf);
            char c2 = hex.charAt(b & 0xf);
            if (s.length() > 0)
                s.append(space);
            s.append(c1);
            s.append(c2);
        }
        return s.toString();
    }

    private static final Logger LOG = Logger.getLogger( Attribute.class );
    
} // class Attribute
