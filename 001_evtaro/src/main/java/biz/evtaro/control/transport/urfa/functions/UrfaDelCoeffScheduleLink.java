/*
 * Single-use request object: setId stores the link id while call() has not run, and call() sends
 * that one int under its function id, invokes, reads no reply and closes the invocation in a
 * finally block; once call() starts, setId throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Deletes a link of a cost-coefficient schedule to a service link, by its id.
 */
public class UrfaDelCoeffScheduleLink {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inId;

	public UrfaDelCoeffScheduleLink(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E65);
		try {
			invocation.putInt(inId);
			invocation.invoke();
		} finally {
			invocation.close();
		}
	}

	public void setId(int v) {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
		inId = v;
	}
}
