/*
 * Sends one remote call carrying a direction id, a prefix string and a name string. Setters fill
 * the fields, and call() writes them in that order to an invocation from the UrfaManager, invokes
 * it and then closes it. Unset strings go out as null and the id as 0. After call() starts, the
 * setters throw IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * !!AddDirection
 */
public class UrfaAddDirection {

    private UrfaManager manager;
    private boolean invoked = false;

    private int inDirId;
    private String inDirPrefix;
    private String inDirName;
    
    /**
    * Constructor with one parameter.
    * @param manager UrfaManager implementation.
    */
    public UrfaAddDirection(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {

        // Raised before the invocation opens, so the setters are locked even if the call then
        // fails.
        invoked = true;
        
        UrfaInvocation invocation = manager.startInvocation(20561);

        try {
            // Id, prefix, name is the write sequence, and it fixes the request layout.
            invocation.putInt(inDirId);
            invocation.putString(inDirPrefix);
            invocation.putString(inDirName);

            invocation.invoke(); 
        } finally {
            // Closes the invocation on both the normal and the exception path.
            invocation.close();
        }
    }

    public void setDirId(int inDirId) {
        if (!invoked) {
            this.inDirId = inDirId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setDirPrefix(String inDirPrefix) {
        if (!invoked) {
            this.inDirPrefix = inDirPrefix;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setDirName(String inDirName) {
        if (!invoked) {
            this.inDirName = inDirName;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
