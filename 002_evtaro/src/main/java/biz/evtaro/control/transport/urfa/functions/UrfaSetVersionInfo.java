/*
 * Sends eight text fields, from name to web, through a UrfaManager as one invocation and reads
 * nothing back. The caller sets the fields, then calls call() once. The invoked flag is raised at
 * the start of call() and makes the setters throw from then on, even if the call fails.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSetVersionInfo
{
	/**
	 * A field left unset is still passed to putString as null, because call() writes all eight
	 * unconditionally.
	 */
	private String inName;
	private String inCountry;
	private String inRegion;
	private String inCity;
	private String inAddress;
	private String inEmail;
	private String inPhone;
	private String inWeb;
	private UrfaManager manager = null;
	private boolean invoked = false;
	public UrfaSetVersionInfo(UrfaManager manager)
	{
		this.manager = manager;
	}

	public void call() throws UrfaException
	{
		invoked = true;
		UrfaInvocation in = manager.startInvocation(20491);
		try
		{
			// The strings go out in a fixed order with no names attached, so only their position
			// tells them apart; reordering these lines would swap fields.
			in.putString(inName);
			in.putString(inCountry);
			in.putString(inRegion);
			in.putString(inCity);
			in.putString(inAddress);
			in.putString(inEmail);
			in.putString(inPhone);
			in.putString(inWeb);
			in.invoke();
		} finally
		{
			// Runs whether a putString or invoke() throws, so the invocation is closed in every
			// case.
			in.close();
		}
	}

	public void setName(String inName)
	{
		if (!invoked) this.inName = inName;
		else throw new IllegalStateException("Already invoked");
	}

	public void setCountry(String inCountry)
	{
		if (!invoked) this.inCountry = inCountry;
		else throw new IllegalStateException("Already invoked");
	}

	public void setRegion(String inRegion)
	{
		if (!invoked) this.inRegion = inRegion;
		else throw new IllegalStateException("Already invoked");
	}

	public void setCity(String inCity)
	{
		if (!invoked) this.inCity = inCity;
		else throw new IllegalStateException("Already invoked");
	}

	public void setAddress(String inAddress)
	{
		if (!invoked) this.inAddress = inAddress;
		else throw new IllegalStateException("Already invoked");
	}

	public void setEmail(String inEmail)
	{
		if (!invoked) this.inEmail = inEmail;
		else throw new IllegalStateException("Already invoked");
	}

	public void setPhone(String inPhone)
	{
		if (!invoked) this.inPhone = inPhone;
		else throw new IllegalStateException("Already invoked");
	}

	public void setWeb(String inWeb)
	{
		if (!invoked) this.inWeb = inWeb;
		else throw new IllegalStateException("Already invoked");
	}
}
