/*
 * Sends one remote request carrying a document id and reads back one int. Callers set the id with
 * setDocId, then run call(), then read getResult(). The invoked flag enforces that order: setters
 * are refused after call() has started, and getResult is refused before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSignDoc {

    private UrfaManager manager;
    private boolean invoked = false;
    private int inDocId;
    private int outResult;

    public UrfaSignDoc(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // Set before anything is sent, so even if the request throws, setDocId stays locked
        // afterwards and getResult returns the default 0.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(28724);
        try {
            invocation.putInt(inDocId);
            invocation.invoke();
            outResult = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    public void setDocId(int docId) {
        if (!invoked) {
            inDocId = docId;
        }
        else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public int getResult() {
        if (invoked) {
            return outResult;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
