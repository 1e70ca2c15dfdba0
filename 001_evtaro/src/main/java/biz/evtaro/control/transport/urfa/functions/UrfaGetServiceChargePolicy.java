/*
 * Single-use call that sends a service id and reads back one policy id. setServiceId must come
 * before call and getPolicyId after it, each checked through the invoked flag.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Reads the charge policy a service gives its new links: a policy id, or 0 for none.
 */
public class UrfaGetServiceChargePolicy {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inServiceId;
	private int outPolicyId;

	public UrfaGetServiceChargePolicy(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// The flag is raised before the request, so after a failed call the setter still refuses
		// and getPolicyId returns 0, which reads the same as no policy.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E4B);
		try {
			invocation.putInt(inServiceId);
			invocation.invoke();
			outPolicyId = invocation.getInt();
		} finally {
			invocation.close();
		}
	}

	public void setServiceId(int v) {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
		inServiceId = v;
	}

	public int getPolicyId() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
		return outPolicyId;
	}
}
