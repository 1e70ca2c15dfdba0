/*
 * Runs function code 0x5206 with no arguments and returns one integer return code through
 * getRetCode(). getRetCode() throws IllegalStateException until call() has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveExpiredCards {
    private UrfaManager manager;
    private boolean invoked = false;
    private int outRetCode;

    public UrfaRemoveExpiredCards(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x4206);
        try {
            invocation.invoke();
            // The result is reported through this return code rather than an exception, so callers
            // must inspect it themselves.
            outRetCode = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    public int getRetCode() {
        if (invoked)
            return outRetCode;
        else throw new IllegalStateException("Didn't invoke");
    }

}
