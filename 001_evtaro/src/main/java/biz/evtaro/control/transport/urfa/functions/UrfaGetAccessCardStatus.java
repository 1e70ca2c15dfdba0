package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Single-use call that reads the IPTV access card state of an account: the card number when it
 * has one, 0 when it has none, negative while a requested card is being made. The account dialog
 * checks its permission as 17674.
 */
public class UrfaGetAccessCardStatus {
    private UrfaManager manager;
    private boolean invoked;
    private int inAccountId;
    private int outStatus;

    public UrfaGetAccessCardStatus(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x7E26);
        try {
            invocation.putInt(inAccountId);
            invocation.invoke();
            outStatus = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    public void setAccountId(int inAccountId) {
        if (!invoked) {
            this.inAccountId = inAccountId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public int getStatus() {
        if (invoked) {
            return outStatus;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
