/*
 * Sends one service id and reads a fixed sequence of fourteen values, with no lists, into separate
 * output fields. Each get call consumes the next value, so the order of the reads must match the
 * reply exactly. setServiceId works only before call(), and every getter only after it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Fetches one IPTV service by id: the values IptvServiceAddEditIter sends, in the same order, then
 * the service's charge policy.
 */
public class UrfaGetIptvService {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inServiceId;
	private int outParentId;
	private int outTariffId;
	private String outServiceName;
	private String outComment;
	private int outLinkByDefault;
	private int outIsDynamic;
	private double outCost;
	private int outChargeMethod;
	private int outMediaContent;
	private long outMediaGroup;
	private int outTvType;
	private String outCustomData;
	private int outContractType;
	private int outChargePolicy;

	public UrfaGetIptvService(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// The flag is raised before the request, so a call that fails still blocks setServiceId.
		// Getters then return defaults or null for any fields not reached.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7EC1);
		try {
			invocation.putInt(inServiceId);
			invocation.invoke();
			outParentId = invocation.getInt();
			outTariffId = invocation.getInt();
			outServiceName = invocation.getString();
			outComment = invocation.getString();
			// Link-by-default and is-dynamic arrive as ints and stay ints; the getters do not turn
			// them into booleans.
			outLinkByDefault = invocation.getInt();
			outIsDynamic = invocation.getInt();
			// Cost is the only double in the reply, read between is-dynamic and the charge method.
			outCost = invocation.getDouble();
			outChargeMethod = invocation.getInt();
			outMediaContent = invocation.getInt();
			// Media group is a long, like the ids of UrfaGetIptvMediaGroups, while media content
			// stays an int, like the ids of UrfaGetIptvMediaContents.
			outMediaGroup = invocation.getLong();
			outTvType = invocation.getInt();
			outCustomData = invocation.getString();
			outContractType = invocation.getInt();
			outChargePolicy = invocation.getInt();
		} finally {
			invocation.close();
		}
	}

	public void setServiceId(int inServiceId) {
		// The setter refuses after call() so that the stored outputs always belong to the id that
		// was sent.
		if (!invoked) {
			this.inServiceId = inServiceId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	private void checkInvoked() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getParentId() {
		checkInvoked();
		return outParentId;
	}

	public int getTariffId() {
		checkInvoked();
		return outTariffId;
	}

	public String getServiceName() {
		checkInvoked();
		return outServiceName;
	}

	public String getComment() {
		checkInvoked();
		return outComment;
	}

	public int getLinkByDefault() {
		checkInvoked();
		return outLinkByDefault;
	}

	public int getIsDynamic() {
		checkInvoked();
		return outIsDynamic;
	}

	public double getCost() {
		checkInvoked();
		return outCost;
	}

	public int getChargeMethod() {
		checkInvoked();
		return outChargeMethod;
	}

	public int getMediaContent() {
		checkInvoked();
		return outMediaContent;
	}

	public long getMediaGroup() {
		checkInvoked();
		return outMediaGroup;
	}

	public int getTvType() {
		checkInvoked();
		return outTvType;
	}

	public String getCustomData() {
		checkInvoked();
		return outCustomData;
	}

	public int getContractType() {
		checkInvoked();
		return outContractType;
	}

	public int getChargePolicy() {
		checkInvoked();
		return outChargePolicy;
	}
}
