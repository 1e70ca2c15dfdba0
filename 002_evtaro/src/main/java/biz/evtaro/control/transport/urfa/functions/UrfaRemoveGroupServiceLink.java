/*
 * Sends one remote request that carries a group id and then a service id, and reads nothing back.
 * Both setters must run before call(), because an unset field goes out as 0. After call() has
 * started, the invoked flag rejects any further setter call.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveGroupServiceLink
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaRemoveGroupServiceLink(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x2112);
        try
        {
            // The two ints go out in this fixed order, so swapping these lines would send the
            // group where the service is expected.
            inv.putInt(inGroup);
            inv.putInt(inService);
            
            
            inv.invoke();
            
        }
        finally {inv.close();}
        
    }

    
    
    private int inGroup;
    public void setGroup(int _group)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inGroup = _group;
    }
    
    private int inService;
    public void setService(int _service)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inService = _service;
    }
    
    

    
}
