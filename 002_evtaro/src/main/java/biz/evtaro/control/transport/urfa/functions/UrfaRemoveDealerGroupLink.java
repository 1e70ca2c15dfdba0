/*
 * Removes a link between a dealer and a group by sending two integers with function code 0x4412,
 * reading no reply values. Both setters must be called before call() and throw once it has
 * started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveDealerGroupLink {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inDealer;
    private int inGroup;

    public UrfaRemoveDealerGroupLink(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x4412);
        try {
            // The dealer id goes first and the group id second. Swapping these lines would send
            // the values in reversed positions.
            invocation.putInt(inDealer);
            invocation.putInt(inGroup);
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }

    public void setDealer(int inDealer) {
        if (!invoked)
            this.inDealer = inDealer;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setGroup(int inGroup) {
        if (!invoked)
            this.inGroup = inGroup;
        else
            throw new IllegalStateException("Already invoked");
    }

}
