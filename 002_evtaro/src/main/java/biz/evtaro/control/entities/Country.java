/*
 * Country record with a name. The id constructor leaves the name null, and toString shows only the
 * id.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Country extends Entity {
	public long id;
	public String name;
	
	public String toString() {
            return "Country(" + id + ")";
	}
	
	public Country() {}
	
	public Country(long id) { this.id = id; }
}
