/*
 * Requests a traffic report for a report type, user, account, group, inApid value and date range.
 * It stores one leading double and a two-level array of Group records. The type set through
 * setType decides the record layout that call expects: type 4 records carry an int ip, types 1 to
 * 3 carry a date, and type 0 carries neither. Setters work only before call and getters only after
 * it, and the invocation is closed in a finally block.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaDealerGetTrafficReport
{

    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * All int inputs default to 0; setType keeps this one within 0 to 4.
     */
    private int inType = 0;
    private int inUserId = 0;
    private int inAccountId = 0;
    private int inGroupId = 0;
    private int inApid = 0;
    private Date inBegin;
    private Date inEnd;
    private double outBytesInKB;
    /**
     * The outer index follows the group count in the reply and the inner index an account record
     * within it; each element is a Group record.
     */
    private Group outAccounts[][];

    public UrfaDealerGetTrafficReport(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call()
            throws UrfaException
    {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x3031);
        try
        {
            invocation.putInt(inType);
            invocation.putInt(inUserId);
            invocation.putInt(inAccountId);
            invocation.putInt(inGroupId);
            invocation.putInt(inApid);
            invocation.putDate(inBegin);
            invocation.putDate(inEnd);
            invocation.invoke();
            // This double comes first in the reply, ahead of the outer count, so it must be read
            // here to keep the later reads aligned.
            outBytesInKB = invocation.getDouble();
            int outCountGroups = invocation.getInt();
            outAccounts = new Group[outCountGroups][];
            for (int i = 0; i < outCountGroups; i++)
            {
                int outCountAccounts = invocation.getInt();
                outAccounts[i] = new Group[outCountAccounts];
                for (int j = 0; j < outCountAccounts; j++)
                {
                    outAccounts[i][j] = new Group();
                    outAccounts[i][j].accountId = invocation.getInt();
                    outAccounts[i][j].login = invocation.getString();
                    // The type sent earlier decides which extra field follows login. With type 2 a
                    // record reads accountId, login, date, tclass, price, mbytes, discount; with
                    // type 0 the ip and date stay 0 and null.
                    if (inType == 4)
                        outAccounts[i][j].ip = invocation.getInt();
                    else if (inType == 1 || inType == 2 || inType == 3)
                        outAccounts[i][j].date = invocation.getDate();
                    outAccounts[i][j].tclass = invocation.getInt();
                    outAccounts[i][j].price = invocation.getDouble();
                    // The only field read with getLong; the other numeric fields use getInt or
                    // getDouble.
                    outAccounts[i][j].mbytes = invocation.getLong();
                    outAccounts[i][j].discount = invocation.getDouble();
                }
            }
        } finally
        {
            invocation.close();
        }
    }

    /**
     * The check runs after the assignment. A value outside 0 to 4, such as 5, first overwrites
     * inType and is then replaced by 0 before IllegalArgumentException is thrown, so the earlier
     * type is not kept.
     */
    public void setType(int inType)
    {
        if (!invoked)
        {
            this.inType = inType;
            if (inType < 0 || inType > 4)
            {
                this.inType = 0;
                throw new IllegalArgumentException("Wrong call type");
            }
        } else
        {
            throw new IllegalStateException("Already invoked");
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

    public void setApid(int inApid)
    {
        if (!invoked)
            this.inApid = inApid;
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
     * Throws before call. After a call that failed early it still returns the default 0.0.
     */
    public double getBytesInKB()
    {
        if (invoked)
            return outBytesInKB;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    public Group[][] getAccounts()
    {
        if (invoked)
            return outAccounts;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    /**
     * One account row of the report; ip is filled only for type 4 and date only for types 1 to 3.
     */
    public static class Group
    {

        public int getAccountId()
        {
            return accountId;
        }

        public void setAccountId(int accountId)
        {
            this.accountId = accountId;
        }

        public String getLogin()
        {
            return login;
        }

        public void setLogin(String login)
        {
            this.login = login;
        }

        public int getIp()
        {
            return ip;
        }

        public void setIp(int ip)
        {
            this.ip = ip;
        }

        public Date getDate()
        {
            return date;
        }

        public void setDate(Date date)
        {
            this.date = date;
        }

        public int getTclass()
        {
            return tclass;
        }

        public void setTclass(int tclass)
        {
            this.tclass = tclass;
        }

        public double getPrice()
        {
            return price;
        }

        public void setPrice(double price)
        {
            this.price = price;
        }

        public long getMbytes()
        {
            return mbytes;
        }

        public void setMbytes(long mbytes)
        {
            this.mbytes = mbytes;
        }

        public double getDiscount()
        {
            return discount;
        }

        public void setDiscount(double discount)
        {
            this.discount = discount;
        }

        private int accountId;

        private String login;

        private int ip;

        private Date date;

        private int tclass;

        private double price;

        private long mbytes;

        private double discount;

        public Group()
        {
        }
    }
}
