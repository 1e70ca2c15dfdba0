/*
 * Sends one remote request with two ints and a string, and reads back one int code. The values go
 * out as session id, then account id, then the session string, in that order. The caller sets all
 * three, runs call() once, and then reads getReturnedCode(). The invoked flag rejects setters
 * after call() and the getter before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/** 
 * Disconnects DHS Session from Billing
 */
public class UrfaRipDhsSession
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaRipDhsSession(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x4307);
        try
        {
            // The two ints and the string must be written in this exact order, because the reply
            // is matched to the request by position, not by name.
            inv.putInt(inSessionId);
            inv.putInt(inAccountId);
            inv.putString(inDhsSessionId);
            
            
            inv.invoke();
            
            // The code is read while the invocation is open. The finally block closes it
            // afterwards, even if invoke or this read throws.
            outReturnedCode = inv.getInt();
        }
        finally {inv.close();}
        
    }

    
    
    private int inSessionId;
    public void setSessionId(int _sessionId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inSessionId = _sessionId;
    }
    
    private int inAccountId;
    public void setAccountId(int _accountId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inAccountId = _accountId;
    }
    
    /**
     * This field has no default, so if the setter is never called, null is what reaches putString.
     */
    private String inDhsSessionId;
    public void setDhsSessionId(String _dhsSessionId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inDhsSessionId = _dhsSessionId;
    }
    
    
    
    private int outReturnedCode;
    public int getReturnedCode()
    {
        if (!invoked) throw new IllegalStateException("Didn't invoke");
    
    	return outReturnedCode;
    }

    
}
