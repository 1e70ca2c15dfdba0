/*
 * Sends a single int, the slink id, to the server to remove an entry, and reads nothing back. Call
 * setSlinkId first, then call once; after that setSlinkId throws.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaDeleteFromIpgroup
{

    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * Defaults to 0 and is sent as 0 if the setter is not used.
     */
    private int inSlinkId;

    public UrfaDeleteFromIpgroup(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call()
            throws UrfaException
    {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x5101);
        try
        {
            invocation.putInt(inSlinkId);
            invocation.invoke();
        } finally
        {
            invocation.close();
        }
    }

    public void setSlinkId(int inSlinkId)
    {
        if (!invoked)
            this.inSlinkId = inSlinkId;
        else
            throw new IllegalStateException("Already invoked");
    }
}
