package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Single-use call that looks up an external account id: the result is the id of the account that
 * holds it, 0 when no account does. The account dialog checks its permission as 8250 together
 * with 8248 (setting the id).
 */
public class UrfaIsAccountExternalIdUsed {
    private UrfaManager manager;
    private boolean invoked;
    private String inExternalId = "";
    private int outAid;

    public UrfaIsAccountExternalIdUsed(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x7E21);
        try {
            invocation.putString(inExternalId);
            invocation.invoke();
            outAid = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    public void setExternalId(String inExternalId) {
        if (!invoked) {
            this.inExternalId = inExternalId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public int getAid() {
        if (invoked) {
            return outAid;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
