/*
 * Sends a single path string with function code 0x41 and reads nothing back. Set the path with
 * setPath() before call(); setPath() throws once call() has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaLoadUrfaLib {
    private UrfaManager manager;
    private boolean invoked = false;
    private String inPath;

    public UrfaLoadUrfaLib(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x41);
        try {
            // Sends inPath as it stands. It is null if setPath() was never called.
            invocation.putString(inPath);
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }

    public void setPath(String inPath) {
        if (!invoked)
            this.inPath = inPath;
        else
            throw new IllegalStateException("Already invoked");
    }

}
