/*
 * Wraps one remote request made through UrfaManager. The caller sets the single integer input,
 * runs call(), then reads eleven result values through getters. call() opens an invocation with a
 * fixed function code, writes the input and invokes it. It then reads the reply fields in the
 * exact order the reply lays them out and closes the invocation. The invoked flag enforces the
 * call order: the setter throws IllegalStateException once call() has started, and the getters
 * throw until it has.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetHotspotServiceLink {

	private UrfaManager manager;
	/**
	 * Set at the start of call(), not after success. If the request throws, the setter therefore
	 * stays locked, and the getters return whatever fields were read before the failure and
	 * defaults for the rest.
	 */
	private boolean invoked = false;

	/**
	 * Sole request argument, written as one int before invoke().
	 */
	private int inSlinkId;

	private int outTariffLinkId;
	private int outBlockType;
	private int outAccountingPeriodId;
	private Date outStartDate;
	private Date outExpireDate;
	private String outLogin;
	private String outPassword;
	private int outUnabon;
	private int outUnprepay;
	private int outTariffId;
	private int outParentId;

	public UrfaGetHotspotServiceLink(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager
				.startInvocation(9987);
		try {
			invocation.putInt(inSlinkId);
			invocation.invoke();
			// Each get call consumes the next value from the reply, so this sequence must match
			// the reply layout exactly; reordering or skipping one read shifts every later field.
			outTariffLinkId = invocation.getInt();
			outBlockType = invocation.getInt();
			outAccountingPeriodId = invocation.getInt();
			outStartDate = invocation.getDate();
			outExpireDate = invocation.getDate();
			outLogin = invocation.getString();
			outPassword = invocation.getString();
			outUnabon = invocation.getInt();
			outUnprepay = invocation.getInt();
			outTariffId = invocation.getInt();
			outParentId = invocation.getInt();
		} finally {
			// Closing in finally releases the invocation even when invoke() or a read throws
			// UrfaException.
			invocation.close();
		}
	}

	public void setSlinkId(int val) {
		if (!invoked) {
			inSlinkId = val;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Every getter returns the value stored by call() and throws IllegalStateException if call()
	 * has not been started.
	 */
	public int getTariffLinkId() {
		if (invoked) {
			return outTariffLinkId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getBlockType() {
		if (invoked) {
			return outBlockType;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getAccountingPeriodId() {
		if (invoked) {
			return outAccountingPeriodId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public Date getStartDate() {
		if (invoked) {
			return outStartDate;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public Date getExpireDate() {
		if (invoked) {
			return outExpireDate;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getLogin() {
		if (invoked) {
			return outLogin;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getPassword() {
		if (invoked) {
			return outPassword;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getUnabon() {
		if (invoked) {
			return outUnabon;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getUnprepay() {
		if (invoked) {
			return outUnprepay;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getTariffId() {
		if (invoked) {
			return outTariffId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getParentId() {
		if (invoked) {
			return outParentId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
