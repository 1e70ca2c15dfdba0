/*
 * Sends a service id and reads a count, then for each turbo mode setting nine fields in a fixed
 * order, stored in nine parallel arrays sized by that count. Index i in every array describes the
 * same setting. The setter works only before call and the getters only after it, each getter
 * returning the stored array.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Reads the turbo mode settings of a service: per setting its id, the one-time service charged
 * for it, name, incoming and outgoing volume limits (bytes), rates, duration (seconds) and whether
 * it lasts till the end of the accounting period.
 */
public class UrfaGetShaping {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inServiceId;
	/**
	 * After a successful call, every out array has exactly this length.
	 */
	private int outCnt;
	private int[] outId;
	private int[] outServiceId;
	private String[] outName;
	/**
	 * The volume limits are read as 64-bit longs, while the rates, duration and till-end flag are
	 * 32-bit ints; the read calls must match these widths or the rest of the reply is misaligned.
	 */
	private long[] outIncomingLimit;
	private long[] outOutgoingLimit;
	private int[] outIncomingRate;
	private int[] outOutgoingRate;
	private int[] outDuration;
	private int[] outTillPeriodEnd;

	public UrfaGetShaping(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E61);
		try {
			invocation.putInt(inServiceId);
			invocation.invoke();
			// A count of zero leaves nine empty arrays, not nulls.
			outCnt = invocation.getInt();
			outId = new int[outCnt];
			outServiceId = new int[outCnt];
			outName = new String[outCnt];
			outIncomingLimit = new long[outCnt];
			outOutgoingLimit = new long[outCnt];
			outIncomingRate = new int[outCnt];
			outOutgoingRate = new int[outCnt];
			outDuration = new int[outCnt];
			outTillPeriodEnd = new int[outCnt];
			for (int i = 0; i < outCnt; i++) {
				outId[i] = invocation.getInt();
				outServiceId[i] = invocation.getInt();
				outName[i] = invocation.getString();
				outIncomingLimit[i] = invocation.getLong();
				outOutgoingLimit[i] = invocation.getLong();
				outIncomingRate[i] = invocation.getInt();
				outOutgoingRate[i] = invocation.getInt();
				outDuration[i] = invocation.getInt();
				outTillPeriodEnd[i] = invocation.getInt();
			}
		} finally {
			// Closes even if a read fails mid-loop, in which case the arrays already allocated are
			// only partly filled.
			invocation.close();
		}
	}

	private void checkInvoked() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public void setServiceId(int v) {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
		inServiceId = v;
	}

	/**
	 * Named for the count; it equals the length of each array the other getters return.
	 */
	public int getTurboModeSettingsCnt() { checkInvoked(); return outCnt; }

	public int[] getTurboModeId() { checkInvoked(); return outId; }

	public int[] getTurboModeServiceId() { checkInvoked(); return outServiceId; }

	public String[] getTurboModeName() { checkInvoked(); return outName; }

	public long[] getTurboModeIncomingLimit() { checkInvoked(); return outIncomingLimit; }

	public long[] getTurboModeOutgoingLimit() { checkInvoked(); return outOutgoingLimit; }

	public int[] getTurboModeIncomingRate() { checkInvoked(); return outIncomingRate; }

	public int[] getTurboModeOutgoingRate() { checkInvoked(); return outOutgoingRate; }

	public int[] getTurboModeDuration() { checkInvoked(); return outDuration; }

	public int[] getTurboModeTillPeriodEnd() { checkInvoked(); return outTillPeriodEnd; }
}
