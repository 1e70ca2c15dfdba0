/*
 * Requests a payment report through UrfaManager for a user, account, group and billing cycle ID
 * plus a begin and end date. It unpacks the reply into a two-level array holding one inner array
 * of Payment records per account. Callers set the inputs, run call(), then read getAccounts; the
 * invoked flag makes the setters throw once call() has started and getAccounts throw before it.
 * call() writes the six inputs in order, invokes, reads the nested counted lists and closes the
 * invocation in a finally block.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetMyPaymentReport
{

    private UrfaManager manager;
    private boolean invoked = false;

    /**
     * The four IDs start at 0, which the constructor also sets explicitly, and are sent as 0
     * unless their setters run.
     */
    private int inUserId;// in
    private int inAccountId;// in
    private int inGroupId;// in
    private int inBillingCycleId;// in
    /**
     * Null unless setBegin or setEnd is called before call().
     */
    private Date inBegin;// in
    private Date inEnd;// in
    /**
     * Jagged array: the outer index follows the order of accounts in the reply, and each inner
     * array may have a different length.
     */
    private Payment[][] outAccounts;// out

    public UrfaGetMyPaymentReport( UrfaManager manager )
    {
        this.inUserId = 0;
        this.inAccountId = 0;
        this.inGroupId = 0;
        this.inBillingCycleId = 0;
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation ui = manager.startInvocation( 12296 );
        try
        {
            // Input
            ui.putInt( inUserId );
            // Inputs are written positionally as user, account, group, billing cycle, begin, end;
            // the reply reads below are positional too, so both orders must match the layouts.
            ui.putInt( inAccountId );
            ui.putInt( inGroupId );
            ui.putInt( inBillingCycleId );
            ui.putDate( inBegin );
            ui.putDate( inEnd );
            // Invoke
            ui.invoke();
            // Output
            int sizeAccounts = ui.getInt();
            // Inner slots start as null and are each filled as their account's list is read, so a
            // read failure leaves later slots null.
            outAccounts = new Payment[ sizeAccounts ][];
            for ( int i = 0 ; i < sizeAccounts ; i++ )
            {
                // Each account section begins with its own payment count: for counts 2 then 0 in a
                // two-account reply, outAccounts[0] holds two Payment records and outAccounts[1]
                // an empty array, for 24 field reads in total.
                int sizePayments = ui.getInt();
                Payment[] payments = new Payment[ sizePayments ];
                outAccounts[ i ] = payments;
                for ( int j = 0 ; j < sizePayments ; j++ )
                {
                    // Twelve reads per payment, two of them doubles and three strings, in an order
                    // that differs from the field declarations below; only the order of these
                    // reads has to match the reply.
                    Payment payment = new Payment();
                    payments[ j ] = payment;
                    payment.id = ui.getInt();
                    payment.account = ui.getInt();
                    payment.login = ui.getString();
                    payment.date1 = ui.getDate();
                    payment.date2 = ui.getDate();
                    payment.internalAmount = ui.getDouble();
                    payment.amount = ui.getDouble();
                    payment.currency = ui.getInt();
                    payment.method = ui.getInt();
                    payment.operator = ui.getInt();
                    payment.comment = ui.getString();
                    payment.payment_ext_number = ui.getString();
                }
            }
        }
        finally
        {
            ui.close();
        }
    }

    /**
     * input
     */

    public void setUserId( int value )
    {
        if ( !invoked )
        {
            this.inUserId = value;
        } else throw new IllegalStateException( "Already invoked" );

    }

    public void setAccountId( int value )
    {
        if ( !invoked )
        {
            this.inAccountId = value;
        } else throw new IllegalStateException( "Already invoked" );

    }

    public void setGroupId( int value )
    {
        if ( !invoked )
        {
            this.inGroupId = value;
        } else throw new IllegalStateException( "Already invoked" );

    }

    public void setBillingCycleId( int value )
    {
        if ( !invoked )
        {
            this.inBillingCycleId = value;
        } else throw new IllegalStateException( "Already invoked" );

    }

    public void setBegin( Date value )
    {
        if ( !invoked )
        {
            this.inBegin = value;
        } else throw new IllegalStateException( "Already invoked" );

    }

    public void setEnd( Date value )
    {
        if ( !invoked )
        {
            this.inEnd = value;
        } else throw new IllegalStateException( "Already invoked" );

    }

    /**
     * output
     */

    public Payment[][] getAccounts()
    {
        // Same check as the other getters with the branches reversed: throws before call(),
        // otherwise returns the stored array, not a copy.
        if ( !invoked )
        {
            throw new IllegalStateException( "Didn't invoke" );
        } else return this.outAccounts;
    }
    /**
     * Payment
     */

    public static class Payment
    {

        /**
         * Fields are declared in a different order from the reads in call(), which assigns them by
         * name, so declaration order carries no meaning here.
         */
        private int account;
        private double amount;
        private int currency;
        private Date date1;
        private Date date2;
        private int id;
        private double internalAmount;
        private int method;
        private int operator;
        private String comment;
        private String login;
        private String payment_ext_number;

        public int getAccount()
        {
            return account;
        }

        public void setAccount( int account )
        {
            this.account = account;
        }

        public double getAmount()
        {
            return amount;
        }

        public void setAmount( double amount )
        {
            this.amount = amount;
        }

        public int getCurrency()
        {
            return currency;
        }

        public void setCurrency( int currency )
        {
            this.currency = currency;
        }

        public Date getDate1()
        {
            return date1;
        }

        public void setDate1( Date date1 )
        {
            this.date1 = date1;
        }

        public Date getDate2()
        {
            return date2;
        }

        public void setDate2( Date date2 )
        {
            this.date2 = date2;
        }

        public int getId()
        {
            return id;
        }

        public void setId( int id )
        {
            this.id = id;
        }

        public double getInternalAmount()
        {
            return internalAmount;
        }

        public void setInternalAmount( double internalAmount )
        {
            this.internalAmount = internalAmount;
        }

        public int getMethod()
        {
            return method;
        }

        public void setMethod( int method )
        {
            this.method = method;
        }

        public int getOperator()
        {
            return operator;
        }

        public void setOperator( int operator )
        {
            this.operator = operator;
        }

        public String getComment()
        {
            return comment;
        }

        public void setComment( String comment )
        {
            this.comment = comment;
        }

        public String getLogin()
        {
            return login;
        }

        public void setLogin( String login )
        {
            this.login = login;
        }

        public String getPayment_ext_number()
        {
            return payment_ext_number;
        }

        public void setPayment_ext_number( String payment_ext_number )
        {
            this.payment_ext_number = payment_ext_number;
        }
    }

}
