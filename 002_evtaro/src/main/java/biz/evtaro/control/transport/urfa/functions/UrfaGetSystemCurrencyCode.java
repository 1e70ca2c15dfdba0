/*
 * Asks the server for a single integer code through a UrfaManager. call() invokes a parameterless
 * request, reads one int and closes the invocation, and getCode() returns that int only after
 * call() has set the invoked flag.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetSystemCurrencyCode {

    public UrfaGetSystemCurrencyCode(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x101);
        try {
            invocation.invoke();
            outCode = invocation.getInt();
        }
        finally {
            invocation.close();
        }
    }

    public int getCode() {
        if (invoked) {
            return outCode;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    private UrfaManager manager;
    private boolean invoked = false;

    /**
     * Stays 0 if call() fails before the read, and getCode() still returns it because invoked is
     * already true by then.
     */
    private int outCode;

}
