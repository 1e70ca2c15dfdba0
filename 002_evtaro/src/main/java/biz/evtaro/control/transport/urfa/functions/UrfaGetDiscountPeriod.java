/*
 * Looks up one discount period through invocation 9730. The id given to setPeriodID() is sent, and
 * the reply yields a start date, a stop date, an int periodic type and the next period id. Results
 * live in four fields behind getters that throw IllegalStateException until call() has run, and
 * the setter throws once it has.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetDiscountPeriod {

    private UrfaManager manager;
    private boolean invoked = false;

    // in-params
    private int inPeriodID;

    // out-params
    private Date outStartDate;
    private Date outStopDate;
    private int outPeriodicType;
    private int outNextPeriodId;

    public UrfaGetDiscountPeriod(UrfaManager manager) {
        this.manager = manager;
    }

    public void call()
        throws UrfaException {

        // Marked before sending, so after a failed call the dates stay null and the ints stay 0,
        // yet the getters still answer.
        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(9730);
        try {
            invocation.putInt(this.inPeriodID);
            invocation.invoke();
            // Both dates come first, then the two ints; each get call takes the next value, so
            // this order must be kept.
            this.outStartDate = invocation.getDate();
            this.outStopDate = invocation.getDate();
            this.outPeriodicType = invocation.getInt();
            this.outNextPeriodId = invocation.getInt();
        }
        finally {
            invocation.close();
        }
    }

    /**
     * This is the only input; if it is never set, 0 is sent.
     */
    public void setPeriodID(int inPeriodID) {
        if(this.invoked) {
            throw new IllegalStateException("Already invoked");
        }
        this.inPeriodID = inPeriodID;
    }

    public Date getStartDate() {
        if(this.invoked) {
            return this.outStartDate;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public Date getStopDate() {
        if(this.invoked) {
            return this.outStopDate;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int getPeriodicType() {
        if(this.invoked) {
            return this.outPeriodicType;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int getNextPeriodId() {
        if(this.invoked) {
            return this.outNextPeriodId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

}
