/*
 * Sends a message id and then a state value through a UrfaManager as one invocation with no reply.
 * Both setters must run before call(); from the start of call() on, they throw
 * IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUpdateMessageState
{
	private int inMessage_id;
	private int inState;
	private UrfaManager manager = null;
	private boolean invoked = false;
	public UrfaUpdateMessageState(UrfaManager manager)
	{
		this.manager = manager;
	}

	public void call() throws UrfaException
	{
		invoked = true;
		UrfaInvocation in = manager.startInvocation(20521);
		try
		{
			in.putInt(inMessage_id);
			// The state goes second and is sent as given, with no range check in this class.
			in.putInt(inState);
			in.invoke();
		} finally
		{
			in.close();
		}
	}

	public void setMessage_id(int inMessage_id)
	{
		if (!invoked) this.inMessage_id = inMessage_id;
		else throw new IllegalStateException("Already invoked");
	}

	public void setState(int inState)
	{
		if (!invoked) this.inState = inState;
		else throw new IllegalStateException("Already invoked");
	}
}
