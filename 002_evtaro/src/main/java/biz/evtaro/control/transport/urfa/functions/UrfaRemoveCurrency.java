/*
 * Removes a currency by sending its integer id with function code 0x2915. No reply values are
 * read. Set the id before call(); setCurrencyId() throws afterwards.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveCurrency {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inCurrencyId;

    public UrfaRemoveCurrency(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x2915);
        try {
            // Sends 0 if setCurrencyId() was never called.
            invocation.putInt(inCurrencyId);
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }

    public void setCurrencyId(int inCurrencyId) {
        if (!invoked)
            this.inCurrencyId = inCurrencyId;
        else
            throw new IllegalStateException("Already invoked");
    }

}
