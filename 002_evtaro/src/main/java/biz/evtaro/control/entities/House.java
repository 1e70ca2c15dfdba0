/*
 * Record for a house address with a connection date and a numeric ip_zone_id.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class House extends Entity {
	public long id;

	public long ip_zone_id;

	public Date connect_date;

	public String post_code;

	public String country;

	public String region;

	public String city;

	public String street;

	public String number;

	public String building;

	/**
	 * Prints id, date and location fields up to city, then "...", leaving out street, number,
	 * building and ip_zone_id.
	 */
	public String toString() {
		return "House (id=" + id + ", connect_date=" + connect_date + ", post_code=" + post_code + ", country=" + country + ", region=" + region + ", city=" + city + ", ...)";
	}
}
