/*
 * Fetches the list of IP zones, as ID and name pairs, through UrfaManager with no input; call()
 * must run before getIpZones, which otherwise throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetIpZones
{
    private UrfaManager manager;
    private boolean invoked = false;

    private IpZone[] outIpZones;

    public UrfaGetIpZones( UrfaManager manager )
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        // Marked before the request, so getIpZones stops throwing even if call() fails, and then
        // returns null or a partly filled array.
        invoked = true;
        UrfaInvocation ui = manager.startInvocation( 10240 );
        try
        {
            // invoke
            ui.invoke();
            //output
            int sizeIpZones = ui.getInt();
            // A count of 0 gives an empty array; each record then takes one int and one string
            // from the reply, in that order.
            outIpZones = new IpZone[ sizeIpZones ];
            for ( int i = 0; i < sizeIpZones; i++ )
            {
                IpZone ipZone = new IpZone();
                outIpZones[ i ] = ipZone;
                ipZone.ipZoneId = ui.getInt();
                ipZone.ipZoneName = ui.getString();
            }
        }
        finally
        {
            ui.close();
        }
    }

    /**
     * Output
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
        /**
         * Set only by call(), which writes the fields directly; the public setters are not used
         * there.
         */
        private int ipZoneId;
        private String ipZoneName;

        public int getIpZoneId()
        {
            return ipZoneId;
        }

        public void setIpZoneId( int ipZoneId )
        {
            this.ipZoneId = ipZoneId;
        }

        public String getIpZoneName()
        {
            return ipZoneName;
        }

        public void setIpZoneName( String ipZoneName )
        {
            this.ipZoneName = ipZoneName;
        }
    }
}
