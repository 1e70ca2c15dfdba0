/*
 * Sends a template id and a document type as two ints in one request with no reply data. Both
 * default to 0; setters store them until call() runs and throw IllegalStateException afterwards.
 * call() marks the object as used first, so a failed call still locks it, and it closes the
 * invocation in finally.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSetDefaultDocTemplate {
    private UrfaManager manager;
    private boolean invoked;
    private int inTemplateId;
    private int inDocType;

    public UrfaSetDefaultDocTemplate(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(28709);
        try {
            // The template id precedes the document type, the order in which the server reads
            // them.
            invocation.putInt(inTemplateId);
            invocation.putInt(inDocType);
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }

    public void setTemplateId(int inTemplateId) {
        if (!invoked) {
            this.inTemplateId = inTemplateId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setDocType(int inDocType) {
        if (!invoked) {
            this.inDocType = inDocType;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
