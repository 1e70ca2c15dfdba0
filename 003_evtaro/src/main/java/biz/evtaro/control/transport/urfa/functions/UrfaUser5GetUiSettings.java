/*
 * Requests a single permissions int over a URFA invocation, with no arguments. call must run
 * before getPermissions, which otherwise throws.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5GetUiSettings {
	private UrfaManager manager;
	private boolean invoked = false;

	private int outPermissions;

	public UrfaUser5GetUiSettings(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation urfaInvocation = manager.startInvocation(-16443);
		try {
			// Nothing is put before invoke, since the request takes no arguments.
			urfaInvocation.invoke();
			outPermissions = urfaInvocation.getInt();
		} finally {
			urfaInvocation.close();
		}
	}

	public int getPermissions() {
		if (invoked) {
			return outPermissions;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
