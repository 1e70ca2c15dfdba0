/*
 * Sends a remote invocation with no arguments and reads nothing back; call() starts it, invokes it
 * and closes it in finally even if invoke throws.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaTestDealer {

    private UrfaManager manager;
    private boolean invoked = false;

    public UrfaTestDealer(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(73751);
        try {
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }
}
