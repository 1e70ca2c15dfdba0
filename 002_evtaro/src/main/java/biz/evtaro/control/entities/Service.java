/*
 * Holds one billable service: an id, a display name, an int type code and a cost, with toString
 * returning the name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Service extends Entity {
	public long id;
	public String name;
	/**
	 * Type codes meant for the type field; nothing here checks that type holds one of them.
	 */
	public static final int ONCE = 1;
	public static final int PERIODIC = 2;
	public static final int IPTRAFFIC = 3;
	public static final int HOTSPOT = 4;
	public static final int DIALUP = 5;
	public static final int TELEPHONY = 6;
	public int type;
	public double cost;
	
	/**
	 * An empty name makes toString return "" rather than null.
	 */
	public Service() {
		name = "";
	}
	
	public String toString() {
		return name;	
	}	
}
