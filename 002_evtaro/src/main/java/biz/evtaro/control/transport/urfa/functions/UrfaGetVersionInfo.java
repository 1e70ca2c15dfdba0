/*
 * Fetches eight text values from the server in one URFA invocation and exposes them through
 * read-only getters. A caller builds it with a UrfaManager, runs call() once, then reads the
 * results. Every getter throws IllegalStateException until call() has started. call() opens an
 * invocation with function code 0x500A, sends no arguments, reads the strings in a fixed order,
 * and closes the invocation in a finally block.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetVersionInfo {
    private UrfaManager manager;
    /**
     * Set to true at the very start of call(), before any exchange. If the call then throws, the
     * getters stop throwing and return whatever fields were still unread, which are null.
     */
    private boolean invoked = false;
    private String outName;
    private String outCountry;
    private String outRegion;
    private String outCity;
    private String outAddress;
    private String outEmail;
    private String outPhone;
    private String outWeb;

    public UrfaGetVersionInfo(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x500A);
        try {
            invocation.invoke();
            // The reads must follow the reply layout: name, country, region, city, address, email,
            // phone, web. Swapping two lines would assign values to the wrong fields without any
            // error.
            outName = invocation.getString();
            outCountry = invocation.getString();
            outRegion = invocation.getString();
            outCity = invocation.getString();
            outAddress = invocation.getString();
            outEmail = invocation.getString();
            outPhone = invocation.getString();
            outWeb = invocation.getString();
        } finally {
            // Runs whether invoke() or a read throws, so the invocation is closed on every path
            // out of call().
            invocation.close();
        }
    }

    /**
     * Each getter follows this guard: it returns the stored field only after call() has begun, and
     * throws IllegalStateException otherwise.
     */
    public String getName() {
        if (invoked)
            return outName;
        else throw new IllegalStateException("Didn't invoke");
    }

    public String getCountry() {
        if (invoked)
            return outCountry;
        else throw new IllegalStateException("Didn't invoke");
    }

    public String getRegion() {
        if (invoked)
            return outRegion;
        else throw new IllegalStateException("Didn't invoke");
    }

    public String getCity() {
        if (invoked)
            return outCity;
        else throw new IllegalStateException("Didn't invoke");
    }

    public String getAddress() {
        if (invoked)
            return outAddress;
        else throw new IllegalStateException("Didn't invoke");
    }

    public String getEmail() {
        if (invoked)
            return outEmail;
        else throw new IllegalStateException("Didn't invoke");
    }

    public String getPhone() {
        if (invoked)
            return outPhone;
        else throw new IllegalStateException("Didn't invoke");
    }

    public String getWeb() {
        if (invoked)
            return outWeb;
        else throw new IllegalStateException("Didn't invoke");
    }

}
