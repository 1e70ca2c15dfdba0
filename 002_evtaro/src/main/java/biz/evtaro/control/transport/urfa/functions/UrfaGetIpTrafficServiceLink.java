/*
 * Carries out one remote request through a UrfaManager: the caller sets the slink ID, runs call(),
 * then reads the reply through the getters. call() opens a UrfaInvocation, writes the single
 * integer input and invokes it. It then unpacks the reply into scalar fields and two arrays of
 * nested Group and Quota records, closing the invocation in a finally block. The invoked flag,
 * checked by the outer class's setter and getters, enforces that order: input may only be set
 * before call() and output only read after it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetIpTrafficServiceLink
{
    private UrfaManager manager;
    /**
     * Set to true as the first step of call(), before any I/O, so it records that a call was
     * started, not that it succeeded; after a failed call() the setter still refuses input and the
     * getters return whatever fields were filled before the exception, with zero or null for the
     * rest.
     */
    private boolean invoked = false;

    /**
     * The only input; left at 0 if setSlinkID is not called before call().
     */
    private int inSlinkID;
    private int outTarifLinkID;
    private int outIsBlocked;
    private int outDiscountPeriod;
    private Date outStartDate;
    private Date outExpireDate;
    private int outUnabon;
    private int outUnprepay;
    private int outTariffID;
    private int outParentId;
    /**
     * Both arrays are built by call() from counted lists in the reply; the getters return these
     * same arrays, so changes a caller makes to them or their elements show through later getter
     * calls.
     */
    private Group[] outIPGroups;
    private Quota[] outQuotas;

    public UrfaGetIpTrafficServiceLink( UrfaManager manager )
    {
        this.manager = manager;

    }

    public void call() throws UrfaException
    {
        invoked = true;
        // Each call() opens its own invocation, and the finally block closes it whether the write,
        // the invoke or any read succeeds or throws.
        UrfaInvocation ui = manager.startInvocation( 9986 );
        // The reply is read positionally with no field names, so the order of the get calls below
        // must match the reply layout exactly; moving one read shifts every value after it into
        // the wrong field.
        try
        {
            // input
            ui.putInt( inSlinkID );
            // invoke
            ui.invoke();
            //output
            outTarifLinkID = ui.getInt();
            outIsBlocked = ui.getInt();
            outDiscountPeriod = ui.getInt();
            outStartDate = ui.getDate();
            outExpireDate = ui.getDate();
            outUnabon = ui.getInt();
            outUnprepay = ui.getInt();
            outTariffID = ui.getInt();
            outParentId = ui.getInt();
            // The group list comes as a count followed by that many records: a count of 2 yields a
            // two-element array and the loop reads nine values per record, eighteen in all. A
            // count of 0 gives an empty array, not null, and a negative count makes the allocation
            // throw NegativeArraySizeException.
            int sizeIPGroups = ui.getInt();
            outIPGroups = new Group[ sizeIPGroups ];
            for ( int i = 0; i < sizeIPGroups; i++ )
            {
                // The record is placed in the array before its fields are read, so if a read
                // throws partway, the array holds a partly filled Group and nulls in the slots
                // after it.
                Group g = new Group();
                outIPGroups[ i ] = g;
                g.ip = ui.getInt();
                g.mask = ui.getInt();
                g.mac = ui.getString();
                g.login = ui.getString();
                g.password = ui.getString();
                g.allowedCID = ui.getString();
                g.isVPN = ui.getInt();
                g.isFV = ui.getInt();
                g.routerID = ui.getInt();
            }
            // The quota list follows the group list with the same count-then-records shape, three
            // values per record, the last read as a long.
            int sizeQuotas = ui.getInt();
            outQuotas = new Quota[ sizeQuotas ];
            for ( int i = 0; i < sizeQuotas; i++ )
            {
                Quota q = new Quota();
                outQuotas[ i ] = q;
                q.tc_id = ui.getInt();
                q.tc_name = ui.getString();
                q.quita = ui.getLong();
            }
        }
        finally
        {
            ui.close();
        }
    }

    /*
      *
      *      Input
      *
      */
    public void setSlinkID( int slinku )
    {
        // Throws IllegalStateException once call() has started, so the input cannot change after
        // it has been sent.
        if ( !invoked )
        {
            this.inSlinkID = slinku;
        } else throw new IllegalStateException( "Already invoked" );

    }

    /*
    *
    * Output
    * */
    public int getTarifLinkID()
    {
        // Every getter checks the flag the same way, throwing before call() instead of handing
        // back the zero or null defaults.
        if ( invoked )
        {
            return outTarifLinkID;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    public int getIsBlocked()
    {
        if ( invoked )
        {
            return outIsBlocked;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    public int getDiscountPeriod()
    {
        if ( invoked )
        {
            return outDiscountPeriod;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    public Date getStartDate()
    {
        if ( invoked )
        {
            return outStartDate;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    public Date getExpireDate()
    {
        if ( invoked )
        {
            return outExpireDate;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    public int getUnabon()
    {
        if ( invoked )
        {
            return outUnabon;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    public int getUnprepay()
    {
        if ( invoked )
        {
            return outUnprepay;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    public int getTariffID()
    {
        if ( invoked )
        {
            return outTariffID;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    public int getParentId()
    {
        if ( invoked )
        {
            return outParentId;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    public Group[] getIPGroups()
    {
        if ( invoked )
        {
            return outIPGroups;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    public Quota[] getQuotas()
    {
        if ( invoked )
        {
            return outQuotas;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    /**
     * Classes
     */

    public static class Quota
    {
        /**
         * Filled by call() straight through its private fields in the order tc_id, tc_name, quita;
         * the setters are not used there.
         */
        private int tc_id;
        private String tc_name;
        private long quita;

        public int getTc_id()
        {
            return tc_id;
        }

        public void setTc_id( int tc_id )
        {
            this.tc_id = tc_id;
        }

        public String getTc_name()
        {
            return tc_name;
        }

        public void setTc_name( String tc_name )
        {
            this.tc_name = tc_name;
        }

        public long getQuita()
        {
            return quita;
        }

        public void setQuita( long quita )
        {
            this.quita = quita;
        }
    }

    public static class Group
    {
        /**
         * call() writes all nine fields directly from the reply, in the same order as they are
         * declared here.
         */
        private int ip;
        private int mask;
        private String mac;
        private String login;
        private String password;
        private String allowedCID;
        private int isVPN;
        private int isFV;
        private int routerID;

        public int getIp()
        {
            return ip;
        }

        public void setIp( int ip )
        {
            this.ip = ip;
        }

        public int getMask()
        {
            return mask;
        }

        public void setMask( int mask )
        {
            this.mask = mask;
        }

        public String getMac()
        {
            return mac;
        }

        public void setMac( String mac )
        {
            this.mac = mac;
        }

        public String getLogin()
        {
            return login;
        }

        public void setLogin( String login )
        {
            this.login = login;
        }

        public String getPassword()
        {
            return password;
        }

        public void setPassword( String password )
        {
            this.password = password;
        }

        public String getAllowedCID()
        {
            return allowedCID;
        }

        public void setAllowedCID( String allowedCID )
        {
            this.allowedCID = allowedCID;
        }

        public int getIsVPN()
        {
            return isVPN;
        }

        public void setIsVPN( int isVPN )
        {
            this.isVPN = isVPN;
        }

        public int getIsFV()
        {
            return isFV;
        }

        public void setIsFV( int isFV )
        {
            this.isFV = isFV;
        }

        public int getRouterID()
        {
            return routerID;
        }

        public void setRouterID( int routerID )
        {
            this.routerID = routerID;
        }
    }


}
