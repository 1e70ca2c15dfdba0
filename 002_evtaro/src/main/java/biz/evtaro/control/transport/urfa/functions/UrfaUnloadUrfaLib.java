/*
 * Sends one module name through a UrfaManager as a single invocation that reads nothing back.
 * setModule works only before call(), which raises the invoked flag first thing.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUnloadUrfaLib
{
	private String inModule;
	private UrfaManager manager = null;
	private boolean invoked = false;
	public UrfaUnloadUrfaLib(UrfaManager manager)
	{
		this.manager = manager;
	}

	public void call() throws UrfaException
	{
		invoked = true;
		UrfaInvocation in = manager.startInvocation(66);
		try
		{
			in.putString(inModule);
			in.invoke();
		} finally
		{
			// Closes the invocation even when putString or invoke() throws.
			in.close();
		}
	}

	public void setModule(String inModule)
	{
		if (!invoked) this.inModule = inModule;
		else throw new IllegalStateException("Already invoked");
	}
}
