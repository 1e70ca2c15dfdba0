/*
 * Requests a service report from the server through a UrfaManager and holds the answer as a
 * two-level array of Service records. A caller sets the filter values (user, account, group,
 * accounting period, start and end dates), runs call() once, then reads getServices(). The invoked
 * flag enforces that order: the setters throw after call(), and the getter throws before it.
 * call() writes the inputs in a fixed order and invokes the request. It then reads a count of
 * groups and, for each group, its own count followed by that many eight-field records.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetServiceReport {

    public UrfaGetServiceReport(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // The flag is set before the request is opened. So even when call() throws, later setters
        // refuse input, and getServices() returns whatever outServices holds, which may be null or
        // partly filled.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x3002);
        try {
            // These six puts form the request body in this order. Unset ints are sent as 0, and
            // unset dates are passed to putDate as null.
            invocation.putInt(inUserId);
            invocation.putInt(inAccountId);
            invocation.putInt(inGroupId);
            invocation.putInt(inAccountingPeriodId);
            invocation.putDate(inStartDate);
            invocation.putDate(inEndDate);

            invocation.invoke();
            // The reply is nested: an outer count, then for each group an inner count and its
            // records. With an outer count of 2 and inner counts 3 and 1, the result is a jagged
            // array whose rows hold 3 and 1 services.
            int length = invocation.getInt();
            outServices = new Service[length][];
            for(int i = 0; i< length; i++){
                int len2 = invocation.getInt();
                outServices[i] = new Service[len2];
                for(int j = 0; j < len2; j++){
                    outServices[i][j] = new Service();
                    // Each record is read in reply order: int, string, date, int, double, string,
                    // int, string. Each get consumes the next value, so reading one field out of
                    // turn would shift every field after it.
                    outServices[i][j].accountId = invocation.getInt();
                    outServices[i][j].login = invocation.getString();
                    outServices[i][j].discountDate = invocation.getDate();
                    outServices[i][j].discountPeriodId = invocation.getInt();
                    outServices[i][j].discountValue = invocation.getDouble();
                    outServices[i][j].serviceName = invocation.getString();
                    outServices[i][j].serviceType = invocation.getInt();
                    outServices[i][j].comment = invocation.getString();
                }
            }
        }
        finally {
            // Runs on normal and exceptional exit alike, releasing the invocation started above.
            invocation.close();
        }
    }


    public void setUserId(int inUserId) {
        if (!invoked) {
            this.inUserId = inUserId;
        }
        else {
            throw new IllegalStateException("Already invoked");
        }
    }


    public void setAccountId(int inAccountId) {
        if (!invoked) {
            this.inAccountId = inAccountId;
        }
        else {
            throw new IllegalStateException("Already invoked");
        }
    }


    public void setGroupId(int inGroupId) {
        if (!invoked) {
            this.inGroupId = inGroupId;
        }
        else {
            throw new IllegalStateException("Already invoked");
        }
    }


    public void setAccountingPeriodId(int inAccountingPeriodId) {
        if (!invoked) {
            this.inAccountingPeriodId = inAccountingPeriodId;
        }
        else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setStartDate(Date inStartDate) {
        if (!invoked) {
            this.inStartDate = inStartDate;
        }
        else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setEndDate(Date inEndDate) {
        if (!invoked) {
            this.inEndDate = inEndDate;
        }
        else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Returns the internal array itself, not a copy, so changes made by the caller show in later
     * calls.
     */
    public Service[][] getServices() {
        if (invoked) {
            return outServices;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    private UrfaManager manager;
    private boolean invoked = false;
    private int inUserId;
    private int inAccountId;
    private int inGroupId;
    private int inAccountingPeriodId;
    private Date inStartDate;
    private Date inEndDate;
    private Service[][] outServices;

    /**
     * Read-only record with no setters; call() fills its private fields directly.
     */
    public static class Service {
        private int accountId;
        private String login;
        private Date discountDate;
        private int discountPeriodId;
        private double discountValue;
        private String serviceName;
        private int serviceType;
        private String comment;



        public int getAccountId() {
            return accountId;
        }

        public String getComment() {
            return comment;
        }

        public Date getDiscountDate() {
            return discountDate;
        }

        public int getDiscountPeriodId() {
            return discountPeriodId;
        }

        public double getDiscountValue() {
            return discountValue;
        }

        public String getLogin() {
            return login;
        }

        public String getServiceName() {
            return serviceName;
        }

        public int getServiceType() {
            return serviceType;
        }


    }

}
