/*
 * Sends one remote invocation with a receiver id int, then subject, message and mime strings, then
 * a last int, written in that order by call(). Setters fill the fields only before call();
 * afterwards they throw IllegalStateException. The invocation is closed in finally whether or not
 * invoke succeeds.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddMessage {

	private UrfaManager manager;
	private boolean invoked = false;
	private int inRecv_id;
	private String inSubject;
	private String inMessage;
	private String inMime;
	/**
	 * Held as an int and written with putInt; if it is never set it goes out as 0.
	 */
	private int inIs_for_all;

	public UrfaAddMessage(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(20481);
		try {
			invocation.putInt(inRecv_id);
			invocation.putString(inSubject);
			invocation.putString(inMessage);
			invocation.putString(inMime);
			invocation.putInt(inIs_for_all);
			// Nothing is read back after invoke, so this class has no result getter.
			invocation.invoke();
		} finally {
			invocation.close();
		}
	}

	public void setRecv_id(int inRecv_id) {
		if (!invoked) {
			this.inRecv_id = inRecv_id;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setSubject(String inSubject) {
		if (!invoked) {
			this.inSubject = inSubject;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setMessage(String inMessage) {
		if (!invoked) {
			this.inMessage = inMessage;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setMime(String inMime) {
		if (!invoked) {
			this.inMime = inMime;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setIs_for_all(int inIs_for_all) {
		if (!invoked) {
			this.inIs_for_all = inIs_for_all;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

}
