package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Reads the cost-coefficient scheme a periodic service gives its new links (0 = none); the older
 * UrfaGetPeriodicService (0x2104) has no scheme.
 */
public class UrfaGetPeriodicServiceEx {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inSid;
	private int outSchemeId;

	public UrfaGetPeriodicServiceEx(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * @return the function id called
	 */
	protected int getFunctionId() {
		return 0x7E6B;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(getFunctionId());
		try {
			invocation.putInt(inSid);
			invocation.invoke();
			outSchemeId = invocation.getInt();
		} finally {
			invocation.close();
		}
	}

	public void setSid(int v) {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
		inSid = v;
	}

	public int getSchemeId() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
		return outSchemeId;
	}
}
