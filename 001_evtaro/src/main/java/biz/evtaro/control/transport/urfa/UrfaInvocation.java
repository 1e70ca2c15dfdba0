/*
 * Describes one request/response exchange with a remote function. The callers shown get it from
 * UrfaManager.startInvocation with a function id, write typed inputs with the put methods, call
 * invoke, read results with the parameterless get methods, and close it in a finally block.
 * getState reports the lifecycle as one of the int constants below.
 */
package biz.evtaro.control.transport.urfa;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Date;

public interface UrfaInvocation {
	/**
	 * Possible getState values; they are plain ints, so compare against these constants rather
	 * than literals.
	 */
	public static final int NOT_INVOKED = 0;
	public static final int INVOKED = 1;
	public static final int CLOSED = 2;
	int getState();
	/**
	 * The callers here put every input before invoke and read outputs only after it returns.
	 */
	void invoke() throws UrfaInvocationException;
	void close() throws UrfaInvocationException;
	
	boolean getBoolean() throws UrfaInvocationException;
	void putBoolean(boolean value) throws UrfaInvocationException;
	
	int getInt() throws UrfaInvocationException;
	void putInt(int value) throws UrfaInvocationException;

	long getLong() throws UrfaInvocationException;
	void putLong(long value) throws UrfaInvocationException;

	double getDouble() throws UrfaInvocationException;
	void putDouble(double value) throws UrfaInvocationException;
	
	String getString() throws UrfaInvocationException;
	String getText() throws UrfaInvocationException;
	byte[] getBinary() throws UrfaInvocationException;
	void putString(String value) throws UrfaInvocationException;
	void putBinary(byte[] value) throws UrfaInvocationException;
	
	Date getDate() throws UrfaInvocationException;
	void putDate(Date value) throws UrfaInvocationException;
	
	Inet4Address getIp4() throws UrfaInvocationException;
	InetAddress getIpAddress() throws UrfaInvocationException;
	void putIpAddress(InetAddress value) throws UrfaInvocationException;
	void putIp4(Inet4Address value) throws UrfaInvocationException;

	void send() throws UrfaInvocationException;
	
	void start() throws UrfaInvocationException;

	void endOutput();
}
