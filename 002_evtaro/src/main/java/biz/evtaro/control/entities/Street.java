/*
 * Street with an id and name; toString returns the name, which is still null after either
 * constructor.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Street extends Entity {
	public long id;
	public String name;
	public String toString() {
		return name;	
	}
	
	public Street() {}
	
	public Street(long id) {
		this.id = id;
	}
}
