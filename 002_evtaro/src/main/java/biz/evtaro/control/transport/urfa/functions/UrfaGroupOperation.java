/*
 * Sends a group operation request with function code 0x240A and reads back an error code and a
 * message. The four integer inputs are set through setters before call(). Setters throw once
 * call() has started, and getters throw before it has. An input left unset is sent as 0.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGroupOperation {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inGroupId;
    private int inGroupOp;
    private int inTpidFrom;
    private int inTpidTo;
    private int outErrorCode;
    private String outErrorMessage;

    public UrfaGroupOperation(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x240A);
        try {
            // The write order must match what the server expects: group id, operation, then the
            // from and to values of the range.
            invocation.putInt(inGroupId);
            invocation.putInt(inGroupOp);
            invocation.putInt(inTpidFrom);
            invocation.putInt(inTpidTo);
            invocation.invoke();
            // The result is reported through this code and message, not through an exception, so
            // the caller must inspect getErrorCode() itself.
            outErrorCode = invocation.getInt();
            outErrorMessage = invocation.getString();
        } finally {
            invocation.close();
        }
    }

    /**
     * Each setter follows this guard: it stores the value only before call(), and afterwards
     * throws IllegalStateException so inputs cannot change once they have been sent.
     */
    public void setGroupId(int inGroupId) {
        if (!invoked)
            this.inGroupId = inGroupId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setGroupOp(int inGroupOp) {
        if (!invoked)
            this.inGroupOp = inGroupOp;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setTpidFrom(int inTpidFrom) {
        if (!invoked)
            this.inTpidFrom = inTpidFrom;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setTpidTo(int inTpidTo) {
        if (!invoked)
            this.inTpidTo = inTpidTo;
        else
            throw new IllegalStateException("Already invoked");
    }

    public int getErrorCode() {
        if (invoked)
            return outErrorCode;
        else throw new IllegalStateException("Didn't invoke");
    }

    public String getErrorMessage() {
        if (invoked)
            return outErrorMessage;
        else throw new IllegalStateException("Didn't invoke");
    }

}
