/*
 * Sends one remote call describing a discount period: an id, start and stop dates, a periodic
 * type, a custom duration in seconds and a discounts-per-week count. call() writes these six
 * values in that order into an invocation from the UrfaManager, invokes it and closes it without
 * reading a result. Unset numbers are sent as 0 and unset dates as null. The setters throw
 * IllegalStateException from the moment call() starts.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * !!AddDiscountPeriod
 */
public class UrfaAddDiscountPeriod {

    private UrfaManager manager;
    private boolean invoked = false;

    private int inPeriodID;
    private Date inStartDate;
    private Date inStopDate;
    private int inPeriodicType;
    private int inCustomDurationInSec;
    /**
     * Explicitly 0, which equals the Java default, so sending without calling setDiscountsPerWeek
     * writes 0.
     */
    private int inDiscountsPerWeek = 0;
    
    /**
    * Constructor with one parameter.
    * @param manager UrfaManager implementation.
    */
    public UrfaAddDiscountPeriod(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // Set first, so even a failed call leaves the object locked against further setter calls.
        invoked = true;

        UrfaInvocation invocation = manager.startInvocation(9731);

        try {
            // The two dates sit between the id and the periodic type. The sequence here defines
            // the request layout.
            invocation.putInt(inPeriodID);
            invocation.putDate(inStartDate);
            invocation.putDate(inStopDate);
            invocation.putInt(inPeriodicType);
            invocation.putInt(inCustomDurationInSec);
            invocation.putInt(inDiscountsPerWeek);

            invocation.invoke();

        } finally {
            // Closed in every case, so an exception from a put or from invoke does not leave the
            // invocation open.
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

}
