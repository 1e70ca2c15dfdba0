/*
 * Removes a firewall by sending its integer id with function code 0x5007. No reply values are
 * read. setFirewallId() must come before call() and throws afterwards.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveFirewall {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inFirewallId;

    public UrfaRemoveFirewall(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x5007);
        try {
            // Sends 0 when setFirewallId() was never called.
            invocation.putInt(inFirewallId);
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }

    public void setFirewallId(int inFirewallId) {
        if (!invoked)
            this.inFirewallId = inFirewallId;
        else
            throw new IllegalStateException("Already invoked");
    }

}
