/*
 * Sends one remote request that carries a user id, a subject, a message body and an int flag, in
 * that order, and reads nothing back. The caller sets the fields and then runs call() once. After
 * that, each setter throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSendMessage
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaSendMessage(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        // invoked is already true at this point, so even if opening the invocation fails, the
        // setters are locked.
        UrfaInvocation inv = manager.startInvocation(0x5001);
        try
        {
            // The write order is int, string, string, int. Reordering these lines would shift
            // every value into the wrong slot.
            inv.putInt(inUserId);
            inv.putString(inSubject);
            inv.putString(inMessage);
            // The flag is sent as a plain int with no check on its range.
            inv.putInt(inIsForAll);
            
            
            inv.invoke();
            
        }
        finally {inv.close();}
        
    }

    
    
    private int inUserId;
    public void setUserId(int _userId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inUserId = _userId;
    }
    
    /**
     * The subject and message fields have no default, so if they are not set, null is passed to
     * putString.
     */
    private String inSubject;
    public void setSubject(String _subject)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inSubject = _subject;
    }
    
    private String inMessage;
    public void setMessage(String _message)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inMessage = _message;
    }
    
    private int inIsForAll;
    public void setIsForAll(int _isForAll)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inIsForAll = _isForAll;
    }
    
    

    
}
