/*
 * Sends one set of dealer parameters for a user through a UrfaManager and reads nothing back. The
 * caller fills the four inputs through the setters and then calls call() once. From the start of
 * call() on, the invoked flag makes every setter throw IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSetDealerParameters
{
	private int inUserId;
	/**
	 * Held as an int rather than a boolean and written with putInt, so whatever value is set goes
	 * out unchanged.
	 */
	private int inIsDealer;
	private double inCommisionCoef;
	private double inDefaultCommisionValue;
	private UrfaManager manager = null;
	private boolean invoked = false;
	public UrfaSetDealerParameters(UrfaManager manager)
	{
		this.manager = manager;
	}

	public void call() throws UrfaException
	{
		invoked = true;
		UrfaInvocation in = manager.startInvocation(9556);
		try
		{
			in.putInt(inUserId);
			in.putInt(inIsDealer);
			// The two doubles follow the two ints in this fixed order; changing the order changes
			// the layout that is sent.
			in.putDouble(inCommisionCoef);
			in.putDouble(inDefaultCommisionValue);
			in.invoke();
		} finally
		{
			in.close();
		}
	}

	public void setUserId(int inUserId)
	{
		if (!invoked) this.inUserId = inUserId;
		else throw new IllegalStateException("Already invoked");
	}

	public void setIsDealer(int inIsDealer)
	{
		if (!invoked) this.inIsDealer = inIsDealer;
		else throw new IllegalStateException("Already invoked");
	}

	public void setCommisionCoef(double inCommisionCoef)
	{
		if (!invoked) this.inCommisionCoef = inCommisionCoef;
		else throw new IllegalStateException("Already invoked");
	}

	public void setDefaultCommisionValue(double inDefaultCommisionValue)
	{
		if (!invoked) this.inDefaultCommisionValue = inDefaultCommisionValue;
		else throw new IllegalStateException("Already invoked");
	}
}
