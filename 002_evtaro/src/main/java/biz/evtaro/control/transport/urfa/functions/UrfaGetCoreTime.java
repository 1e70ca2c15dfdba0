/*
 * Reads a single date from the remote side through invocation 69906, sending no arguments, and
 * keeps it for getTime(). getTime() throws IllegalStateException until call() has run; once call()
 * has started, even if it failed, getTime() returns whatever was stored, which is null if the read
 * never completed.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetCoreTime {

    private UrfaManager manager;
    private boolean invoked = false;

    // out-params
    private Date outTime;

    public UrfaGetCoreTime(UrfaManager manager) {
        this.manager = manager;
    }

    public void call()
        throws UrfaException {

        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(69906);
        try {
            invocation.invoke();
            this.outTime = invocation.getDate();
        }
        finally {
            invocation.close();
        }
    }

    public Date getTime() {
        if(this.invoked) {
            return this.outTime;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

}
