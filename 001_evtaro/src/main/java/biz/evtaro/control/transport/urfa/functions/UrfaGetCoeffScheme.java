/*
 * Sends one scheme id and reads back the scheme's id followed by its items. The items are stored
 * as three arrays that share an index: delay, duration and coefficient. setSchemeId must come
 * before call() and the getters after it. getFunctionId lets a subclass change the function while
 * keeping this parsing.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Reads a cost-coefficient scheme: its id (0 when there is none) and its items, each a delay and a
 * duration (seconds) with the coefficient that holds then.
 */
public class UrfaGetCoeffScheme {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inSchemeId;
	private int outId;
	private int[] outDelay1;
	private int[] outDuration1;
	private double[] outCoeff1;

	public UrfaGetCoeffScheme(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * @return the function id called
	 */
	protected int getFunctionId() {
		return 0x7E66;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(getFunctionId());
		try {
			invocation.putInt(inSchemeId);
			invocation.invoke();
			outId = invocation.getInt();
			// The item count is kept only in a local, so getItemsSize derives it from the
			// coefficient array's length. A count of 0 gives three empty arrays.
			int size = invocation.getInt();
			outDelay1 = new int[size];
			outDuration1 = new int[size];
			outCoeff1 = new double[size];
			for (int i = 0; i < size; i++) {
				outDelay1[i] = invocation.getInt();
				outDuration1[i] = invocation.getInt();
				// Each item ends with a double, read after its two ints; reading it as an int
				// would misalign every later item.
				outCoeff1[i] = invocation.getDouble();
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

	public void setSchemeId(int v) {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
		inSchemeId = v;
	}

	public int getId() { checkInvoked(); return outId; }

	public int getItemsSize() { checkInvoked(); return outCoeff1.length; }

	public int[] getDelay1() { checkInvoked(); return outDelay1; }

	public int[] getDuration1() { checkInvoked(); return outDuration1; }

	public double[] getCoeff1() { checkInvoked(); return outCoeff1; }
}
