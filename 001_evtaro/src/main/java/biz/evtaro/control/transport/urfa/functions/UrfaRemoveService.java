/*
 * Wraps one remote call that sends a service id and reads back an int result: set the id, run
 * call() once, then read getResult(). The invoked flag orders these steps, since the setter throws
 * once call() has begun and the getter throws before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Removes a service by id; the server answers a result code (0 when removed).
 */
public class UrfaRemoveService {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inServiceId;
	private int outResult;

	public UrfaRemoveService(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// The flag is raised before the request goes out, so a failed call still locks the setter
		// and leaves getResult() returning 0.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7EC8);
		try {
			invocation.putInt(inServiceId);
			invocation.invoke();
			outResult = invocation.getInt();
		} finally {
			invocation.close();
		}
	}

	public void setServiceId(int inServiceId) {
		if (!invoked) {
			this.inServiceId = inServiceId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public int getResult() {
		if (invoked) {
			return outResult;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
