/*
 * Fetches all schemes in one remote call and stores ids and names in two arrays that share an
 * index. The count is not kept in a field, so getCount returns the id array's length instead.
 * Getters throw until call() has run.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Lists the cost-coefficient schemes as parallel arrays of id and name.
 */
public class UrfaGetCoeffSchemesList {
	private UrfaManager manager;
	private boolean invoked = false;
	private int[] outId1;
	private String[] outName1;

	public UrfaGetCoeffSchemesList(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E6D);
		try {
			invocation.invoke();
			int count = invocation.getInt();
			outId1 = new int[count];
			outName1 = new String[count];
			// Each entry is an int id followed by a string name.
			for (int i = 0; i < count; i++) {
				outId1[i] = invocation.getInt();
				outName1[i] = invocation.getString();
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

	/**
	 * This equals the count read from the reply, because both arrays were sized by it.
	 */
	public int getCount() { checkInvoked(); return outId1.length; }

	public int[] getId1() { checkInvoked(); return outId1; }

	public String[] getName1() { checkInvoked(); return outName1; }
}
