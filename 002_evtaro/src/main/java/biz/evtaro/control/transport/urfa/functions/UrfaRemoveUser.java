/*
 * Sends one remote request that carries a user id and reads back one int code. The steps are to
 * set the id, run call() once, and then read getReturnCode(). The invoked flag makes the setter
 * throw after call() and the getter throw before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveUser
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaRemoveUser(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x200e);
        try
        {
            inv.putInt(inUserId);
            
            
            inv.invoke();
            
            // The int is taken from the reply after invoke() and before the finally block closes
            // the invocation.
            outReturnCode = inv.getInt();
        }
        finally {inv.close();}
        
    }

    
    
    private int inUserId;
    public void setUserId(int _userId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inUserId = _userId;
    }
    
    
    
    private int outReturnCode;
    public int getReturnCode()
    {
        // Because invoked is set at the start of call(), a call that failed still passes this
        // check and returns 0.
        if (!invoked) throw new IllegalStateException("Didn't invoke");
    
    	return outReturnCode;
    }

    
}
