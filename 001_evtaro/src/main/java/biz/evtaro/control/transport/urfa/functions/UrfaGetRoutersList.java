/*
 * Sends an empty request and reads a count, then for each router an id, a type, an address string
 * and a comment, storing all but the type in three parallel arrays. Getters check invoked first
 * and hand back the arrays themselves.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Lists the routers (those UrfaPutRouter saves): id, type, address and comment; the type is
 * not kept.
 */
public class UrfaGetRoutersList {
	private UrfaManager manager;
	private boolean invoked = false;
	private int outCount;
	private int[] outRouterId1;
	private String[] outRouterIp1;
	private String[] outRouterComments1;

	public UrfaGetRoutersList(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E43);
		try {
			invocation.invoke();
			outCount = invocation.getInt();
			outRouterId1 = new int[outCount];
			outRouterIp1 = new String[outCount];
			outRouterComments1 = new String[outCount];
			for (int i = 0; i < outCount; i++) {
				outRouterId1[i] = invocation.getInt();
				// The type must still be read to keep the reply in step; dropping this call would
				// make the address and every later field be read from the wrong place.
				invocation.getInt(); // type
				outRouterIp1[i] = invocation.getString();
				outRouterComments1[i] = invocation.getString();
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

	public int getCount() { checkInvoked(); return outCount; }

	/**
	 * Returns the stored array, not a copy, so a caller that edits it changes what later getters
	 * return.
	 */
	public int[] getRouterId1() { checkInvoked(); return outRouterId1; }

	public String[] getRouterIp1() { checkInvoked(); return outRouterIp1; }

	public String[] getRouterComments1() { checkInvoked(); return outRouterComments1; }
}
