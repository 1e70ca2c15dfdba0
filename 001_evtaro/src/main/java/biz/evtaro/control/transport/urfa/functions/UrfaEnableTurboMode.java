package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Turns a turbo mode setting on for a service link. The result is positive when it is on, -2 when
 * the link's rate is already above the turbo rate.
 */
public class UrfaEnableTurboMode {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inTurbomodeSettingsId;
	private int inSlinkId;
	private int outResult;

	public UrfaEnableTurboMode(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E62);
		try {
			invocation.putInt(inTurbomodeSettingsId);
			invocation.putInt(inSlinkId);
			invocation.invoke();
			outResult = invocation.getInt();
		} finally {
			invocation.close();
		}
	}

	private void checkNotInvoked() {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setTurbomodeSettingsId(int v) { checkNotInvoked(); inTurbomodeSettingsId = v; }

	public void setSlinkId(int v) { checkNotInvoked(); inSlinkId = v; }

	public int getResult() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
		return outResult;
	}
}
