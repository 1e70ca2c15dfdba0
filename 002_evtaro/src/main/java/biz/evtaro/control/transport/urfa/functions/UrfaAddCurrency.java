/*
 * Sends one remote call that carries a currency description: an int id, two strings, a date and
 * two doubles. Setters fill the fields, and call() writes them into an invocation obtained from
 * the UrfaManager in declaration order, invokes it and closes it. Nothing is read back. Unset
 * strings and the date are sent as null, and unset numbers as 0. After call() begins, any setter
 * throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * !!AddCurrency
 */
public class UrfaAddCurrency {

    private UrfaManager manager;
    private boolean invoked = false;

    private int inCurrencyId;
    private String inSymbol;
    private String inName;
    private Date inDate;
    private double inCommision;
    private double inRate;
    
    /**
    * Constructor with one parameter.
    * @param manager UrfaManager implementation.
    */
    public UrfaAddCurrency(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {

        invoked = true;

        // The invocation opened here is closed by the finally block below, even when one of the
        // writes or invoke throws.
        UrfaInvocation invocation = manager.startInvocation(10513);

        try {
            // Write order is id, symbol, name, date, commission, rate. Adding or moving a write
            // changes the request that is sent.
            invocation.putInt(inCurrencyId);
            invocation.putString(inSymbol);
            invocation.putString(inName);
            invocation.putDate(inDate);
            invocation.putDouble(inCommision);
            invocation.putDouble(inRate);

            invocation.invoke(); 

        } finally {
            invocation.close();
        }
    }

    /**
     * Like every setter here, this stores the value only before call(). Afterwards it throws
     * IllegalStateException and the previous value stays.
     */
    public void setCurrencyId(int inCurrencyId) {
        if (!invoked) {
            this.inCurrencyId = inCurrencyId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setSymbol(String inSymbol) {
        if (!invoked) {
            this.inSymbol = inSymbol;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setName(String inName) {
        if (!invoked) {
            this.inName = inName;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setDate(Date inDate) {
        if (!invoked) {
            this.inDate = inDate;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setCommision(double inCommision) {
        if (!invoked) {
            this.inCommision = inCommision;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setRate(double inRate) {
        if (!invoked) {
            this.inRate = inRate;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
