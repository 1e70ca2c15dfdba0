/*
 * Named role; the text form is the name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Role extends Entity {
	public long id;
	public String name;

	public String toString() {
		return name;
	}

	public Role() {
	}

	/**
	 * Gives a placeholder name, for example id 4 becomes "#4".
	 */
	public Role(long id) {
		this.id = id;
		this.name = "#" + id;
	}
}
