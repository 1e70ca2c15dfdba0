/*
 * Fetches a fixed set of properties for one account ID. The caller sets the ID, runs call() once,
 * then reads fourteen scalar results through individual getters. The call() method writes the
 * single int input, invokes, and reads four ints, six doubles and four ints in that order into the
 * out fields. A one-way invoked flag gates both sides, so the setter works only before call() and
 * getters only after.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * A facade for URFA remote call GetAccountInfo.
 * Retrieves general information on user account.
 */
public class UrfaGetAccountInfo {
    private UrfaManager manager;
    /**
     * Set at the start of call() before any remote work, so after a failed call() the setter is
     * locked and getters return whatever defaults or partial results were reached.
     */
    private boolean invoked = false;
    /**
     * Defaults to 0 if setAccountId() is never called, and 0 is then sent as the account ID.
     */
    private int inAccountId;   // int
    private int outDiscountPeriodId; // int
    private int outBlockId;  // int
    private int outDealerId; // int
    /**
     * Flag-like results are kept as raw ints exactly as received; no conversion to boolean is done
     * here.
     */
    private int outIsDealer; // int
    private double outVatRate; // float
    private double outSaleTaxRate; // float
    private double outComissionCoef; // float
    private double outDefComissionValue; // float
    private double outCredit; // float
    private double outBalance; // float
    private int outInternetStatus; // int
    private int outIsRecalculate; // int
    private int outIsPrepay;  // int
    private int outIsUnlimited; // int
    
    /**
     * Creates facade for given UrfaManager.
     * 
     * @param manager assigned UrfaManager
     */
    public UrfaGetAccountInfo(UrfaManager manager) {
        this.manager = manager;
    }
    
    /** 
     * Executes remote call to URFA.
     * 
     * @throw UrfaException if errors occurred
     */
    public void call() throws UrfaException {
        invoked = true;
        // The hexadecimal constant selects the remote function; close() in the finally block runs
        // on every path out of the try, including when invoke() or a read throws.
        UrfaInvocation invocation = manager.startInvocation(0x2030);
        try {
            invocation.putInt(inAccountId);
            invocation.invoke();
            // Results are taken from the reply strictly in sequence, so the order of these
            // fourteen reads decides which value lands in which field; moving one line shifts
            // every later value into a different field.
            outDiscountPeriodId = invocation.getInt();
            outBlockId = invocation.getInt();
            outDealerId = invocation.getInt();
            outIsDealer = invocation.getInt();
            outVatRate = invocation.getDouble();
            outSaleTaxRate = invocation.getDouble();
            outComissionCoef = invocation.getDouble();
            outDefComissionValue = invocation.getDouble();
            outCredit = invocation.getDouble();
            outBalance = invocation.getDouble();
            outInternetStatus = invocation.getInt();
            outIsRecalculate = invocation.getInt();
            outIsPrepay = invocation.getInt();
            outIsUnlimited = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    /** Account ID input parameter*/
    public void setAccountId(final int inAccountId) {
        // Throws IllegalStateException once call() has started, leaving the earlier ID in place.
        if (invoked == false) {
            this.inAccountId = inAccountId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Discount period ID */
    public int getDiscountPeriodId() {
        // Every getter applies the same check: before call() it throws IllegalStateException, and
        // after call() it returns the stored value, which is 0 or 0.0 for any field the reply did
        // not reach.
        if (invoked) {
            return outDiscountPeriodId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Block ID */
    public int getBlockId() {
        if (invoked) {
            return outBlockId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Dealer ID */    
    public int getDealerId() {
        if (invoked) {
            return outDealerId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Whether the user is dealer */    
    public int getIsDealer() {
        if (invoked) {
            return outIsDealer;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** VAT percentage */    
    public double getVatRate() {
        // Doubles such as this rate are returned exactly as read from the reply, with no scaling
        // or rounding applied here.
        if (invoked) {
            return outVatRate;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Sale Tax percentage */    
    public double getSaleTaxRate() {
        if (invoked) {
            return outSaleTaxRate;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Comission coefficient */    
    public double getComissionCoef() {
        if (invoked) {
            return outComissionCoef;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Default comission value */    
    public double getDefComissionValue() {
        if (invoked) {
            return outDefComissionValue;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
    
    /** Credit limit */
    public double getCredit() {
        if (invoked) {
            return outCredit;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Current account balance */
    public double getBalance() {
        if (invoked) {
            return outBalance;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Internet status */    
    public int getInternetStatus() {
        if (invoked) {
            return outInternetStatus;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Recalculation flag */    
    public int getIsRecalculate() {
        if (invoked) {
            return outIsRecalculate;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Prepay accounting flag */
    public int getIsPrepay() {
        if (invoked) {
            return outIsPrepay;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Credit unlimited flag */    
    public int getIsUnlimited() {
        if (invoked) {
            return outIsUnlimited;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

} // UrfaGetAccountInfo
