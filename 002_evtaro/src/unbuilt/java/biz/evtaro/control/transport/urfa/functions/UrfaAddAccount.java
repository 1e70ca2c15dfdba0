/*
 * Sends one remote call that creates an account for a user and reads back an int id. Every
 * argument except the user id has a preset value: default flag 1, blocked flag 0, name "auto
 * create account", and zero for balances, credit, rates and the other ids. As a result, calling
 * setUserId alone before call() still sends a full argument list. call() writes fourteen values in
 * declaration order to an invocation from the UrfaManager, invokes it, reads one int into outId
 * and closes the invocation. The setters throw IllegalStateException once call() has begun, and
 * getId() throws it before.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * !!AddAccount
 */
public class UrfaAddAccount {

    private UrfaManager manager;
    private boolean invoked = false;

    /**
     * The only input with no explicit initializer. If setUserId is never called, the request
     * carries 0.
     */
    private int inUserId;
    /**
     * Preset to 1, the only nonzero numeric default, so 1 is sent for this flag unless
     * setIsDefault changes it.
     */
    private int inIsDefault = 1;
    private int inIsBlocked = 0;
    /**
     * Used as the account name whenever setName is not called. Calling setName(null) replaces it
     * with null.
     */
    private String inName = "auto create account";
    private double inBalance = 0.0;
    private double inCredit = 0.0;
    private int inDiscountPeriod = 0;
    private int inDealerAccountId = 0;
    private double inComissionCoef = 0.0;
    private double inDefaultComissionValue = 0.0;
    private int inIsDealer = 0;
    private double inVatRate = 0.0;
    private double inSaleTaxRate = 0.0;
    private int inIntStatus = 0;
    /**
     * Filled from the reply after invoke. It remains 0 if call() never reaches the read.
     */
    private int outId;
    
    /**
    * Constructor with one parameter.
    * @param manager UrfaManager implementation.
    */
    public UrfaAddAccount(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {

        // Set before the invocation opens. getId() relies on this flag, so after a failed call it
        // returns outId's initial 0 rather than throwing.
        invoked = true;

        UrfaInvocation invocation = manager.startInvocation(8241);

        try {
            // Ints, a string and doubles are interleaved in a fixed sequence. For example, balance
            // and credit are doubles written right after the name, and reordering them would
            // change the request.
            invocation.putInt(inUserId);
            invocation.putInt(inIsDefault);
            invocation.putInt(inIsBlocked);
            invocation.putString(inName);
            invocation.putDouble(inBalance);
            invocation.putDouble(inCredit);
            invocation.putInt(inDiscountPeriod);
            invocation.putInt(inDealerAccountId);
            invocation.putDouble(inComissionCoef);
            invocation.putDouble(inDefaultComissionValue);
            invocation.putInt(inIsDealer);
            invocation.putDouble(inVatRate);
            invocation.putDouble(inSaleTaxRate);
            invocation.putInt(inIntStatus);

            invocation.invoke(); 
            // The returned id is read only after invoke completes. The finally block then closes
            // the invocation whether or not this read succeeded.
            outId = invocation.getInt();

        } finally {
            invocation.close();
        }
    }

    public void setUserId(int inUserId) {
        if (!invoked) {
            this.inUserId = inUserId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setIsDefault(int inIsDefault) {
        if (!invoked) {
            this.inIsDefault = inIsDefault;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setIsBlocked(int inIsBlocked) {
        if (!invoked) {
            this.inIsBlocked = inIsBlocked;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    /**
     * Overrides the preset name. Like every setter here, it throws IllegalStateException once
     * call() has started.
     */
    public void setName(String inName) {
        if (!invoked) {
            this.inName = inName;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setBalance(double inBalance) {
        if (!invoked) {
            this.inBalance = inBalance;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setCredit(double inCredit) {
        if (!invoked) {
            this.inCredit = inCredit;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setDiscountPeriod(int inDiscountPeriod) {
        if (!invoked) {
            this.inDiscountPeriod = inDiscountPeriod;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setDealerAccountId(int inDealerAccountId) {
        if (!invoked) {
            this.inDealerAccountId = inDealerAccountId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setComissionCoef(double inComissionCoef) {
        if (!invoked) {
            this.inComissionCoef = inComissionCoef;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setDefaultComissionValue(double inDefaultComissionValue) {
        if (!invoked) {
            this.inDefaultComissionValue = inDefaultComissionValue;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setIsDealer(int inIsDealer) {
        if (!invoked) {
            this.inIsDealer = inIsDealer;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setVatRate(double inVatRate) {
        if (!invoked) {
            this.inVatRate = inVatRate;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setSaleTaxRate(double inSaleTaxRate) {
        if (!invoked) {
            this.inSaleTaxRate = inSaleTaxRate;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setIntStatus(int inIntStatus) {
        if (!invoked) {
            this.inIntStatus = inIntStatus;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    /**
     * Valid only after call() has started. Before that, it throws IllegalStateException with the
     * message "Didn't invoke".
     */
    public int getId() {
        if (invoked) {
            return outId;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
