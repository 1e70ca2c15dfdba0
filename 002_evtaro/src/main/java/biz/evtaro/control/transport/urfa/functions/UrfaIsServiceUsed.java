/*
 * Asks the server, with function code 0x10001, whether a service id is in use. It sends one
 * integer and reads one integer back. Call setServiceId, then call(), then getIsUsed.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaIsServiceUsed {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inServiceId;
    private int outIsUsed;

    public UrfaIsServiceUsed(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x10001);
        try {
            invocation.putInt(inServiceId);
            invocation.invoke();
            // The result is kept as the raw int from the reply and is not converted to a boolean.
            outIsUsed = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    public void setServiceId(int inServiceId) {
        if (!invoked)
            this.inServiceId = inServiceId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public int getIsUsed() {
        if (invoked)
            return outIsUsed;
        else throw new IllegalStateException("Didn't invoke");
    }

}
