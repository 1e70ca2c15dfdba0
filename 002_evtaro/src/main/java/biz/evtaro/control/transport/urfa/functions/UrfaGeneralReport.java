/*
 * Wraps one remote report request. Callers set four integer filters and two dates, run call()
 * once, then read back per-account financial rows through getAccounts(). The call() method opens
 * an invocation on the shared manager with a fixed function code and writes the six inputs in a
 * fixed order. It then invokes and reads a row count followed by that many rows into nested
 * Account objects. A one-way invoked flag sets the call order: setters work only before call(),
 * the getter only after, so each instance serves a single request.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * A facade for URFA remote call GeneralReport.
 * Generates report on given user accounts.
 */
public class UrfaGeneralReport {
    /**
     * Supplied by the constructor and used only to start the invocation; call() dereferences it,
     * so a null manager fails there with a NullPointerException.
     */
    private UrfaManager manager;
    /**
     * Flips from false to true at the start of call() and never back, so the instance is
     * single-use. It is set before any remote work, so a call() that throws still locks the
     * setters and unlocks getAccounts().
     */
    private boolean invoked = false;
    /**
     * Filters that are never set keep Java's default of 0 and are still sent, because call()
     * writes all four ints unconditionally.
     */
    private int inUserId;   // int
    private int inAccountId;   // int
    private int inGroupId;   // int
    private int inAccountingPeriodId;   // int
    private Date inStartDate;   // date
    private Date inEndDate;   // date
    /**
     * Stays null until call() reaches the row count, so if the invocation fails before that,
     * getAccounts() returns null rather than throwing; a failure mid-loop leaves the later slots
     * null.
     */
    private Account[] outAccounts;   // tbl

    /**
     * Creates facade for given UrfaManager.
     * 
     * @param manager assigned UrfaManager
     */
    public UrfaGeneralReport(UrfaManager manager) {
        this.manager = manager;
    }
    
    /** 
     * Executes remote call to URFA.
     * 
     * @throw UrfaException if errors occurred
     */
    public void call() throws UrfaException {
        invoked = true;
        // The hexadecimal constant selects the remote function; the six puts below go one after
        // another into the same invocation, so reordering them changes the position in which each
        // value is sent.
        UrfaInvocation invocation = manager.startInvocation(0x3000);
        try {
            invocation.putInt(inUserId);
            invocation.putInt(inAccountId);
            invocation.putInt(inGroupId);
            invocation.putInt(inAccountingPeriodId);
            invocation.putDate(inStartDate);
            invocation.putDate(inEndDate);
            invocation.invoke();
            // The reply starts with a row count that sizes the array. A count of 0 yields an empty
            // array, not null. A negative count makes the allocation throw
            // NegativeArraySizeException, and the finally block still closes the invocation.
            int count = invocation.getInt();
            outAccounts = new Account[count];
            for(int i=0; i<count; i++) {
                // Each row is read in a fixed sequence of one int, one string and eleven doubles,
                // written straight into Account's private fields without using its setters. With
                // count 2, the reads after the count are the thirteen values for row 0, then
                // thirteen for row 1.
                outAccounts[i] = new Account();
                outAccounts[i].accountId = invocation.getInt();
                outAccounts[i].login = invocation.getString();
                outAccounts[i].initialBalance = invocation.getDouble();
                outAccounts[i].oneTimeServiceCharges = invocation.getDouble();
                outAccounts[i].periodicCharges = invocation.getDouble();
                outAccounts[i].ipServiceCharges = invocation.getDouble();
                outAccounts[i].hotspotServiceCharges = invocation.getDouble();
                outAccounts[i].telephonyServiceCharges = invocation.getDouble();
                outAccounts[i].dialupServiceCharges = invocation.getDouble();
                outAccounts[i].tax = invocation.getDouble();
                outAccounts[i].chargesTotal = invocation.getDouble();
                outAccounts[i].payments = invocation.getDouble();
                outAccounts[i].closingBalance = invocation.getDouble();
            }
        } finally {
            // Runs whether invoke() and the reads succeed or throw, so the invocation is closed on
            // every path; an exception thrown by close() itself would replace one thrown inside
            // the try.
            invocation.close();
        }
    }
    
    /** Filter parameter */
    public void setUserId(final int inUserId) {
        // Every setter checks the same flag, so all inputs must be set before call(); calling one
        // afterwards throws IllegalStateException and leaves the stored value unchanged.
        if (invoked == false) {
            this.inUserId = inUserId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Filter parameter */
    public void setAccountId(final int inAccountId) {
        if (invoked == false) {
            this.inAccountId = inAccountId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Filter parameter */
    public void setGroupId(final int inGroupId) {
        if (invoked == false) {
            this.inGroupId = inGroupId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Filter parameter */
    public void setAccountingPeriodId(final int inAccountingPeriodId) {
        if (invoked == false) {
            this.inAccountingPeriodId = inAccountingPeriodId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Filter parameter */
    public void setStartDate(final Date inStartDate) {
        // The Date reference is stored as passed and read only when call() writes it, so changing
        // that Date object before call() changes what is sent.
        if (invoked == false) {
            this.inStartDate = inStartDate;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Filter parameter */
    public void setEndDate(final Date inEndDate) {
        if (invoked == false) {
            this.inEndDate = inEndDate;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Output data */
    public Account[] getAccounts() {
        // Returns the same array this instance holds, so changes a caller makes to its slots or to
        // the Account objects show up in later calls of getAccounts().
        if (invoked == true) {
            return outAccounts;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
    
    /**
     * Account information
     */
    public static class Account {
        /**
         * Filled by the enclosing class's call() through direct private access; the public setters
         * are for callers and are not used while reading the reply.
         */
        private int accountId;   // int
        private String login;   // str
        private double initialBalance;   // float
        private double oneTimeServiceCharges;   // float
        private double periodicCharges;   // float
        private double ipServiceCharges;   // float
        private double hotspotServiceCharges;   // float
        private double telephonyServiceCharges;   // float
        private double dialupServiceCharges;   // float
        private double tax;   // float
        private double chargesTotal;   // float
        private double payments;   // float
        private double closingBalance;   // float

        /**
         * Returns account ID
         */
        public int getAccountId() {
            return accountId;
        }
        
        /**
         * Sets account ID
         */
        public void setAccountId(int accountId) {
            // Setters carry no checks, so an Account returned by getAccounts() can be altered
            // freely after the call.
            this.accountId = accountId;
        }
        
        /** 
         * Returns account login
         */
        public String getLogin() {
            return login;
        }

        /** 
         * Sets account login
         */
        public void setLogin(String login) {
            this.login = login;
        }

        /**
         * Returns initial account balance
         */ 
        public double getInitialBalance() {
            return initialBalance;
        }
        
        /** 
         * Sets initial account balance
         */
        public void setInitialBalance(double initialBalance) {
            this.initialBalance = initialBalance;
        }
        
        /**
         * Returns one time services charges
         */
        public double getOneTimeServiceCharges() {
            return oneTimeServiceCharges;
        }

        /** 
         * Sets one time services charges
         */
        public void setOneTimeServiceCharges(double oneTimeServiceCharges) {
            this.oneTimeServiceCharges = oneTimeServiceCharges;
        }
        
        /**
         * Returns periodic charges
         */
        public double getPeriodicCharges() {
            return periodicCharges;
        }
        
        /** 
         * Sets periodic charges
         */
        public void setPeriodicCharges(double periodicCharges) {
            this.periodicCharges = periodicCharges;
        }
        
        /** 
         * Returns IP services charges
         */
        public double getIpServiceCharges() {
            return ipServiceCharges;
        }
        
        /** 
         * Sets IP services charges
         */
        public void setIpServiceCharges(double ipServiceCharges) {
            this.ipServiceCharges = ipServiceCharges;
        }
        
        /** 
         * Returns Hotspot services charges
         */
        public double getHotspotServiceCharges() {
            return hotspotServiceCharges;
        }
        
        /** 
         * Sets Hotspot services charges
         */
        public void setHotspotServiceCharges(double hotspotServiceCharges) {
            this.hotspotServiceCharges = hotspotServiceCharges;
        }

        /**
         * Returns Phone services charges
         */
        public double getTelephonyServiceCharges() {
            return telephonyServiceCharges;
        }
        
        /**
         * Sets Phone services charges
         */
        public void setTelephonyServiceCharges(double telephonyServiceCharges) {
            this.telephonyServiceCharges = telephonyServiceCharges;
        }
        
        /**
         * Returns Dialup services charges
         */
        public double getDialupServiceCharges() {
            return dialupServiceCharges;
        }
        
        /**
         * Sets Dialup services charges
         */
        public void setDialupServiceCharges(double dialupServiceCharges) {
            this.dialupServiceCharges = dialupServiceCharges;
        }

        /**
         * Returns Tax value
         */
        public double getTax() {
            return tax;
        }
        
        /**
         * Sets Tax value
         */
        public void setTax(double tax) {
            this.tax = tax;
        }
        
        /**
         * Returns total charges value
         */
        public double getChargesTotal() {
            return chargesTotal;
        }
        
        /**
         * Sets total charges value
         */
        public void setChargesTotal(double chargesTotal) {
            this.chargesTotal = chargesTotal;
        }
        
        /**
         * Returns payments' total value
         */
        public double getPayments() {
            return payments;
        }
        
        /**
         * Sets payments' total value
         */
        public void setPayments(double payments) {
            this.payments = payments;
        }

        /**
         * Returns closing balance value
         */
        public double getClosingBalance() {
            return closingBalance;
        }
        
        /**
         * Sets closing balance value
         */
        public void setClosingBalance(double closingBalance) {
            this.closingBalance = closingBalance;
        }
    }
}
