/*
 * Table record with an SQL object id, a numeric name, created, modified and deleted dates, and the
 * id of the last modifier.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class Table extends Entity {
	public long id;
	public long object_sql_id;
	/**
	 * name is a long, not a string, so toString prints a number, e.g. Table(3:12).
	 */
	public long name;
	public Date created;
	public Date modified;
	public Date deleted;
	public long modified_by;

	public Table() {}

	public Table(long id) {
		this.id = id;
	}

	public String toString() {
		return "Table("+id+":"+name+")";
	}
}
