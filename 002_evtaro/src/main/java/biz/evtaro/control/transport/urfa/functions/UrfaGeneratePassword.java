package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * A facade for URFA remote call GeneratePassword.
 * Generates random user password of the given length.
 */
public class UrfaGeneratePassword {
    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * Defaults to 0 when setLength is never called, and that 0 is sent.
     */
    private int inLength;   // int
    private String outError;   // str
    private String outPassword;   // str
    
    /**
     * Creates facade for given UrfaManager.
     * 
     * @param manager assigned UrfaManager
     */
    public UrfaGeneratePassword(UrfaManager manager) {
        this.manager = manager;
    }
    
    /** 
     * Executes remote call to URFA.
     * 
     * @throw UrfaException if errors occurred
     */
    public void call() throws UrfaException {
        // Set first, so the setter is locked and the getters stop throwing even if the call fails.
        // The outputs then stay null.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(96);
        try {
            invocation.putInt(inLength);
            invocation.invoke();
            // The reply holds the error string first and the password second. Swapping these reads
            // swaps the two values.
            outError = invocation.getString();
            outPassword = invocation.getString();
        } finally {
            invocation.close();
        }
    }

    /** Password length input parameter. */
    public void setLength(final int inLength) {
        if (invoked == false) {
            this.inLength = inLength;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Error message */    
    public String getError() {
        if (invoked) {
            return outError;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
        
    /** Generated password */
    public String getPassword() {
        if (invoked) {
            return outPassword;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
