/*
 * Sends one remote request that carries a single range id and reads nothing back. The id must be
 * set before call(), and after call() starts the setter throws.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveTimeRange
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaRemoveTimeRange(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        // The flag is set ahead of the request, so even a call that throws locks the setter.
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x2203);
        try
        {
            inv.putInt(inRangeId);
            
            
            // No reply is read, so success shows only as invoke returning without an exception.
            inv.invoke();
            
        }
        finally {inv.close();}
        
    }

    
    
    private int inRangeId;
    public void setRangeId(int _rangeId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inRangeId = _rangeId;
    }
    
    

    
}
