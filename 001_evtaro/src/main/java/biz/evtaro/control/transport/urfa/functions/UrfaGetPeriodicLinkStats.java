package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Reads the periodic statistics of a service link (PeriodicLinkStatsIter): a result (0 = found),
 * whether it is active, the start and duration (seconds) of its fee, traffic and telephony
 * recalculations, and what it was charged and repaid in the current accounting period.
 */
public class UrfaGetPeriodicLinkStats implements PeriodicLinkStatsIter {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inSlinkId;
	private int[] outInts = new int[8];
	private double outCharged;
	private double outRepaid;

	public UrfaGetPeriodicLinkStats(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * @return the function id called
	 */
	protected int getFunctionId() {
		return 0x7E6F;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(getFunctionId());
		try {
			invocation.putInt(inSlinkId);
			invocation.invoke();
			for (int i = 0; i < outInts.length; i++) {
				outInts[i] = invocation.getInt();
			}
			outCharged = invocation.getDouble();
			outRepaid = invocation.getDouble();
		} finally {
			invocation.close();
		}
	}

	private int get(int i) {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
		return outInts[i];
	}

	public void setSlinkId(int inSlinkId) {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
		this.inSlinkId = inSlinkId;
	}

	public int getResult() { return get(0); }

	public int getIsActive() { return get(1); }

	public int getFeeRecalcStart() { return get(2); }

	public int getFeeRecalcDuration() { return get(3); }

	public int getIpRecalcStart() { return get(4); }

	public int getIpRecalcDurtation() { return get(5); }

	public int getTelRecalcStart() { return get(6); }

	public int getTelRecalcDuration() { return get(7); }

	public double getCharged() { get(0); return outCharged; }

	public double getRepaid() { get(0); return outRepaid; }
}
