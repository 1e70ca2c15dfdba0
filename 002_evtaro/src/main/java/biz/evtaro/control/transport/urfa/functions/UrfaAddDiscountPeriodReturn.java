/*
 * Sends the same six-value discount period request as UrfaAddDiscountPeriod under a different
 * function number. call() also reads one int back after invoke and keeps it for getID(). Callers
 * set the fields, run call(), then read getID(). The setters throw IllegalStateException after
 * call() begins, and getID() throws it before. The period id defaults to 0, while the periodic
 * type starts at 0x100000 unless overridden.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * !!AddDiscountPeriodReturn
 */
public class UrfaAddDiscountPeriodReturn {
    
    private UrfaManager manager;
    private boolean invoked = false;

    private int inPeriodID = 0;
    private Date inStartDate;
    private Date inStopDate;
    /**
     * Nonzero default: this exact value is written as the periodic type unless setPeriodicType is
     * called.
     */
    private int inPeriodicType = 0x100000;
    private int inCustomDurationInSec;
    private int inDiscountsPerWeek = 0;
    /**
     * Holds the int read from the invocation after invoke. It stays 0 until that read succeeds.
     */
    private int outID;
    
    /**
    * Constructor with one parameter.
    * @param manager UrfaManager implementation.
    */
    public UrfaAddDiscountPeriodReturn(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;

        UrfaInvocation invocation = manager.startInvocation(9733);

        try {
            // Same write order as the plain add: id, start, stop, periodic type, duration,
            // discounts per week.
            invocation.putInt(inPeriodID);
            invocation.putDate(inStartDate);
            invocation.putDate(inStopDate);
            invocation.putInt(inPeriodicType);
            invocation.putInt(inCustomDurationInSec);
            invocation.putInt(inDiscountsPerWeek);

            invocation.invoke();
            // Read only after invoke returns. If invoke throws, this line is skipped and the
            // finally block still closes the invocation.
            outID = invocation.getInt();

        } finally {
            invocation.close();
        }
    }

    public void setPeriodID(int inPeriodID) {
        if (!invoked) {
            this.inPeriodID = inPeriodID;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setStartDate(Date inStartDate) {
        if (!invoked) {
            this.inStartDate = inStartDate;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setStopDate(Date inStopDate) {
        if (!invoked) {
            this.inStopDate = inStopDate;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setPeriodicType(int inPeriodicType) {
        if (!invoked) {
            this.inPeriodicType = inPeriodicType;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setCustomDurationInSec(int inCustomDurationInSec) {
        if (!invoked) {
            this.inCustomDurationInSec = inCustomDurationInSec;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setDiscountsPerWeek(int inDiscountsPerWeek) {
        if (!invoked) {
            this.inDiscountsPerWeek = inDiscountsPerWeek;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Guarded by the same flag as the setters. Because invoked is set at the top of call(), this
     * returns outID even after a call that threw, and in that case outID is still 0.
     */
    public int getID() {
        if (invoked) {
            return outID;
        } else
        {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
