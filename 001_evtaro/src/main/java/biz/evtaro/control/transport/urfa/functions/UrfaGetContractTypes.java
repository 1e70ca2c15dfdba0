/*
 * Reads the contract types in one remote call with no input, keeping the count and two arrays that
 * share an index. call() must run before any getter; otherwise each getter throws
 * IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Lists the contract types a service may take as parallel arrays of id and name.
 */
public class UrfaGetContractTypes {
	private UrfaManager manager;
	private boolean invoked = false;
	private int outCount;
	private int[] outId1;
	private String[] outName1;

	public UrfaGetContractTypes(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7EC6);
		try {
			invocation.invoke();
			// The count comes first and sizes both arrays. Every entry is then an int id and a
			// string name, in that order.
			outCount = invocation.getInt();
			outId1 = new int[outCount];
			outName1 = new String[outCount];
			for (int i = 0; i < outCount; i++) {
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

	public int getCount() {
		checkInvoked();
		return outCount;
	}

	public int[] getId1() {
		checkInvoked();
		// Returns the stored array, not a copy.
		return outId1;
	}

	public String[] getName1() {
		checkInvoked();
		return outName1;
	}
}
