package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * Wrapper class for api_cmd=12560 called AddPaymentForAccount
 *
 */
public class UrfaAddPaymentForAccount {

    /**
     * Inputs can be set only before call(), and the transaction id can be read only after it. Any
     * other order throws IllegalStateException.
     */
    private UrfaManager manager = null;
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

    /**
     * Wrapper class constructor
     *
     * @param manager reference to UrfaManager object
     */
    public UrfaAddPaymentForAccount(UrfaManager manager){
        super();
        this.manager = manager;
    }

    /**
     * Method to call URFA function
     *
     * @throws UrfaException
     */
    public void call() throws UrfaException{
        // The flag is set before the request starts, so a failed call still freezes the inputs.
        // call() itself can still be repeated, which sends the same payment values again.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(12560);
        try{
            // Twelve values are written in the exact order function 12560 reads them, mixing ints,
            // a double, dates and strings. Moving one shifts every field after it.
            invocation.putInt(inAccountId);
            invocation.putInt(inUserId);
            // The amount travels as a double, so it carries binary floating-point rounding. For
            // example, 0.1 is not exact.
            invocation.putDouble(inGen_sum);
            invocation.putInt(inCurrencyCode);
            // If either date was never set, it is sent as null.
            invocation.putDate(inPaymentDate);
            invocation.putDate(inExpireDate);
            invocation.putInt(inPmt);
            invocation.putString(inCommentforAdmin);
            invocation.putString(inCommentForUser);
            invocation.putString(inExtNumber);
            invocation.putInt(inPaymentToInvoice);
            invocation.putInt(inIntStatus);
            invocation.invoke();
            // The id is read only after invoke() returns. If invoke throws, it keeps its default
            // of 0.
            outPaymentTransactionId = invocation.getInt();
        }finally {
            // The invocation is closed on both the success and the exception path.
            invocation.close();
        }
    }

    /**
     * Method to set input parameter account_id
     *
     * @param inAccountId
     */
    public void setAccountId(int inAccountId){
        // This throws once call() has begun, including after a failed call.
        if (!invoked){
            this.inAccountId = inAccountId;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter user_id
     *
     * @param inUserId
     */
    public void setUserId(int inUserId){
        if (!invoked){
            this.inUserId = inUserId;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter gen_sum
     *
     * @param inGen_sum
     */
    public void setGen_sum(double inGen_sum){
        if (!invoked){
            this.inGen_sum = inGen_sum;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter currency_code
     *
     * @param inCurrencyCode
     */
    public void setCurrencyCode(int inCurrencyCode){
        if (!invoked){
            this.inCurrencyCode = inCurrencyCode;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter payment_date
     *
     * @param inPaymentDate
     */
    public void setPaymentDate(Date inPaymentDate){
        if (!invoked){
            this.inPaymentDate = inPaymentDate;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter expire_date
     *
     * @param inExpireDate
     */
    public void setExpireDate(Date inExpireDate){
        if (!invoked){
            this.inExpireDate = inExpireDate;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter pmt
     *
     * @param inPmt
     */
    public void setPmt(int inPmt){
        if (!invoked){
            this.inPmt = inPmt;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter comment_for_admin
     *
     * @param inCommentforAdmin
     */
    public void setCommentforAdmin(String inCommentforAdmin){
        if (!invoked){
            this.inCommentforAdmin = inCommentforAdmin;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter comment_for_user
     *
     * @param inCommentForUser
     */
    public void setCommentForUser(String inCommentForUser){
        if (!invoked){
            this.inCommentForUser = inCommentForUser;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter ext_number
     *
     * @param inExtNumber
     */
    public void setExtNumber(String inExtNumber){
        if (!invoked){
            this.inExtNumber = inExtNumber;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter payment_to_invoice
     *
     * @param inPaymentToInvoice
     */
    public void setPaymentToInvoice(int inPaymentToInvoice){
        if (!invoked){
            this.inPaymentToInvoice = inPaymentToInvoice;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter int_status
     *
     * @param inIntStatus
     */
    public void setIntStatus(int inIntStatus){
        if (!invoked){
            this.inIntStatus = inIntStatus;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Method to get output parameter payment_t_id
     *
     * @return outPaymentTransactionId
     */
    public int getPaymentTransactionId(){
        // This returns 0 if call() started but failed before the id was read, so 0 does not prove
        // a payment was recorded.
        if (invoked){
            return this.outPaymentTransactionId;
        }else{
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
