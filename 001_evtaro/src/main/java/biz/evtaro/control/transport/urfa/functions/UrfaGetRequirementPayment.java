package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Single-use call, as an administrator, that reads the payment an account requires: what must be paid to
 * bring its balance back within its credit.
 */
public class UrfaGetRequirementPayment {
    private UrfaManager manager;
    private boolean invoked;
    private int inAccountId;
    private double outResult;

    public UrfaGetRequirementPayment(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    /**
     * @return the function id called
     */
    protected int getFunctionId() {
        return 0x7E23;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(getFunctionId());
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
