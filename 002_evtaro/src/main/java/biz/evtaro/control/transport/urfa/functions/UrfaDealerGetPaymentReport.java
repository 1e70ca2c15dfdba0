/*
 * Fetches a payment report for a user, account, group, billing cycle and date range, and unpacks
 * the reply into a two-level array of Payment records. call sends the inputs in order and invokes.
 * It then reads a count of outer entries, and for each entry its own count of payments followed by
 * that many fixed-layout records. The invoked flag allows setters only before call and getAccounts
 * only after it. Payment is a plain holder that call fills field by field.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaDealerGetPaymentReport
{

    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * The four id filters default to 0 and are sent as 0 when their setters are not used. The two
     * dates have no default and are passed to putDate as they stand, null if never set.
     */
    private int inUserId = 0;
    private int inAccountId = 0;
    private int inGroupId = 0;
    private int inBillingCycleId = 0;
    private Date inBegin;
    private Date inEnd;
    /**
     * A jagged array: the first index is an outer entry of the reply and the second a payment
     * within it, and each row has its own length.
     */
    private Payment outAccounts[][];

    public UrfaDealerGetPaymentReport(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call()
            throws UrfaException
    {
        // The flag is set before the request, so a failure still locks the object. getAccounts
        // then returns null, or a partly filled array if the failure came while reading records.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x3030);
        try
        {
            invocation.putInt(inUserId);
            invocation.putInt(inAccountId);
            invocation.putInt(inGroupId);
            invocation.putInt(inBillingCycleId);
            invocation.putDate(inBegin);
            invocation.putDate(inEnd);
            invocation.invoke();
            // Example: a reply that starts with 2, then 1 and one record, then 3 and three
            // records, gives rows of lengths 1 and 3 and four Payment objects. A count of 0 yields
            // an empty array, not null.
            int outCountAccounts = invocation.getInt();
            // A negative count from the reply makes this allocation throw
            // NegativeArraySizeException, and the finally block still closes the invocation.
            outAccounts = new Payment[outCountAccounts][];
            for (int i = 0; i < outCountAccounts; i++)
            {
                int outCountPayments = invocation.getInt();
                outAccounts[i] = new Payment[outCountPayments];
                for (int j = 0; j < outCountPayments; j++)
                {
                    // Twelve values are read per payment in this exact order to match the reply
                    // layout. Reading one value more or less would shift every later value,
                    // including the next row's count.
                    outAccounts[i][j] = new Payment();
                    outAccounts[i][j].id = invocation.getInt();
                    outAccounts[i][j].account = invocation.getInt();
                    outAccounts[i][j].login = invocation.getString();
                    outAccounts[i][j].date1 = invocation.getDate();
                    outAccounts[i][j].date2 = invocation.getDate();
                    outAccounts[i][j].internalAmount = invocation.getDouble();
                    outAccounts[i][j].amount = invocation.getDouble();
                    outAccounts[i][j].currency = invocation.getInt();
                    outAccounts[i][j].method = invocation.getInt();
                    outAccounts[i][j].operator = invocation.getInt();
                    outAccounts[i][j].comment = invocation.getString();
                    outAccounts[i][j].payment_ext_number = invocation.getString();
                }
            }
        } finally
        {
            // Closes the invocation on every path once it has started, including a failure partway
            // through the records.
            invocation.close();
        }
    }

    public void setUserId(int inUserId)
    {
        if (!invoked)
            this.inUserId = inUserId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setAccountId(int inAccountId)
    {
        if (!invoked)
            this.inAccountId = inAccountId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setGroupId(int inGroupId)
    {
        if (!invoked)
            this.inGroupId = inGroupId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setBillingCycleId(int inBillingCycleId)
    {
        if (!invoked)
            this.inBillingCycleId = inBillingCycleId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setBegin(Date inBegin)
    {
        if (!invoked)
            this.inBegin = inBegin;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setEnd(Date inEnd)
    {
        if (!invoked)
            this.inEnd = inEnd;
        else
            throw new IllegalStateException("Already invoked");
    }

    /**
     * Returns the array field itself, so a caller's changes to it are seen by later calls to this
     * getter.
     */
    public Payment[][] getAccounts()
    {
        if (invoked)
            return outAccounts;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    /**
     * A mutable record for one payment row. call assigns its private fields directly, which the
     * enclosing class is allowed to do, so the setters here are not used by call.
     */
    public static class Payment
    {

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public int getAccount()
        {
            return account;
        }

        public void setAccount(int account)
        {
            this.account = account;
        }

        public String getLogin()
        {
            return login;
        }

        public void setLogin(String login)
        {
            this.login = login;
        }

        public Date getDate1()
        {
            return date1;
        }

        public void setDate1(Date date1)
        {
            this.date1 = date1;
        }

        public Date getDate2()
        {
            return date2;
        }

        public void setDate2(Date date2)
        {
            this.date2 = date2;
        }

        public double getInternalAmount()
        {
            return internalAmount;
        }

        public void setInternalAmount(double internalAmount)
        {
            this.internalAmount = internalAmount;
        }

        public double getAmount()
        {
            return amount;
        }

        public void setAmount(double amount)
        {
            this.amount = amount;
        }

        public int getCurrency()
        {
            return currency;
        }

        public void setCurrency(int currency)
        {
            this.currency = currency;
        }

        public int getMethod()
        {
            return method;
        }

        public void setMethod(int method)
        {
            this.method = method;
        }

        public int getOperator()
        {
            return operator;
        }

        public void setOperator(int operator)
        {
            this.operator = operator;
        }

        public String getComment()
        {
            return comment;
        }

        public void setComment(String comment)
        {
            this.comment = comment;
        }

        public String getPayment_ext_number()
        {
            return payment_ext_number;
        }

        public void setPayment_ext_number(String payment_ext_number)
        {
            this.payment_ext_number = payment_ext_number;
        }

        private int id;
        private int account;
        private String login;
        private Date date1;
        private Date date2;
        private double internalAmount;
        private double amount;
        private int currency;
        private int method;
        private int operator;
        private String comment;
        private String payment_ext_number;

        /**
         * Leaves numbers at 0 and strings and dates null until they are assigned.
         */
        public Payment()
        {
        }
    }

}
