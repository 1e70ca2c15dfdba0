/*
 * Reads dealer settings for a user through invocation 9555. The user id from setUserId() is sent,
 * and the reply supplies an int followed by two doubles, stored in three fields read by their
 * getters. The getters throw IllegalStateException until call() has run, and setUserId() throws
 * once it has.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetDealerParameters {

    private UrfaManager manager;
    private boolean invoked = false;

    // in-params
    private int inUserId;

    // out-params
    private int outIsDealer;
    private double outCommisionCoef;
    private double outDefaultCommisionValue;

    public UrfaGetDealerParameters(UrfaManager manager) {
        this.manager = manager;
    }

    public void call()
        throws UrfaException {

        // Marking this first means that a failure inside the try block still locks the setter and
        // lets the getters return zeros.
        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(9555);
        try {
            invocation.putInt(this.inUserId);
            invocation.invoke();
            // The int is stored exactly as received; no conversion to a boolean happens here, so
            // callers compare the value themselves.
            this.outIsDealer = invocation.getInt();
            this.outCommisionCoef = invocation.getDouble();
            this.outDefaultCommisionValue = invocation.getDouble();
        }
        finally {
            invocation.close();
        }
    }

    public void setUserId(int inUserId) {
        if(this.invoked) {
            throw new IllegalStateException("Already invoked");
        }
        // Left at 0 if never set, and that 0 is what call() sends.
        this.inUserId = inUserId;
    }

    public int getIsDealer() {
        if(this.invoked) {
            return this.outIsDealer;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public double getCommisionCoef() {
        if(this.invoked) {
            return this.outCommisionCoef;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public double getDefaultCommisionValue() {
        if(this.invoked) {
            return this.outDefaultCommisionValue;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

}
