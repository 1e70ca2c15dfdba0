/*
 * Sends one remote request that carries a link id and reads back one int result. The caller sets
 * the id, runs call(), and then reads getResult(). The invoked flag orders these steps, since
 * setters throw after call() and the getter throws before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveSlink
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaRemoveSlink(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x5100);
        try
        {
            inv.putInt(inSlinkId);
            
            
            inv.invoke();
            
            // The reply int is read after invoke() returns and before close() runs in the finally
            // block. If invoke throws, outResult keeps its default of 0.
            outResult = inv.getInt();
        }
        finally {inv.close();}
        
    }

    
    
    private int inSlinkId;
    public void setSlinkId(int _slinkId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inSlinkId = _slinkId;
    }
    
    
    
    private int outResult;
    public int getResult()
    {
        // This checks only that call() was entered, not that it succeeded, so after a failed call
        // the getter returns 0.
        if (!invoked) throw new IllegalStateException("Didn't invoke");
    
    	return outResult;
    }

    
}
