/*
 * Sends an account id and an external identifier in one request and keeps the single int the
 * server returns. Set both values, run call() once, then read getResult(); setters throw after
 * call(), and getResult() throws before it. The invocation is closed in finally whether or not the
 * call succeeds.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSetAccountExternalId {
    private UrfaManager manager;
    private boolean invoked;
    private int inAid;
    /**
     * No default is assigned, so this is null when setExternalId is never called.
     */
    private String inExternalId;
    private int outResult;

    public UrfaSetAccountExternalId(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(8248);
        try {
            invocation.putInt(inAid);
            invocation.putString(inExternalId);
            invocation.invoke();
            outResult = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    public void setAid(int inAid) {
        if (!invoked) {
            this.inAid = inAid;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setExternalId(String inExternalId) {
        if (!invoked) {
            this.inExternalId = inExternalId;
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
