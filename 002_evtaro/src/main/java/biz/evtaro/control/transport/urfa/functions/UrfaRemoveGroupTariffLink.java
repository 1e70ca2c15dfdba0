/*
 * Sends one remote request that carries a group id and then a tariff id, and reads nothing back.
 * Both values should be set before call(), because an unset field goes out as 0. Once call() has
 * begun, every setter throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveGroupTariffLink
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaRemoveGroupTariffLink(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x2118);
        try
        {
            // The write order of group then tariff is fixed, and it is the only thing that tells
            // the two ints apart on the wire.
            inv.putInt(inGroup);
            inv.putInt(inTariff);
            
            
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
    
    private int inTariff;
    public void setTariff(int _tariff)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inTariff = _tariff;
    }
    
    

    
}
