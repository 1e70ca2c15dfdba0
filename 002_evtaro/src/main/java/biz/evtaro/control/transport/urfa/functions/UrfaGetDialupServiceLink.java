/*
 * Fetches the settings of one service link through invocation 9989, sending the id given to
 * setSlinkId() and reading thirteen values back in a fixed order: three ints, two dates, four
 * strings and four ints. Each value lands in its own field and is returned by a matching getter.
 * The setter works only before call() starts and every getter only after it; otherwise
 * IllegalStateException is thrown.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetDialupServiceLink {

    private UrfaManager manager;
    private boolean invoked = false;

    // in-params
    private int inSlinkId;

    // out-params
    private int outTariffLinkId;
    private int outBlockType;
    private int outAccountingPeriodId;
    private Date outStartDate;
    private Date outExpireDate;
    private String outLogin;
    private String outPassword;
    private String outAllowedCallerId;
    private String outAllowedCalledStationId;
    private int outUnabon;
    private int outUnprepay;
    private int outTariffId;
    private int outParentId;

    public UrfaGetDialupServiceLink(UrfaManager manager) {
        this.manager = manager;
    }

    public void call()
        throws UrfaException {

        // Raised before the try block, so an exception from invoke() or from any read still counts
        // as invoked, and later getters return null or 0 for anything not yet read.
        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(9989);
        try {
            // This is the sole argument; it is 0 when setSlinkId() was never called.
            invocation.putInt(this.inSlinkId);
            invocation.invoke();
            // Reads are positional because each get call takes the next value. Reordering any of
            // the thirteen lines below would shift every later field onto the wrong value and
            // type.
            this.outTariffLinkId = invocation.getInt();
            this.outBlockType = invocation.getInt();
            this.outAccountingPeriodId = invocation.getInt();
            this.outStartDate = invocation.getDate();
            this.outExpireDate = invocation.getDate();
            // Four strings follow the two dates, starting with login and password, which are kept
            // as plain String fields for as long as this object lives.
            this.outLogin = invocation.getString();
            this.outPassword = invocation.getString();
            this.outAllowedCallerId = invocation.getString();
            this.outAllowedCalledStationId = invocation.getString();
            // The last four values are ints again, ending with the parent id.
            this.outUnabon = invocation.getInt();
            this.outUnprepay = invocation.getInt();
            this.outTariffId = invocation.getInt();
            this.outParentId = invocation.getInt();
        }
        finally {
            // Runs whether the reads succeed or throw, so the invocation is released even when a
            // read fails.
            invocation.close();
        }
    }

    /**
     * Throws once call() has started, which keeps the sent id tied to the stored results.
     */
    public void setSlinkId(int inSlinkId) {
        if(this.invoked) {
            throw new IllegalStateException("Already invoked");
        }
        this.inSlinkId = inSlinkId;
    }

    public int getTariffLinkId() {
        if(this.invoked) {
            return this.outTariffLinkId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int getBlockType() {
        if(this.invoked) {
            return this.outBlockType;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int getAccountingPeriodId() {
        if(this.invoked) {
            return this.outAccountingPeriodId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public Date getStartDate() {
        if(this.invoked) {
            return this.outStartDate;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public Date getExpireDate() {
        if(this.invoked) {
            return this.outExpireDate;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public String getLogin() {
        if(this.invoked) {
            return this.outLogin;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Returns the password as received, or null if call() failed before reaching that read.
     */
    public String getPassword() {
        if(this.invoked) {
            return this.outPassword;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public String getAllowedCallerId() {
        if(this.invoked) {
            return this.outAllowedCallerId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public String getAllowedCalledStationId() {
        if(this.invoked) {
            return this.outAllowedCalledStationId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int getUnabon() {
        if(this.invoked) {
            return this.outUnabon;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int getUnprepay() {
        if(this.invoked) {
            return this.outUnprepay;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int getTariffId() {
        if(this.invoked) {
            return this.outTariffId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int getParentId() {
        if(this.invoked) {
            return this.outParentId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

}
