/*
 * Single-use request object: the setters fill fields while call() has not run, call() writes them
 * all to one invocation and reads back one int, and getServiceId returns that int once call() has
 * started. A second call() or any setter afterwards throws IllegalStateException, so each save
 * needs a new instance.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Adds an IPTV service (service id 0) or replaces the values of an existing one. The values go in
 * the order of the interface's setters, after the service id; the server answers the service id.
 */
public class UrfaAddEditIptvService implements IptvServiceAddEditIter {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inServiceId;
	private int inParentId;
	private int inTariffId;
	/**
	 * Defaults to an empty string, as the comment and custom data do, so text fields left unset
	 * are still written as strings.
	 */
	private String inServiceName = "";
	private String inComment = "";
	private int inLinkByDefault;
	private int inIsDynamic;
	private double inCost;
	private int inChargeMethod;
	private int inMediaContent;
	private long inMediaGroup;
	private int inTvType;
	private String inCustomData = "";
	private int inContractType;
	private int outServiceId;

	public UrfaAddEditIptvService(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// Set before the server is reached, so a call that throws still locks the setters and
		// leaves getServiceId returning 0.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7EC2);
		try {
			invocation.putInt(inServiceId);
			invocation.putInt(inParentId);
			invocation.putInt(inTariffId);
			invocation.putString(inServiceName);
			invocation.putString(inComment);
			invocation.putInt(inLinkByDefault);
			invocation.putInt(inIsDynamic);
			// The cost is written as a double and, further on, the media group as a long, so
			// changing either field's type changes the bytes sent after it.
			invocation.putDouble(inCost);
			invocation.putInt(inChargeMethod);
			invocation.putInt(inMediaContent);
			invocation.putLong(inMediaGroup);
			invocation.putInt(inTvType);
			invocation.putString(inCustomData);
			invocation.putInt(inContractType);
			invocation.invoke();
			// Read after invoke() and before close(); the finally block closes the invocation
			// whether or not the reply was read.
			outServiceId = invocation.getInt();
		} finally {
			invocation.close();
		}
	}

	private void checkNotInvoked() {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * @param inServiceId the service to change, 0 for a new one
	 */
	public void setServiceId(int inServiceId) {
		checkNotInvoked();
		this.inServiceId = inServiceId;
	}

	/**
	 * @return the id of the service saved (the new id when one was added)
	 */
	public int getServiceId() {
		// Checks only that call() has started, not that it finished; after a call() that threw it
		// returns 0.
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
		return outServiceId;
	}

	public void setParentId(int inParentId) {
		checkNotInvoked();
		this.inParentId = inParentId;
	}

	public void setTariffId(int inTariffId) {
		checkNotInvoked();
		this.inTariffId = inTariffId;
	}

	public void setServiceName(String inServiceName) {
		checkNotInvoked();
		this.inServiceName = inServiceName;
	}

	public void setComment(String inComment) {
		checkNotInvoked();
		this.inComment = inComment;
	}

	public void setLinkByDefault(int inLinkByDefault) {
		checkNotInvoked();
		this.inLinkByDefault = inLinkByDefault;
	}

	public void setIsDynamic(int inIsDynamic) {
		checkNotInvoked();
		this.inIsDynamic = inIsDynamic;
	}

	public void setCost(double inCost) {
		checkNotInvoked();
		this.inCost = inCost;
	}

	public void setChargeMethod(int inChargeMethod) {
		checkNotInvoked();
		this.inChargeMethod = inChargeMethod;
	}

	public void setMediaContent(int inMediaContent) {
		checkNotInvoked();
		this.inMediaContent = inMediaContent;
	}

	public void setMediaGroup(long inMediaGroup) {
		checkNotInvoked();
		this.inMediaGroup = inMediaGroup;
	}

	public void setTvType(int inTvType) {
		checkNotInvoked();
		this.inTvType = inTvType;
	}

	public void setCustomData(String inCustomData) {
		checkNotInvoked();
		this.inCustomData = inCustomData;
	}

	public void setContractType(int inContractType) {
		checkNotInvoked();
		this.inContractType = inContractType;
	}
}
