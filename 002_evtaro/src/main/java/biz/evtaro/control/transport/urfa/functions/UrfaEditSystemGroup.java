/*
 * Writes a system group id, name and info to the manager in one remote invocation and reads
 * nothing back. The invoked flag, set at the start of call(), makes every later setter throw
 * IllegalStateException, so all three values must be set first.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaEditSystemGroup {
    /*
	 * pointer to Manager
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	/*
	 * Call Parameteres
	 */
	private int inGroupId;
	private String inSysGroupName;
	private String inSysGroupInfo;
	/**
	 * @param manager
	 */
	public UrfaEditSystemGroup(UrfaManager manager) {
		this.manager = manager;
	}
	/**
	 * Function invocation. Fills values from setters
	 * @throws UrfaException
	 */
	public void call() throws UrfaException {
		// Set before startInvocation, so a failed start still marks the instance as used.
		invoked  = true;
		UrfaInvocation url = manager.startInvocation(9221);
		try {
			url.putInt(inGroupId);
			url.putString(inSysGroupName);
			url.putString(inSysGroupInfo);
			url.invoke();
		} finally {
			// Closes the invocation on both the normal and the exception path.
			url.close();
		}
	}
	/**
	 * 
	 * @param groupId
	 */
	public void setGroupId(int groupId) {
		if (!invoked) {
			inGroupId = groupId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param sysGroupName
	 */
	public void setSysGroupName(String sysGroupName) {
		if (!invoked) {
			inSysGroupName = sysGroupName;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param sysGroupInfo
	 */
	public void setSysGroupInfo(String sysGroupInfo) {
		if (!invoked) {
			inSysGroupInfo = sysGroupInfo;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
}
