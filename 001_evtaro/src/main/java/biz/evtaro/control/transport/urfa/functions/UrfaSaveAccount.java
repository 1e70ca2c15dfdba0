/*
 * Builds and sends one save-account request over an UrfaManager connection and reads no reply
 * data. Callers create the object, fill fields with setters, then run call() once; the invoked
 * flag locks every setter after that, so each instance serves a single request. call() opens an
 * invocation, writes the fields in a fixed order, sends it, and closes the invocation in a finally
 * block even when a put or invoke throws UrfaException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSaveAccount {
    private UrfaManager manager;
    /**
     * Set to true at the very start of call(), before any write, so setters throw
     * IllegalStateException even when the call itself fails.
     */
    private boolean invoked;
    private int inAccountId;
    private double inCredit;
    private int inIsBlocked;
    private int inBlockStartDate;
    private int inBlockEndDate;
    private double inVatRate;
    private double inSaleTaxRate;
    private int inIntStatus;
    private int inUnlimited;
    private int inAutoEnableInet;
    private String inExternalId;

    public UrfaSaveAccount(UrfaManager manager) {
        invoked = false;
        // Defaults the block start to the current time in whole seconds since the epoch, cast to
        // int; it is sent only when inIsBlocked is nonzero.
        inBlockStartDate = (int) (System.currentTimeMillis() / 1000L);
        // Default block end, which is likewise sent only when blocking is requested.
        inBlockEndDate = 2000000000;
        // Empty rather than null, so putString gets a string when setExternalId is never called.
        inExternalId = "";
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        // The put order below is the layout the server reads; reordering or dropping a put shifts
        // every later field.
        UrfaInvocation invocation = manager.startInvocation(86283);
        try {
            invocation.putInt(inAccountId);
            invocation.putDouble(inCredit);
            invocation.putInt(inIsBlocked);
            // Both block dates are written only when inIsBlocked is nonzero, so a value of 0 gives
            // a message two ints shorter; any nonzero value, not only 1, includes them.
            if (inIsBlocked != 0) {
                invocation.putInt(inBlockStartDate);
                invocation.putInt(inBlockEndDate);
            }
            invocation.putDouble(inVatRate);
            invocation.putDouble(inSaleTaxRate);
            invocation.putInt(inIntStatus);
            invocation.putInt(inUnlimited);
            invocation.putInt(inAutoEnableInet);
            invocation.putString(inExternalId);
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }

    /**
     * Each setter stores its value only before call() and throws "Already invoked" afterwards;
     * fields left unset send their defaults, which is 0 for the numbers.
     */
    public void setAccountId(int inAccountId) {
        if (!invoked) {
            this.inAccountId = inAccountId;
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

    public void setIsBlocked(int inIsBlocked) {
        if (!invoked) {
            this.inIsBlocked = inIsBlocked;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setBlockStartDate(int inBlockStartDate) {
        if (!invoked) {
            this.inBlockStartDate = inBlockStartDate;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setBlockEndDate(int inBlockEndDate) {
        if (!invoked) {
            this.inBlockEndDate = inBlockEndDate;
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

    public void setUnlimited(int inUnlimited) {
        if (!invoked) {
            this.inUnlimited = inUnlimited;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setAutoEnableInet(int inAutoEnableInet) {
        if (!invoked) {
            this.inAutoEnableInet = inAutoEnableInet;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setExternalId(String inExternalId) {
        if (!invoked) {
            this.inExternalId = inExternalId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
