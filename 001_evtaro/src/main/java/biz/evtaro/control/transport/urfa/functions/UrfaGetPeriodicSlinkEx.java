/*
 * Single-use call that sends a service link id and reads back one double. setSlinkId must come
 * before call and getCostCoef after it, and each is guarded by the invoked flag.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Reads the periodic part of a service link: its cost coefficient as its schedule sets it now.
 */
public class UrfaGetPeriodicSlinkEx {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inSlinkId;
	private double outCostCoef;

	public UrfaGetPeriodicSlinkEx(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// Set before the request starts, so a call that throws still blocks the setter and leaves
		// getCostCoef returning 0.0.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E6E);
		try {
			invocation.putInt(inSlinkId);
			invocation.invoke();
			outCostCoef = invocation.getDouble();
		} finally {
			invocation.close();
		}
	}

	public void setSlinkId(int v) {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
		inSlinkId = v;
	}

	public double getCostCoef() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
		return outCostCoef;
	}
}
