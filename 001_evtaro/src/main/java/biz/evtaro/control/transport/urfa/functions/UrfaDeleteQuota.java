/*
 * Single-use request object: the slink and traffic class ids go in that order, the call reads no
 * reply, and the invocation is closed in a finally block.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Deletes the traffic quota of a traffic class on a service link at once.
 */
public class UrfaDeleteQuota {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inSlinkId;
	private int inTcId;

	public UrfaDeleteQuota(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// Set before the server is reached, so even a failed call locks both setters; a retry
		// needs a new instance.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E49);
		try {
			invocation.putInt(inSlinkId);
			invocation.putInt(inTcId);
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

	public void setTcId(int v) { checkNotInvoked(); inTcId = v; }
}
