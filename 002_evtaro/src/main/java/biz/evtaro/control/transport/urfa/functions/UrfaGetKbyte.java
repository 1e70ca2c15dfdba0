/*
 * Sends a request with no input through UrfaManager and keeps the single integer reply, which
 * getBytes returns only after call() has run.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetKbyte
{
    private UrfaManager manager;
    private boolean invoked = false;

    private int outBytes;

    public UrfaGetKbyte( UrfaManager manager )
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        // Set before the request, so if it throws, getBytes returns 0 rather than failing.
        invoked = true;
        UrfaInvocation ui = manager.startInvocation( 65538 );
        try
        {
            // invoke
            ui.invoke();
            //output
            outBytes = ui.getInt();
        }
        finally
        {
            ui.close();
        }
    }

    public int getBytes()
    {
        if ( invoked )
        {
            return outBytes;
        } else throw new IllegalStateException( "Didn't invoke" );
    }
}
