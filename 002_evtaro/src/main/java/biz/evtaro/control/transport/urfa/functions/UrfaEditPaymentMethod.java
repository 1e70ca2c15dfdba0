/*
 * Sends a payment method id and name to the manager as one remote invocation with no returned
 * values; setters are accepted only until call() runs, and after that each throws
 * IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Изменить способ оплаты
 */
public class UrfaEditPaymentMethod {
    /*
	 * pointer to Manager
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	/*
	 * Call Parameteres
	 */
	private int inMethodId;
	private String inMethodName;
	/**
	 * @param manager
	 */
	public UrfaEditPaymentMethod(UrfaManager manager) {
		this.manager = manager;
	}
	/**
	 * Function invocation. Fills values from setters
	 * @throws UrfaException
	 */
	public void call() throws UrfaException {
		invoked  = true;
		UrfaInvocation url = manager.startInvocation(12546);
		try {
			// The id is written before the name; a value never set is passed as its field default,
			// 0 for the id and null for the name.
			url.putInt(inMethodId);
			url.putString(inMethodName);
			url.invoke();
		}
		finally {
			url.close();
		}
	}
	public void setMethodId(int id) {
		if (!invoked) {
			inMethodId = id;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	
	/**
	 * 
	 * @param methodName
	 */
	public void setMethodName(String methodName) {
		if (!invoked) {
			inMethodName = methodName;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
}
