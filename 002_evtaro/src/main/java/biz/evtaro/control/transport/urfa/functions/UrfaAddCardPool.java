/*
 * Sends one remote call through a UrfaManager with ten argument values for a card pool. A caller
 * creates the object with a manager, fills the argument fields through the setters, then runs
 * call(). call() opens an invocation, writes the fields in a fixed order, invokes it and closes
 * it. Any argument left unset goes out as the Java default: 0 for the numbers and null for the
 * expiration date. Once call() has started, every setter throws IllegalStateException, so the
 * values sent cannot be changed afterwards.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * !!AddCardPool
 */
public class UrfaAddCardPool {

    private UrfaManager manager;
    /**
     * Set true at the start of call(). Every setter checks it, so the arguments can only be
     * changed before the call begins.
     */
    private boolean invoked = false;

    private int inPoolId;
    private int inSectionSize;
    private int inDelay;
    private int inSize;
    private double inBalance;
    private int inCurrency;
    private Date inExpiration;
    private int inDaysCount;
    private int inTariffId;
    private int inIsSelected;
    
    /**
    * Constructor with one parameter.
    * @param manager UrfaManager implementation.
    */
    public UrfaAddCardPool(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {

        // The flag is raised before the invocation is even opened, so the setters are locked out
        // even if startInvocation or a later write fails.
        invoked = true;

        // The number given to startInvocation selects the remote function. The returned invocation
        // collects the arguments written below.
        UrfaInvocation invocation = manager.startInvocation(16899);

        try {
            // Values are written in exactly this sequence, mixing int, double and Date writes.
            // Moving a line changes the layout of the request that is sent.
            invocation.putInt(inPoolId);
            invocation.putInt(inSectionSize);
            invocation.putInt(inDelay);
            invocation.putInt(inSize);
            invocation.putDouble(inBalance);
            invocation.putInt(inCurrency);
            invocation.putDate(inExpiration);
            invocation.putInt(inDaysCount);
            invocation.putInt(inTariffId);
            invocation.putInt(inIsSelected);

            invocation.invoke(); 

        } finally {
            // Runs whether invoke succeeds or throws, so the invocation is closed on every path
            // once it has been opened. An UrfaException from invoke still propagates to the caller
            // after this.
            invocation.close();
        }
    }

    /**
     * Each setter follows the same pattern: it stores the value while invoked is false, and
     * otherwise throws IllegalStateException without touching the field.
     */
    public void setPoolId(int inPoolId) {
        if (!invoked) {
            this.inPoolId = inPoolId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setSectionSize(int inSectionSize) {
        if (!invoked) {
            this.inSectionSize = inSectionSize;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setDelay(int inDelay) {
        if (!invoked) {
            this.inDelay = inDelay;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setSize(int inSize) {
        if (!invoked) {
            this.inSize = inSize;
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
    
    public void setCurrency(int inCurrency) {
        if (!invoked) {
            this.inCurrency = inCurrency;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setExpiration(Date inExpiration) {
        if (!invoked) {
            this.inExpiration = inExpiration;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setDaysCount(int inDaysCount) {
        if (!invoked) {
            this.inDaysCount = inDaysCount;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setTariffId(int inTariffId) {
        if (!invoked) {
            this.inTariffId = inTariffId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setIsSelected(int inIsSelected) {
        if (!invoked) {
            this.inIsSelected = inIsSelected;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

}
