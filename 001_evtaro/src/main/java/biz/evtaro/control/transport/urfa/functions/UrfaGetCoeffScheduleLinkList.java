/*
 * Fetches every schedule link in one remote call and splits each reply entry across three arrays
 * of equal length that are indexed alike. getFunctionId supplies the id that call() starts, so a
 * subclass can reuse the same reply parsing with another function. Getters throw until call() has
 * run.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Lists the links of cost-coefficient schedules to service links: id, slink id and scheme id.
 */
public class UrfaGetCoeffScheduleLinkList {
	private UrfaManager manager;
	private boolean invoked = false;
	private int outListSize;
	private int[] outId1;
	private int[] outSlinkId1;
	private int[] outSchemeId1;

	public UrfaGetCoeffScheduleLinkList(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * @return the function id called
	 */
	protected int getFunctionId() {
		return 0x7E63;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(getFunctionId());
		try {
			invocation.invoke();
			// The size sizes all three arrays, and 0 skips the loop.
			outListSize = invocation.getInt();
			outId1 = new int[outListSize];
			outSlinkId1 = new int[outListSize];
			outSchemeId1 = new int[outListSize];
			for (int i = 0; i < outListSize; i++) {
				// An entry is three ints in the order id, slink id, scheme id. Reading them in
				// another order would shift every later value.
				outId1[i] = invocation.getInt();
				outSlinkId1[i] = invocation.getInt();
				outSchemeId1[i] = invocation.getInt();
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

	public int getListSize() { checkInvoked(); return outListSize; }

	public int[] getId1() { checkInvoked(); return outId1; }

	public int[] getSlinkId1() { checkInvoked(); return outSlinkId1; }

	public int[] getSchemeId1() { checkInvoked(); return outSchemeId1; }
}
