/*
 * Sends one remote request that carries a traffic class id and reads back one int code. The caller
 * sets the id, runs call(), and then reads getReturnedCode(). The invoked flag enforces that order
 * from both sides, since the setter throws afterwards and the getter throws before.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/** 
 * Deletes traffic class by traffic class Id
 */
public class UrfaRemoveTrafficClass
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaRemoveTrafficClass(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x2304);
        try
        {
            inv.putInt(inTrafficClassId);
            
            
            inv.invoke();
            
            // The code is read while the invocation is still open. The finally block closes it
            // only after this read, whether the read succeeds or not.
            outReturnedCode = inv.getInt();
        }
        finally {inv.close();}
        
    }

    
    
    private int inTrafficClassId;
    public void setTrafficClassId(int _trafficClassId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inTrafficClassId = _trafficClassId;
    }
    
    
    
    private int outReturnedCode;
    public int getReturnedCode()
    {
        // The check passes once call() has been entered, so after a call that threw, this still
        // returns the default 0.
        if (!invoked) throw new IllegalStateException("Didn't invoke");
    
    	return outReturnedCode;
    }

    
}
