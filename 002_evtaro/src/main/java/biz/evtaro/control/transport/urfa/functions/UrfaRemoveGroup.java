/*
 * Sends one remote request that carries a single group id and reads nothing back. A caller builds
 * it with a manager, sets the id, and then runs call() once. The invoked flag that call() sets
 * makes every later setter throw.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveGroup
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaRemoveGroup(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        // The flag is set before the request is opened, so the object stays locked even when
        // startInvocation or invoke throws.
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x240b);
        try
        {
            inv.putInt(inGroupId);
            
            
            inv.invoke();
            
        }
        finally {inv.close();}
        
    }

    
    
    private int inGroupId;
    public void setGroupId(int _groupId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inGroupId = _groupId;
    }
    
    

    
}
