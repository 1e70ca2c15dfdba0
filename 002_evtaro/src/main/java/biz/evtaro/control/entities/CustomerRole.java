/*
 * Role code with a description. The only constructor takes an id, so the class has no no-argument
 * constructor. toString shows all three fields.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class CustomerRole extends Entity {

	public long id;
	public String description;
	public long role;

	public CustomerRole(long id) {
            this.id = id;
	}

	public String toString() {
            return "CustomerRole (id=" + id + ", description=" + description +
                    ", role=" + role + ")";
	}
}
