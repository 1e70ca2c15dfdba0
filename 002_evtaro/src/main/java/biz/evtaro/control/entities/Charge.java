/*
 * One charge: a service name with price, volume and cost in a unit and currency over a since/till
 * interval, tied to an access card id and a postal code. workplace may be null.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class Charge extends Entity {
	public long id;
        public long postal_code;
        public String access_card_id;
	public Date since;
	public Date till;
	public String  service_name;
	public double price;
	public double volume;
	public double cost;
	public Unit unit;
	public Currency currency;
	public Integer workplace;

	public String toString() {
            return "Charge(" + id + ")";
	}
	
	public Charge() {}
	
	public Charge(long id) { this.id = id; }
}
