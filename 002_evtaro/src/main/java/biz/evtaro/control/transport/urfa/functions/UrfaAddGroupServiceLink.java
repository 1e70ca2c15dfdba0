/*
 * Sends one remote invocation carrying a group int and then a service int through an
 * UrfaInvocation from the UrfaManager. Set both values, then call call(). After that the setters
 * refuse changes.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddGroupServiceLink {

	private UrfaManager manager;
	private boolean invoked = false;
	private int inGroup;
	private int inService;

	public UrfaAddGroupServiceLink(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// Set before the invocation starts, so the setters are locked even if startInvocation, a
		// put or invoke throws.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(8465);
		try {
			invocation.putInt(inGroup);
			invocation.putInt(inService);
			invocation.invoke();
		} finally {
			invocation.close();
		}
	}

	public void setGroup(int inGroup) {
		if (!invoked) {
			this.inGroup = inGroup;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setService(int inService) {
		if (!invoked) {
			this.inService = inService;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

}
