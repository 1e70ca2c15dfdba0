/*
 * Named building record; toString returns the name, which stays null until set, even after
 * Building(long id).
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Building extends Entity {
	public long id;
	public String name;
	
	public String toString() {
            return name;
	}
	
	public Building() {}
	
	public Building(long id) { this.id = id; }
}
