/*
 * Asks the server for the accounts linked to the id given by setId and returns them as two
 * parallel arrays. call sends the id, reads a count, then reads that many pairs of an int and a
 * string. outAccounts[i] and outAccountNames[i] therefore describe the same entry. Setters work
 * only before call and getters only after it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaDealerGetUserAccounts
{
    private UrfaManager manager;
    private boolean invoked = false;
    private int inId;
    private int outAccounts[];
    private String outAccountNames[];

    public UrfaDealerGetUserAccounts(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call()
            throws UrfaException
    {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x2036);
        try
        {
            invocation.putInt(inId);
            invocation.invoke();
            int outCountAccounts = invocation.getInt();
            // Both arrays take their length from the same count, so they stay parallel; a count of
            // 0 leaves both empty.
            outAccounts = new int[outCountAccounts];
            outAccountNames = new String[outCountAccounts];
            for (int i = 0; i < outCountAccounts; i++)
            {
                outAccounts[i] = invocation.getInt();
                outAccountNames[i] = invocation.getString();
            }

        } finally
        {
            invocation.close();
        }
    }

    public void setId(int inId)
    {
        if (!invoked)
            this.inId = inId;
        else
            throw new IllegalStateException("Already invoked");
    }

    /**
     * Returns the stored array itself rather than a copy.
     */
    public int[] getAccounts()
    {
        if (invoked)
            return outAccounts;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    public String[] getAccountNames()
    {
        if (invoked)
            return outAccountNames;
        else
            throw new IllegalStateException("Didn't invoke");
    }
}
