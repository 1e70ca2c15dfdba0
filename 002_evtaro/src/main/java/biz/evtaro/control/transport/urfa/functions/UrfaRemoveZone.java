/*
 * Sends one remote request that carries a zone id and reads back one int code. The caller sets the
 * id, runs call(), and then reads getReturnedCode(). Setters throw once call() has started, and
 * the getter throws until it has.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveZone
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaRemoveZone(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x5057);
        try
        {
            inv.putInt(inZoneId);
            
            
            inv.invoke();
            
            // The reply is read before the finally block closes the invocation. If invoke throws,
            // this line is skipped and the code stays 0.
            outReturnedCode = inv.getInt();
        }
        finally {inv.close();}
        
    }

    
    
    private int inZoneId;
    public void setZoneId(int _zoneId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inZoneId = _zoneId;
    }
    
    
    
    private int outReturnedCode;
    public int getReturnedCode()
    {
        // This guards only against reading before call(), not against reading after a call that
        // threw.
        if (!invoked) throw new IllegalStateException("Didn't invoke");
    
    	return outReturnedCode;
    }

    
}
