/*
 * Sends a request with no arguments, reads a count and then that many license ids, and exposes
 * both through getters that throw before call. invoked is set on entry to call, so even a failed
 * call counts as invoked.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Lists the ids of the licenses the server holds; the IPTV service tab offers a system only when
 * its license is listed.
 */
public class UrfaGetLicenseList {
	private UrfaManager manager;
	private boolean invoked = false;
	private int outLicCount;
	private int[] outLicenseId1;

	public UrfaGetLicenseList(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7EC0);
		try {
			invocation.invoke();
			// The count sizes the array and bounds the loop; a negative count makes the allocation
			// throw, and the finally block still closes the invocation.
			outLicCount = invocation.getInt();
			outLicenseId1 = new int[outLicCount];
			for (int i = 0; i < outLicCount; i++) {
				outLicenseId1[i] = invocation.getInt();
			}
		} finally {
			invocation.close();
		}
	}

	public int getLicCount() {
		if (invoked) {
			return outLicCount;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getLicenseId1() {
		if (invoked) {
			return outLicenseId1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
