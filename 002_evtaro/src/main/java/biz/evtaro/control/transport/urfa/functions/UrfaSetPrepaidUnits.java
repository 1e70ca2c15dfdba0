/*
 * Sends a prepaid amount for one slink id and tariff class through a UrfaManager as a single
 * invocation that returns no data. The setters must be used before call(); once call() starts, the
 * invoked flag makes them throw.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSetPrepaidUnits
{
	private int inSlinkId;
	private int inTariffClass;
	/**
	 * Written with putLong, unlike the two int inputs, so amounts beyond the int range pass
	 * through unchanged.
	 */
	private long inPrepaid;
	private UrfaManager manager = null;
	private boolean invoked = false;
	public UrfaSetPrepaidUnits(UrfaManager manager)
	{
		this.manager = manager;
	}

	public void call() throws UrfaException
	{
		invoked = true;
		UrfaInvocation in = manager.startInvocation(21761);
		try
		{
			in.putInt(inSlinkId);
			in.putInt(inTariffClass);
			in.putLong(inPrepaid);
			in.invoke();
		} finally
		{
			in.close();
		}
	}

	public void setSlinkId(int inSlinkId)
	{
		if (!invoked) this.inSlinkId = inSlinkId;
		else throw new IllegalStateException("Already invoked");
	}

	public void setTariffClass(int inTariffClass)
	{
		if (!invoked) this.inTariffClass = inTariffClass;
		else throw new IllegalStateException("Already invoked");
	}

	public void setPrepaid(long inPrepaid)
	{
		if (!invoked) this.inPrepaid = inPrepaid;
		else throw new IllegalStateException("Already invoked");
	}
}
