/*
 * Sends one remote invocation made of two ints, a Date and seven strings, taken from fields the
 * setters fill beforehand. call() marks the object as used, opens an invocation from the
 * UrfaManager and writes the fields in a fixed order. It then invokes and closes the invocation in
 * finally. Setters work only before call(); afterwards each throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaAddHouse {

	private UrfaManager manager;
	private boolean invoked = false;
	private int inHouseId;
	private int inIpZoneId;
	/**
	 * Stays null until setDate runs, and call() passes that value to putDate as it is.
	 */
	private Date inDate;
	private String inPostCode;
	private String inCountry;
	private String inRegion;
	private String inCity;
	private String inStreet;
	private String inNumber;
	private String inBuilding;

	public UrfaAddHouse(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(10257);
		try {
			// The put order fixes the layout of the request: house id, ip zone id, date, then post
			// code, country, region, city, street, number and building. Swapping two putString
			// lines still compiles, but the two values then travel in each other's slots.
			invocation.putInt(inHouseId);
			invocation.putInt(inIpZoneId);
			invocation.putDate(inDate);
			invocation.putString(inPostCode);
			invocation.putString(inCountry);
			invocation.putString(inRegion);
			invocation.putString(inCity);
			invocation.putString(inStreet);
			invocation.putString(inNumber);
			invocation.putString(inBuilding);
			invocation.invoke();
		} finally {
			invocation.close();
		}
	}

	/**
	 * Like every setter here, this assigns only while invoked is false. Int fields that were never
	 * set go out as 0.
	 */
	public void setHouseId(int inHouseId) {
		if (!invoked) {
			this.inHouseId = inHouseId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setIpZoneId(int inIpZoneId) {
		if (!invoked) {
			this.inIpZoneId = inIpZoneId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setDate(Date inDate) {
		if (!invoked) {
			this.inDate = inDate;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setPostCode(String inPostCode) {
		if (!invoked) {
			this.inPostCode = inPostCode;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setCountry(String inCountry) {
		if (!invoked) {
			this.inCountry = inCountry;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setRegion(String inRegion) {
		if (!invoked) {
			this.inRegion = inRegion;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setCity(String inCity) {
		if (!invoked) {
			this.inCity = inCity;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setStreet(String inStreet) {
		if (!invoked) {
			this.inStreet = inStreet;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setNumber(String inNumber) {
		if (!invoked) {
			this.inNumber = inNumber;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setBuilding(String inBuilding) {
		if (!invoked) {
			this.inBuilding = inBuilding;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

}
