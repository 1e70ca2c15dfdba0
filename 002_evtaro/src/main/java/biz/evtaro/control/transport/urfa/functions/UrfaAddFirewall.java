/*
 * Sends one remote call carrying firewall settings: two ints (id and type) followed by four
 * strings (address, login, password, comment). Setters fill the fields, and call() writes them in
 * that order into an invocation from the UrfaManager, invokes it and closes it. Strings left unset
 * are written as null and ints as 0. Once call() starts, every setter throws
 * IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * !!AddFirewall
 */
public class UrfaAddFirewall {

    private UrfaManager manager;
    private boolean invoked = false;

    private int inFirewallId;
    private int inFirewallType;
    private String inFirewallIp;
    private String inLogin;
    private String inPassword;
    private String inComment;

    /**
    * Constructor with one parameter.
    * @param manager UrfaManager implementation.
    */
    public UrfaAddFirewall(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {

        invoked = true;

        // The invocation is created outside the try, so if startInvocation itself throws there is
        // nothing to close. From here on, the finally block makes sure close() runs.
        UrfaInvocation invocation = manager.startInvocation(20483);

        try {
            // Both ints go first, then the four strings. The order of these writes fixes the
            // request layout.
            invocation.putInt(inFirewallId);
            invocation.putInt(inFirewallType);
            invocation.putString(inFirewallIp);
            invocation.putString(inLogin);
            invocation.putString(inPassword);
            invocation.putString(inComment);

            invocation.invoke(); 
        } finally {
            invocation.close();
        }
    }

    public void setFirewallId(int inFirewallId) {
        if (!invoked) {
            this.inFirewallId = inFirewallId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setFirewallType(int inFirewallType) {
        if (!invoked) {
            this.inFirewallType = inFirewallType;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setFirewallIp(String inFirewallIp) {
        if (!invoked) {
            this.inFirewallIp = inFirewallIp;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setLogin(String inLogin) {
        if (!invoked) {
            this.inLogin = inLogin;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Keeps the password as a plain String in the field until call() writes it. Like the other
     * setters, it is refused after call() begins.
     */
    public void setPassword(String inPassword) {
        if (!invoked) {
            this.inPassword = inPassword;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    
    public void setComment(String inComment) {
        if (!invoked) {
            this.inComment = inComment;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

}
