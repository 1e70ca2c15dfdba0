/*
 * Sends one remote request that carries a single id and reads no reply data. The id is set first
 * and call() runs once, after which the setter throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveVariable
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaRemoveVariable(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        // Setting the flag first keeps the object single-use even when the request fails.
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x4403);
        try
        {
            inv.putInt(inId);
            
            
            // With no reply read, a normal return from invoke is the only success signal.
            inv.invoke();
            
        }
        finally {inv.close();}
        
    }

    
    
    private int inId;
    public void setId(int _id)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inId = _id;
    }
    
    

    
}
