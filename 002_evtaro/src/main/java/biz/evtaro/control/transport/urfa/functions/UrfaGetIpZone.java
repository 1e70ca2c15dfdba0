/*
 * Sends one integer zone ID through UrfaManager and reads back a zone name plus a list of IpZone
 * records, each holding three IPv4 addresses. The setter must run before call() and the getters
 * after it; the shared invoked flag enforces this with IllegalStateException, and call() closes
 * its invocation in a finally block.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.Inet4Address;

public class UrfaGetIpZone
{
    private UrfaManager manager;
    private boolean invoked = false;

    /**
     * Sent as 0 when setIpZoneId is not called.
     */
    private int inIpZoneId;
    private String outIpZoneName;
    private IpZone[] outIpZones;

    public UrfaGetIpZone( UrfaManager manager )
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation ui = manager.startInvocation( 10242 );
        try
        {
            // input
            ui.putInt( inIpZoneId );
            // invoke
            ui.invoke();
            //output
            outIpZoneName = ui.getString();
            // The name is read before the count; with a count of 3 the loop makes three records
            // and performs nine getIp4 reads, each record taking network, mask, then gateway.
            int sizeIpZones = ui.getInt();
            outIpZones = new IpZone[ sizeIpZones ];
            for ( int i = 0; i < sizeIpZones; i++ )
            {
                IpZone ipZone = new IpZone();
                outIpZones[ i ] = ipZone;
                ipZone.network = ui.getIp4();
                ipZone.mask = ui.getIp4();
                ipZone.gateway = ui.getIp4();
            }

        }
        finally
        {
            ui.close();
        }
    }

    /**
     * Input
     */

    public void setIpZoneId( int ipZoneId )
    {
        // Refused once call() has set the invoked flag, even if that call later threw.
        if ( !invoked )
        {
            this.inIpZoneId = ipZoneId;
        } else throw new IllegalStateException( "Already invoked" );

    }

    /**
     * Output
     */

    public String getIpZoneName()
    {
        if ( invoked )
        {
            return outIpZoneName;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    /**
     * Returns the array built by call(), not a copy; an empty reply list gives a zero-length
     * array.
     */
    public IpZone[] getIpZones()
    {
        if ( invoked )
        {
            return outIpZones;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    /**
     * class IpZone
     */

    public static class IpZone
    {
        private Inet4Address network;
        private Inet4Address mask;
        private Inet4Address gateway;

        public Inet4Address getNetwork()
        {
            return network;
        }

        public void setNetwork( Inet4Address network )
        {
            this.network = network;
        }

        public Inet4Address getMask()
        {
            return mask;
        }

        public void setMask( Inet4Address mask )
        {
            this.mask = mask;
        }

        public Inet4Address getGateway()
        {
            return gateway;
        }

        public void setGateway( Inet4Address gateway )
        {
            this.gateway = gateway;
        }
    }
}
