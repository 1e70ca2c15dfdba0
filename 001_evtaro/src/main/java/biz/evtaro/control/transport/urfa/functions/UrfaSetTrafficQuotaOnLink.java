package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Sets the traffic quota (bytes) of a traffic class on a service link at once. Not the older
 * UrfaAddTrafficQuotaToUser (20507), which sets a user's quota.
 */
public class UrfaSetTrafficQuotaOnLink {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inSlinkId;
	private int inTclassId;
	private long inQuota;

	public UrfaSetTrafficQuotaOnLink(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E48);
		try {
			invocation.putInt(inSlinkId);
			invocation.putInt(inTclassId);
			invocation.putLong(inQuota);
			invocation.invoke();
		} finally {
			invocation.close();
		}
	}

	private void checkNotInvoked() {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setSlinkId(int v) { checkNotInvoked(); inSlinkId = v; }

	public void setTclassId(int v) { checkNotInvoked(); inTclassId = v; }

	/** @param v the quota in bytes */
	public void setQuota(long v) { checkNotInvoked(); inQuota = v; }
}
