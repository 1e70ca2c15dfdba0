/*
 * Requests a payments report with function code 0x3006 for a user, account, group, accounting
 * period and date range, and returns one Account record per row. Inputs are set through setters
 * before call(), which locks them. The reply is a row count followed by that many fixed-layout
 * rows. getAccounts() throws until call() has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaPaymentsTimedReport {
    /**
     * One report row. call() assigns its private fields directly in reply order, so its setters
     * are used only by other callers.
     */
    public static class Account {
        private int accountId;
        private String login;
        private Date firstPaymentDate;
        private Date lastPaymentDate;
        private Date expirePaymentDate;
        private double amount;
        private double discounted;

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public Date getFirstPaymentDate() {
            return firstPaymentDate;
        }

        public void setFirstPaymentDate(Date firstPaymentDate) {
            this.firstPaymentDate = firstPaymentDate;
        }

        public Date getLastPaymentDate() {
            return lastPaymentDate;
        }

        public void setLastPaymentDate(Date lastPaymentDate) {
            this.lastPaymentDate = lastPaymentDate;
        }

        public Date getExpirePaymentDate() {
            return expirePaymentDate;
        }

        public void setExpirePaymentDate(Date expirePaymentDate) {
            this.expirePaymentDate = expirePaymentDate;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getDiscounted() {
            return discounted;
        }

        public void setDiscounted(double discounted) {
            this.discounted = discounted;
        }
    }

    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * The four integer filters default to 0 when their setters are not called, and 0 is then sent
     * as the value.
     */
    private int inUserId;
    private int inAccountId;
    private int inGroupId;
    private int inAccountingPeriodId;
    /**
     * Both dates default to null when not set and are passed to putDate() as they stand.
     */
    private Date inStartDate;
    private Date inEndDate;
    private Account[] outAccounts;

    public UrfaPaymentsTimedReport(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x3006);
        try {
            // The write order is fixed: user, account, group, accounting period, start date, end
            // date. Reordering these lines changes which value the server receives in each
            // position.
            invocation.putInt(inUserId);
            invocation.putInt(inAccountId);
            invocation.putInt(inGroupId);
            invocation.putInt(inAccountingPeriodId);
            invocation.putDate(inStartDate);
            invocation.putDate(inEndDate);
            invocation.invoke();
            // The row count sizes the array. For example, a count of 3 means exactly 3 rows of
            // seven values each follow, 21 reads in all.
            int tmpInt1 = invocation.getInt();
            outAccounts = new Account[tmpInt1];
            for (int tmpIndex_1 = 0; tmpIndex_1 < tmpInt1; tmpIndex_1++) {
                outAccounts[tmpIndex_1] = new Account();
                outAccounts[tmpIndex_1].accountId = invocation.getInt();
                outAccounts[tmpIndex_1].login = invocation.getString();
                // The three dates are read in this order: first payment, last payment, expire.
                outAccounts[tmpIndex_1].firstPaymentDate = invocation.getDate();
                outAccounts[tmpIndex_1].lastPaymentDate = invocation.getDate();
                outAccounts[tmpIndex_1].expirePaymentDate = invocation.getDate();
                // The amount and discounted values are read as doubles and are stored without
                // rounding.
                outAccounts[tmpIndex_1].amount = invocation.getDouble();
                outAccounts[tmpIndex_1].discounted = invocation.getDouble();
            }
        } finally {
            invocation.close();
        }
    }

    /**
     * Each setter follows this guard: it stores the value only before call() has started, and
     * throws IllegalStateException afterwards.
     */
    public void setUserId(int inUserId) {
        if (!invoked)
            this.inUserId = inUserId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setAccountId(int inAccountId) {
        if (!invoked)
            this.inAccountId = inAccountId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setGroupId(int inGroupId) {
        if (!invoked)
            this.inGroupId = inGroupId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setAccountingPeriodId(int inAccountingPeriodId) {
        if (!invoked)
            this.inAccountingPeriodId = inAccountingPeriodId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setStartDate(Date inStartDate) {
        if (!invoked)
            this.inStartDate = inStartDate;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setEndDate(Date inEndDate) {
        if (!invoked)
            this.inEndDate = inEndDate;
        else
            throw new IllegalStateException("Already invoked");
    }

    /**
     * Returns null if call() threw before the row count was read.
     */
    public Account[] getAccounts() {
        if (invoked)
            return outAccounts;
        else throw new IllegalStateException("Didn't invoke");
    }

}
