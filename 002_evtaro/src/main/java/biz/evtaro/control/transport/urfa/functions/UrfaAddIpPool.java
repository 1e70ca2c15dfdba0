/*
 * Sends one remote invocation with a pool id, a name, an address and a mask. call() writes them in
 * that order after the setters have filled the fields. Once call() has started, the setters throw
 * IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddIpPool {

	private UrfaManager manager;
	private boolean invoked = false;
	private int inPoolId;
	private String inName;
	/**
	 * Address and mask are held as plain ints and written unchanged by putInt. This class does no
	 * conversion, so callers pass the int value that should travel.
	 */
	private int inAddress;
	private int inMask;

	public UrfaAddIpPool(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(4195);
		try {
			invocation.putInt(inPoolId);
			invocation.putString(inName);
			invocation.putInt(inAddress);
			invocation.putInt(inMask);
			invocation.invoke();
		} finally {
			invocation.close();
		}
	}

	public void setPoolId(int inPoolId) {
		if (!invoked) {
			this.inPoolId = inPoolId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setName(String inName) {
		if (!invoked) {
			this.inName = inName;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setAddress(int inAddress) {
		if (!invoked) {
			this.inAddress = inAddress;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setMask(int inMask) {
		if (!invoked) {
			this.inMask = inMask;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

}
