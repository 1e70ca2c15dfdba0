package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Single-use call, as a dealer, that reads the payment an account requires: what must be paid to
 * bring its balance back within its credit.
 */
public class UrfaDealerGetRequirementPayment {
    private UrfaManager manager;
    private boolean invoked;
    private int inAccountId;
    private double outResult;

    public UrfaDealerGetRequirementPayment(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x7E24);
        try {
            invocation.putInt(inAccountId);
            invocation.invoke();
            outResult = invocation.getDouble();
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

    public double getResult() {
        if (invoked) {
            return outResult;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
