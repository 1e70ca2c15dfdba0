/*
 * Sends one remote invocation with a group int followed by a tariff int. The setters fill the
 * fields, and call() writes them in that order, invokes and closes the invocation.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddGroupTariffLink {

	private UrfaManager manager;
	private boolean invoked = false;
	private int inGroup;
	private int inTariff;

	public UrfaAddGroupTariffLink(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(8471);
		try {
			invocation.putInt(inGroup);
			invocation.putInt(inTariff);
			invocation.invoke();
		} finally {
			// Runs whether or not putInt or invoke throws, so an invocation that was obtained is
			// closed on both the normal and the failing path.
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

	public void setTariff(int inTariff) {
		if (!invoked) {
			this.inTariff = inTariff;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

}
