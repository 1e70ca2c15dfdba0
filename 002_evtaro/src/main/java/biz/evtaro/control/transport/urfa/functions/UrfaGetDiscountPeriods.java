/*
 * Loads all discount periods through invocation 9728, sending no arguments. The reply is a count
 * followed by eight values per period (two ints, two dates and four ints), which call() copies
 * into DiscountPeriod objects. getDiscountPeriods() returns the resulting array after call() has
 * run and throws IllegalStateException before.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetDiscountPeriods {

    private UrfaManager manager;
    private boolean invoked = false;

    // out-params
    private DiscountPeriod[] outDiscountPeriods;

    public UrfaGetDiscountPeriods(UrfaManager manager) {
        this.manager = manager;
    }

    public void call()
        throws UrfaException {

        // Set before the remote call, so a failed call makes getDiscountPeriods() return null
        // instead of throwing.
        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(9728);
        try {
            invocation.invoke();
            // With a count of 2, the loop consumes 16 values after the count. A count of 0
            // produces an empty array, and a negative count throws NegativeArraySizeException.
            int count = invocation.getInt();
            this.outDiscountPeriods = new DiscountPeriod[count];
            for(int i = 0; i < count; i++) {
                outDiscountPeriods[i] = new DiscountPeriod();
                // Each get call takes the next value, so the eight reads must stay in this order.
                // The fields are assigned directly because DiscountPeriod has no setters and the
                // enclosing class can reach its private fields.
                outDiscountPeriods[i].staticPeriodId = invocation.getInt();
                outDiscountPeriods[i].periodId = invocation.getInt();
                outDiscountPeriods[i].startDate = invocation.getDate();
                outDiscountPeriods[i].stopDate = invocation.getDate();
                outDiscountPeriods[i].pereodicType = invocation.getInt();
                outDiscountPeriods[i].customDuration = invocation.getInt();
                outDiscountPeriods[i].nextPeriodID = invocation.getInt();
                // length is the last value of each entry; the next entry's static period id
                // follows right after it.
                outDiscountPeriods[i].length = invocation.getInt();
            }
        }
        finally {
            invocation.close();
        }
    }

    public DiscountPeriod[] getDiscountPeriods() {
        if(this.invoked) {
            return this.outDiscountPeriods;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Read-only to callers: it exposes only getters, and only call() of the outer class fills in
     * its values.
     */
    public static class DiscountPeriod {

        private int staticPeriodId;
        private int periodId;
        private Date startDate;
        private Date stopDate;
        private int pereodicType;
        private int customDuration;
        private int nextPeriodID;
        private int length;

        public int getStaticPeriodId() {
            return staticPeriodId;
        }

        public int getPeriodId() {
            return periodId;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getStopDate() {
            return stopDate;
        }

        public int getPereodicType() {
            return pereodicType;
        }

        public int getCustomDuration() {
            return customDuration;
        }

        public int getNextPeriodID() {
            return nextPeriodID;
        }

        public int getLength() {
            return length;
        }

    }

}
