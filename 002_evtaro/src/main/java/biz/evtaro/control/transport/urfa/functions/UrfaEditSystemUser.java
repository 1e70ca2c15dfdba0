/*
 * Sends a system user's id, name, password, an allowed IPv4 address with its mask, and a list of
 * group ids to the manager as one remote invocation. Setters store the values only until call()
 * runs; call() then marks the instance used, so later setters throw IllegalStateException. Nothing
 * is read back after invoke().
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.Inet4Address;

/**
 * Создание или редактирование пользователя.
 * Параметр allowed_ip предназначен для указания ip-адреса вместе с
 * маской подсети, с которого пользователю разрешено работать.
 */
public class UrfaEditSystemUser {
    /*
	 * pointer to Manager
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	/*
	 * Call Parameteres
	 */
	private int inUid;
	private String inName; 
	private String inPassword;
	private Inet4Address inAllowedIp;
	private Inet4Address inAllowedMask;
	/**
	 * Must be set before call(), because its length is read without a check; an empty array is
	 * accepted and sends only a zero count.
	 */
	private int [] inGroups;
	/**
	 * @param manager
	 */
	public UrfaEditSystemUser(UrfaManager manager) {
		this.manager = manager;
	}
	/**
	 * Function invocation. Fills values from setters
	 * @throws UrfaException
	 */
	public void call() throws UrfaException {
		invoked  = true;
		UrfaInvocation url = manager.startInvocation(17415);
		try {
			url.putInt(inUid);
			url.putString(inName);
			url.putString(inPassword);
			url.putIp4(inAllowedIp);
			url.putIp4(inAllowedMask);
			// The group list is written as a count followed by the ids in array order; for groups
			// {3, 7} the stream gets 2, 3, 7.
			url.putInt(inGroups.length);
			for (int i = 0; i < inGroups.length; i++) {
				url.putInt(inGroups[i]);
			}
			url.invoke();
		} finally {
			// Closes the invocation even when a put or invoke() throws.
			url.close();
		}
	}
	public void setUid(int uid) {
		if (!invoked) {
			inUid = uid;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	
	/**
	 * 
	 * @param name
	 */
	public void setName(String name) {
		if (!invoked) {
			inName = name;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param password
	 */
	public void setPassword(String password) {
		if (!invoked) {
			inPassword = password;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param allowedIp
	 */
	public void setAllowedIp(Inet4Address allowedIp) {
		if (!invoked) {
			inAllowedIp = allowedIp;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param allowedMask
	 */
	public void setAllowedMask(Inet4Address allowedMask) {
		if (!invoked) {
			inAllowedMask = allowedMask;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param groups
	 */
	public void setGroups(int [] groups) {
		if (!invoked) {
			inGroups = groups;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
}
