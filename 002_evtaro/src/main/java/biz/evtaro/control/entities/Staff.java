/*
 * Staff user record with login, name, roles, an allowed IP and mask stored as ints, creation and
 * change dates, and the ids of the users who made them.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class Staff extends Entity {
	public long id;
	public String login;
	public String name;
	public Role[]  roles;
	public int allowed_ip;
	public int allowed_mask;
	public Date created;
	public Date modified;
	public long create_user_id;
	public long change_user_id;
	public String comments;

	public Staff() {}

	public Staff(long id) {
		this.id = id;
	}

	/**
	 * Prints only id and login; id 4 with login "ann" gives Staff(4:ann).
	 */
	public String toString() {
		return "Staff("+id+":"+login+")";
	}
}
