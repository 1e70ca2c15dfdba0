/*
 * Asks for the rate of one currency through invocation 10516, sending the currency id and reading
 * back a double rate and a string error code. setCurrencyId() is accepted only before call(), and
 * getRate() and getErrorCode() only after it; each throws IllegalStateException otherwise.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetCurrencyRateRbc {

    private UrfaManager manager;
    private boolean invoked = false;

    // in-params
    private int inCurrencyId;

    // out-params
    private double outRate;
    private String outErrorCode;

    public UrfaGetCurrencyRateRbc(UrfaManager manager) {
        this.manager = manager;
    }

    public void call()
        throws UrfaException {

        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(10516);
        try {
            invocation.putInt(this.inCurrencyId);
            invocation.invoke();
            // The rate is read before the error code. Nothing here inspects the error string, so
            // callers check getErrorCode() themselves before relying on the rate.
            this.outRate = invocation.getDouble();
            this.outErrorCode = invocation.getString();
        }
        finally {
            invocation.close();
        }
    }

    /**
     * Without this call, call() sends the default id 0.
     */
    public void setCurrencyId(int inCurrencyId) {
        if(this.invoked) {
            throw new IllegalStateException("Already invoked");
        }
        this.inCurrencyId = inCurrencyId;
    }

    public double getRate() {
        if(this.invoked) {
            return this.outRate;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public String getErrorCode() {
        if(this.invoked) {
            return this.outErrorCode;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

}
