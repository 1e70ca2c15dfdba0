/*
 * Sends an entity type, an entity id, a status value and a string id in one request and keeps the
 * int reply. The four values go out in that order, which must match what the server reads. Setters
 * work only before call() and getResult() only after it, and the invocation closes in finally even
 * on error.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSetIcStatus {
    private UrfaManager manager;
    private boolean invoked;
    private int inEntityType;
    private int inEntityId;
    private int inIcStatus;
    /**
     * This is null until setIcId is called; unlike the external id in the save-account call, it
     * has no empty-string default.
     */
    private String inIcId;
    private int outResult;

    public UrfaSetIcStatus(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(81926);
        try {
            invocation.putInt(inEntityType);
            invocation.putInt(inEntityId);
            invocation.putInt(inIcStatus);
            invocation.putString(inIcId);
            invocation.invoke();
            // The reply is read only after invoke(); if invoke throws, invoked is already true and
            // outResult stays 0, so getResult() then returns 0.
            outResult = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    public void setEntityType(int inEntityType) {
        if (!invoked) {
            this.inEntityType = inEntityType;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setEntityId(int inEntityId) {
        if (!invoked) {
            this.inEntityId = inEntityId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setIcStatus(int inIcStatus) {
        if (!invoked) {
            this.inIcStatus = inIcStatus;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setIcId(String inIcId) {
        if (!invoked) {
            this.inIcId = inIcId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public int getResult() {
        if (invoked) {
            return outResult;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
