/*
 * Fetches a single IP pool by id through one UrfaManager invocation and keeps its id, name,
 * address and mask for the getters. The caller sets the pool id, runs call(), then reads the
 * results. The setter throws after call() starts, and the getters throw before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetIpPool {

	private UrfaManager manager;
	private boolean invoked = false;

	private int inPoolId;

	private int outPoolId;
	private String outName;
	private int outAddress;
	private int outMask;

	public UrfaGetIpPool(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(4192);
		try {
			invocation.putInt(inPoolId);
			invocation.invoke();
			// Reads are positional. Address and mask arrive as plain ints and are stored without
			// conversion.
			outPoolId = invocation.getInt();
			outName = invocation.getString();
			outAddress = invocation.getInt();
			outMask = invocation.getInt();
		} finally {
			invocation.close();
		}
	}

	public void setPoolId(int val) {
		if (!invoked) {
			inPoolId = val;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public int getPoolId() {
		if (invoked) {
			return outPoolId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getName() {
		if (invoked) {
			return outName;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getAddress() {
		if (invoked) {
			return outAddress;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getMask() {
		if (invoked) {
			return outMask;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
