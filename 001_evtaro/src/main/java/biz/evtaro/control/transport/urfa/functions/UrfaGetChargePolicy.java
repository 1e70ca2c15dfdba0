/*
 * Sends one policy id to the server and keeps the reply for later reads. The caller sets the id,
 * runs call(), then reads the getters. The invoked flag makes setPolicyId throw after call() and
 * each getter throw before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Reads one charge policy as UrfaAddChargePolicy creates it: flags, name and its time marks
 * (seconds from the start of the accounting period).
 */
public class UrfaGetChargePolicy {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inPolicyId;
	private String outName;
	private int[] outTimemark1;

	public UrfaGetChargePolicy(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// The flag is raised before the request starts, so a call that fails still locks the
		// setter and lets getters return whatever was read, null if nothing was.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E4C);
		try {
			invocation.putInt(inPolicyId);
			invocation.invoke();
			invocation.getInt(); // flags
			outName = invocation.getString();
			// The reply gives the mark count before the marks, and that count sizes the array; a
			// count of 0 gives an empty array.
			outTimemark1 = new int[invocation.getInt()];
			for (int i = 0; i < outTimemark1.length; i++) {
				outTimemark1[i] = invocation.getInt();
			}
		} finally {
			invocation.close();
		}
	}

	private void checkInvoked() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public void setPolicyId(int v) {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
		inPolicyId = v;
	}

	public String getName() { checkInvoked(); return outName; }

	/**
	 * Returns the stored array itself rather than a copy.
	 */
	public int[] getTimemark1() { checkInvoked(); return outTimemark1; }
}
