/*
 * Sends one payment for an account to the server as a single remote function and keeps the
 * transaction id that comes back. A caller builds the object around a UrfaManager, fills the
 * inputs through the setters, then runs call once. The invoked flag splits the object's life into
 * two phases: before call only the setters work, and after it only the getter works. call writes
 * the twelve inputs in a fixed order, invokes, reads one integer and closes the invocation whether
 * or not a step throws.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaDealerAddPaymentForAccount
{

    /**
     * Supplies the invocation used by call; the class holds no other connection state.
     */
    private UrfaManager manager;
    private boolean invoked = false;
    private int inAccountId;
    private int inUserId;
    private double inGen_sum;
    private int inCurrencyCode;
    private Date inPaymentDate;
    private Date inExpireDate;
    private int inPmt;
    private String inCommentforAdmin;
    private String inCommentForUser;
    private String inExtNumber;
    private int inPaymentToInvoice;
    private int inIntStatus;
    private int outPaymentTransactionId;

    public UrfaDealerAddPaymentForAccount(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call()
            throws UrfaException
    {
        // The flag is set before anything is sent. Even when startInvocation or invoke throws,
        // later setters therefore throw IllegalStateException, and getPaymentTransactionId returns
        // the default 0 instead of failing.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(12562);
        try
        {
            // Values carry no names on the wire, so this order of puts is all that tells them
            // apart. Swapping two lines of the same type would still compile but would send
            // mismatched fields.
            invocation.putInt(inAccountId);
            invocation.putInt(inUserId);
            invocation.putDouble(inGen_sum);
            invocation.putInt(inCurrencyCode);
            invocation.putDate(inPaymentDate);
            invocation.putDate(inExpireDate);
            invocation.putInt(inPmt);
            invocation.putString(inCommentforAdmin);
            invocation.putString(inCommentForUser);
            invocation.putString(inExtNumber);
            invocation.putInt(inPaymentToInvoice);
            invocation.putInt(inIntStatus);
            invocation.invoke();
            // The only result read, taken before the finally block closes the invocation.
            outPaymentTransactionId = invocation.getInt();
        } finally
        {
            // Runs on success and on any exception, so an invocation that was started is closed.
            invocation.close();
        }
    }

    /**
     * Each setter only stores its value; nothing is checked or sent until call, and each one
     * throws IllegalStateException once call has begun.
     */
    public void setAccountId(int inAccountId)
    {
        if (!invoked)
            this.inAccountId = inAccountId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setUserId(int inUserId)
    {
        if (!invoked)
            this.inUserId = inUserId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setGen_sum(double inGen_sum)
    {
        if (!invoked)
            this.inGen_sum = inGen_sum;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setCurrencyCode(int inCurrencyCode)
    {
        if (!invoked)
            this.inCurrencyCode = inCurrencyCode;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setPaymentDate(Date inPaymentDate)
    {
        if (!invoked)
            this.inPaymentDate = inPaymentDate;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setExpireDate(Date inExpireDate)
    {
        if (!invoked)
            this.inExpireDate = inExpireDate;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setPmt(int inPmt)
    {
        if (!invoked)
            this.inPmt = inPmt;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setCommentforAdmin(String inCommentforAdmin)
    {
        if (!invoked)
            this.inCommentforAdmin = inCommentforAdmin;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setCommentForUser(String inCommentForUser)
    {
        if (!invoked)
            this.inCommentForUser = inCommentForUser;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setExtNumber(String inExtNumber)
    {
        if (!invoked)
            this.inExtNumber = inExtNumber;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setPaymentToInvoice(int inPaymentToInvoice)
    {
        if (!invoked)
            this.inPaymentToInvoice = inPaymentToInvoice;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setIntStatus(int inIntStatus)
    {
        if (!invoked)
            this.inIntStatus = inIntStatus;
        else
            throw new IllegalStateException("Already invoked");
    }

    /**
     * Before call this throws rather than return the field's default 0.
     */
    public int getPaymentTransactionId()
    {
        if (invoked)
            return outPaymentTransactionId;
        else
            throw new IllegalStateException("Didn't invoke");
    }
}
