/*
 * Deletes a user contact by sending its id to the server as one int; no values are read from the
 * reply. The id must be set before call, because the invoked flag makes setContactId throw
 * afterwards.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaDeleteUserContact
{
    private UrfaManager manager;
    private boolean invoked = false;
    private int inContactId;

    public UrfaDeleteUserContact(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call()
            throws UrfaException
    {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x2023);
        try
        {
            invocation.putInt(inContactId);
            invocation.invoke();
        } finally
        {
            // Closes the invocation even when invoke throws; the exception still reaches the
            // caller.
            invocation.close();
        }
    }

    public void setContactId(int inContactId)
    {
        if (!invoked)
            this.inContactId = inContactId;
        else
            throw new IllegalStateException("Already invoked");
    }
}
