/*
 * Sends one card id through a UrfaManager as a single invocation with no reply data. setCardId
 * must come before call(), because the invoked flag raised at the start of call() makes it throw
 * afterwards.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUnblockCard
{
	private int inCardId;
	private UrfaManager manager = null;
	private boolean invoked = false;
	public UrfaUnblockCard(UrfaManager manager)
	{
		this.manager = manager;
	}

	public void call() throws UrfaException
	{
		invoked = true;
		UrfaInvocation in = manager.startInvocation(16901);
		try
		{
			in.putInt(inCardId);
			in.invoke();
		} finally
		{
			in.close();
		}
	}

	public void setCardId(int inCardId)
	{
		if (!invoked) this.inCardId = inCardId;
		else throw new IllegalStateException("Already invoked");
	}
}
