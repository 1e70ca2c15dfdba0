/*
 * Declares a typed call: arguments are written with the put methods, the call runs with invoke,
 * send or start, results are read back with the get methods, and getState reports progress as one
 * of the three state constants. Every method except getState and endOutput can throw
 * UrfaInvocationException.
 */
package biz.evtaro.control.transport.urfa;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Date;

public interface UrfaInvocation {
    /**
     * The states run from not yet invoked (0), to invoked (1), to closed (2).
     */
    static final int NOT_INVOKED = 0;
    static final int INVOKED = 1;
    static final int CLOSED = 2;

    int getState();
    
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

    void putString(String value) throws UrfaInvocationException;

    Date getDate() throws UrfaInvocationException;

    void putDate(Date value) throws UrfaInvocationException;
    
    Inet4Address getIp4() throws UrfaInvocationException;

    InetAddress getIpAddress() throws UrfaInvocationException;

    void putIpAddress(InetAddress value) throws UrfaInvocationException;

    void putIp4(Inet4Address value) throws UrfaInvocationException;
    
    void send() throws UrfaInvocationException;
    
    void start() throws UrfaInvocationException;
    
    /**
     * Declared without a checked exception, unlike the read, write and call methods.
     */
    void endOutput();

}
