/*
 * Retrieves the group ids for one dealer through invocation 17427. The dealer id set by
 * setDealer() is sent, then a count and that many ints are read into a plain int array that
 * getGroups() returns. The calling order is setDealer(), then call(), then getGroups();
 * setDealer() after call() and getGroups() before it both throw IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetDealerGroupList {

    private UrfaManager manager;
    private boolean invoked = false;

    // in-params
    private int inDealer;

    // out-params
    private int[] outGroups;

    public UrfaGetDealerGroupList(UrfaManager manager) {
        this.manager = manager;
    }

    public void call()
        throws UrfaException {

        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(17427);
        try {
            invocation.putInt(this.inDealer);
            invocation.invoke();
            // Zero gives an empty array. A negative value throws NegativeArraySizeException, while
            // the finally block still closes the invocation.
            int count = invocation.getInt();
            this.outGroups = new int[count];
            for(int i = 0; i < count; i++) {
                this.outGroups[i] = invocation.getInt();
            }
        }
        finally {
            invocation.close();
        }
    }

    public void setDealer(int inDealer) {
        if(this.invoked) {
            throw new IllegalStateException("Already invoked");
        }
        this.inDealer = inDealer;
    }

    public int[] getGroups() {
        if(this.invoked) {
            return this.outGroups;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

}
