package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * A facade for URFA remote call EditVariable. 
 * Modifies an internal operation variable identified by ID and name, 
 * passing its old and new value.
 */
public class UrfaEditVariable {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inId;
    private String inName;
    /**
     * Starts as an empty string, so an edit without setOldValue still sends a string here. inName
     * and inValue start as null.
     */
    private String inOldValue = "";
    private String inValue;
    
    /**
     * Creates facade for given UrfaManager.
     * 
     * @param manager assigned UrfaManager
     */
    public UrfaEditVariable(UrfaManager manager) {
        this.manager = manager;
    }
    
    /** 
     * Executes remote call to URFA.
     * 
     * @throw UrfaException if errors occurred
     */
    public void call() throws UrfaException {
        // Set before the request is built, so the setters refuse changes from here on even if
        // startInvocation or invoke throws. call itself has no such check and can run again with
        // the same inputs.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x4402);
        try {
            // Written in the order the remote function reads them: ID, name, old value, new value.
            // Reordering these puts breaks the request.
            invocation.putInt(inId);
            invocation.putString(inName);
            invocation.putString(inOldValue);
            invocation.putString(inValue);
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }
    
    /** Input parameter. */
    public void setId(final int inId) {
        if (invoked == false) {
            this.inId = inId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Input parameter. */
    public void setName(final String inName) {
        if (invoked == false) {
            this.inName = inName;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Input parameter. */
    public void setOldValue(final String inOldValue) {
        if (invoked == false) {
            this.inOldValue = inOldValue;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Input parameter. */
    public void setValue(final String inValue) {
        if (invoked == false) {
            this.inValue = inValue;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
