package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Single-use call that asks the core to create an IPTV access card for an account. The result is
 * 0 when the request is refused; the card number comes later through UrfaGetAccessCardStatus.
 */
public class UrfaCreateAccessCard {
    private UrfaManager manager;
    private boolean invoked;
    private int inAccountId;
    private int outResult;

    public UrfaCreateAccessCard(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x7E25);
        try {
            invocation.putInt(inAccountId);
            invocation.invoke();
            outResult = invocation.getInt();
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

    public int getResult() {
        if (invoked) {
            return outResult;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
