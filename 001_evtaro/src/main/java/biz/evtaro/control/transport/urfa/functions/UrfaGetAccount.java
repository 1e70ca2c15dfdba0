/*
 * Single-use read: setAccountId fills the only request value, and call() sends it, reads ten reply
 * values in a fixed order into the out fields and closes the invocation in a finally block. Each
 * getter returns its field only after call() has started, through checkInvoked.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Single-use call that reads one account with the fields the account dialog edits: block state,
 * balance, credit, VAT and sales tax rates (fractions), internet state, unlimited mode, automatic
 * internet enable and external id. The account dialog's external id field asks for permission
 * 8249 (reading the id) and 8248 (setting it).
 */
public class UrfaGetAccount {
    private UrfaManager manager;
    private boolean invoked;
    private int inAccountId;
    /**
     * Filled from the reply, not copied from inAccountId.
     */
    private int outAccountId;
    private int outIsBlocked;
    private double outBalance;
    private double outCredit;
    /**
     * Rates are fractions, as the class comment says, so a 20 percent VAT reads as 0.2.
     */
    private double outVatRate;
    private double outSaleTaxRate;
    private int outIntStatus;
    private int outUnlimited;
    private int outAutoEnableInet;
    private String outExternalId;

    public UrfaGetAccount(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // Set before the server is reached, so if invoke() or a read throws, the getters return
        // what was read so far and defaults for the rest: 0 for numbers, null for the external id.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x7E20);
        try {
            invocation.putInt(inAccountId);
            invocation.invoke();
            // The reads must keep this order and these types, ints and doubles as they come,
            // ending with the external id string; a changed order would put later values in the
            // wrong fields.
            outAccountId = invocation.getInt();
            outIsBlocked = invocation.getInt();
            outBalance = invocation.getDouble();
            outCredit = invocation.getDouble();
            outVatRate = invocation.getDouble();
            outSaleTaxRate = invocation.getDouble();
            outIntStatus = invocation.getInt();
            outUnlimited = invocation.getInt();
            outAutoEnableInet = invocation.getInt();
            outExternalId = invocation.getString();
        } finally {
            invocation.close();
        }
    }

    public void setAccountId(int inAccountId) {
        if (!invoked) {
            this.inAccountId = inAccountId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public int getAccountId() {
        checkInvoked();
        return outAccountId;
    }

    public int getIsBlocked() {
        checkInvoked();
        return outIsBlocked;
    }

    public double getBalance() {
        checkInvoked();
        return outBalance;
    }

    public double getCredit() {
        checkInvoked();
        return outCredit;
    }

    public double getVatRate() {
        checkInvoked();
        return outVatRate;
    }

    public double getSaleTaxRate() {
        checkInvoked();
        return outSaleTaxRate;
    }

    public int getIntStatus() {
        checkInvoked();
        return outIntStatus;
    }

    public int getUnlimited() {
        checkInvoked();
        return outUnlimited;
    }

    public int getAutoEnableInet() {
        checkInvoked();
        return outAutoEnableInet;
    }

    public String getExternalId() {
        checkInvoked();
        return outExternalId;
    }

    /**
     * Shared guard of all getters; setAccountId makes the opposite check inline.
     */
    private void checkInvoked() {
        if (!invoked) {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
