/*
 * Sends a service id and an aggregation interval as two ints and keeps the int the server returns.
 * Fill both setters, run call() once, then read getResult(); setters throw after call(), and
 * getResult() throws before it. The invoked flag is set before the request starts, so a failed
 * call still locks the object, and the invocation closes in finally.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSetTrafficAggregationInterval {
    private UrfaManager manager;
    private boolean invoked;
    private int inServiceId;
    private int inAggregationInterval;
    private int outResult;

    public UrfaSetTrafficAggregationInterval(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(66052);
        try {
            invocation.putInt(inServiceId);
            invocation.putInt(inAggregationInterval);
            invocation.invoke();
            // The reply is stored only if invoke() completes; otherwise outResult keeps its
            // initial 0.
            outResult = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    public void setServiceId(int inServiceId) {
        if (!invoked) {
            this.inServiceId = inServiceId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setAggregationInterval(int inAggregationInterval) {
        if (!invoked) {
            this.inAggregationInterval = inAggregationInterval;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public int getResult() {
        if (invoked) {
            return outResult;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
