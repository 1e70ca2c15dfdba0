package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Reads the shaping state of a service link: a result (0 = found), the turbo mode's start and end
 * (seconds; start 0 = off, end -1 = until its volume is used), the turbo volume left in and out
 * (bytes) and the current incoming and outgoing rates.
 */
public class UrfaGetSlinkShaping {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inSlinkId;
	private int outResult;
	private int outTurboModeStart;
	private int outTurboModeEnd;
	private long outIncomingConsumptionLeft;
	private long outOutgoingConsumptionLeft;
	private int outIncomingRate;
	private int outOutgoingRate;

	public UrfaGetSlinkShaping(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E60);
		try {
			invocation.putInt(inSlinkId);
			invocation.invoke();
			outResult = invocation.getInt();
			outTurboModeStart = invocation.getInt();
			outTurboModeEnd = invocation.getInt();
			outIncomingConsumptionLeft = invocation.getLong();
			outOutgoingConsumptionLeft = invocation.getLong();
			outIncomingRate = invocation.getInt();
			outOutgoingRate = invocation.getInt();
		} finally {
			invocation.close();
		}
	}

	private void checkInvoked() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public void setSlinkId(int v) {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
		inSlinkId = v;
	}

	public int getResult() { checkInvoked(); return outResult; }

	public int getTurboModeStart() { checkInvoked(); return outTurboModeStart; }

	public int getTurboModeEnd() { checkInvoked(); return outTurboModeEnd; }

	public long getIncomingConsumptionLeft() { checkInvoked(); return outIncomingConsumptionLeft; }

	public long getOutgoingConsumptionLeft() { checkInvoked(); return outOutgoingConsumptionLeft; }

	public int getIncomingRate() { checkInvoked(); return outIncomingRate; }

	public int getOutgoingRate() { checkInvoked(); return outOutgoingRate; }
}
