/*
 * Removes one firewall rule by sending its integer id with function code 0x5006. No reply values
 * are read. setRuleId() must be called before call() and throws once call() has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveFirewallRule {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inRuleId;

    public UrfaRemoveFirewallRule(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x5006);
        try {
            // Sends 0 when setRuleId() was never called.
            invocation.putInt(inRuleId);
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }

    public void setRuleId(int inRuleId) {
        if (!invoked)
            this.inRuleId = inRuleId;
        else
            throw new IllegalStateException("Already invoked");
    }

}
