/*
 * Sends one remote request whose only argument is a string key and reads no reply data; the key
 * must be set with setKey before call().
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUnsetDocumentReplacement {

    private UrfaManager manager;
    private boolean invoked = false;
    private String inKey;

    public UrfaUnsetDocumentReplacement(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(17932);
        try {
            // A key that was never set is sent as null; what putString does with that is up to
            // UrfaInvocation.
            invocation.putString(inKey);
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }

    public void setKey(String key) {
        if (!invoked) {
            inKey = key;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
