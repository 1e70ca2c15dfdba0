/*
 * Sends one remote call describing a firewall rule: six ints for the rule id, an all-users flag,
 * user, group, tariff and firewall, followed by an on-rule string and an off-rules string. Setters
 * store each value, and call() writes all eight in declaration order to an invocation from the
 * UrfaManager, invokes it and closes it. No result is read. Unset ints go out as 0 and unset
 * strings as null. The setters throw IllegalStateException after call() starts.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * !!AddFirewallRule
 */
public class UrfaAddFirewallRule {
    
    private UrfaManager manager;
    private boolean invoked = false;

    private int inRuleId;
    /**
     * An int rather than a boolean, sent with putInt like the ids around it.
     */
    private int inAreAllUsersAffected;
    private int inUserId;
    private int inGroupId;
    private int inTariffId;
    private int inFirewallId;
    private String inOnRule;
    private String inOffRules;

    /**
    * Constructor with one parameter.
    * @param manager UrfaManager implementation.
    */
    public UrfaAddFirewallRule(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {

        // Locks the setters before any remote work, so the arguments cannot change during or after
        // the call.
        invoked = true;

        UrfaInvocation invocation = manager.startInvocation(20485);

        try {
            // Six putInt writes precede the two putString writes. A new value has to be placed at
            // the matching spot in this sequence.
            invocation.putInt(inRuleId);
            invocation.putInt(inAreAllUsersAffected);
            invocation.putInt(inUserId);
            invocation.putInt(inGroupId);
            invocation.putInt(inTariffId);
            invocation.putInt(inFirewallId);
            invocation.putString(inOnRule);
            invocation.putString(inOffRules);

            invocation.invoke(); 
        } finally {
            // Runs on success and on failure of invoke. Any UrfaException then continues to the
            // caller.
            invocation.close();
        }
    }

    public void setRuleId(int inRuleId) {
        if (!invoked) {
            this.inRuleId = inRuleId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setAreAllUsersAffected(int inAreAllUsersAffected) {
        if (!invoked) {
            this.inAreAllUsersAffected = inAreAllUsersAffected;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setUserId(int inUserId) {
        if (!invoked) {
            this.inUserId = inUserId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setGroupId(int inGroupId) {
        if (!invoked) {
            this.inGroupId = inGroupId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setTariffId(int inTariffId) {
        if (!invoked) {
            this.inTariffId = inTariffId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    
    public void setFirewallId(int inFirewallId) {
        if (!invoked) {
            this.inFirewallId = inFirewallId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Stores the on-rule text unchanged. The class does no checking of the string.
     */
    public void setOnRule(String inOnRule) {
        if (!invoked) {
            this.inOnRule = inOnRule;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setOffRules(String inOffRules) {
        if (!invoked) {
            this.inOffRules = inOffRules;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
