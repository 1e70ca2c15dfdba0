/*
 * Entity with an id and name whose toString shows only the id, e.g. State(2).
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class State extends Entity {
	public long id;
	public String name;
	public String toString() {
		return "State(" + id+")";	
	}	
}
