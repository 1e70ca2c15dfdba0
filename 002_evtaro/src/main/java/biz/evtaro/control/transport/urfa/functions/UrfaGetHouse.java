/*
 * Looks up one house record by id through a single UrfaManager invocation and exposes the ten
 * reply fields through getters. The caller sets the house id, runs call(), then reads the results.
 * The setter throws once call() has started, and the getters throw before it. call() writes the
 * id, invokes, reads the fields in a fixed order and closes the invocation in every case.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetHouse {

	private UrfaManager manager;
	private boolean invoked = false;

	private int inHouseId;

	private int outHouseId;
	private int outIpZoneId;
	private Date outDate;
	private String outPostCode;
	private String outCountry;
	private String outRegion;
	private String outCity;
	private String outStreet;
	private String outNumber;
	private String outBuilding;

	public UrfaGetHouse(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// The flag is raised before the request is sent. A call() that throws therefore still
		// locks setHouseId and unlocks the getters, which then return defaults for any field not
		// yet read.
		invoked = true;
		UrfaInvocation invocation = manager
				.startInvocation(10258);
		try {
			invocation.putInt(inHouseId);
			invocation.invoke();
			// The house id, zone id and date come first, then seven strings. Reads are positional,
			// so this order must match the reply.
			outHouseId = invocation.getInt();
			outIpZoneId = invocation.getInt();
			outDate = invocation.getDate();
			outPostCode = invocation.getString();
			outCountry = invocation.getString();
			outRegion = invocation.getString();
			outCity = invocation.getString();
			outStreet = invocation.getString();
			outNumber = invocation.getString();
			outBuilding = invocation.getString();
		} finally {
			// Runs on both success and UrfaException, so the invocation is not left open.
			invocation.close();
		}
	}

	/**
	 * Rejects changes after call() has started, because the value has already been sent.
	 */
	public void setHouseId(int val) {
		if (!invoked) {
			inHouseId = val;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public int getHouseId() {
		if (invoked) {
			return outHouseId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getIpZoneId() {
		if (invoked) {
			return outIpZoneId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public Date getDate() {
		if (invoked) {
			return outDate;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getPostCode() {
		if (invoked) {
			return outPostCode;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getCountry() {
		if (invoked) {
			return outCountry;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getRegion() {
		if (invoked) {
			return outRegion;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getCity() {
		if (invoked) {
			return outCity;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getStreet() {
		if (invoked) {
			return outStreet;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getNumber() {
		if (invoked) {
			return outNumber;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getBuilding() {
		if (invoked) {
			return outBuilding;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
