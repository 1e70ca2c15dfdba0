/*
 * City record with a name; toString shows only the id.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class City extends Entity {
	public long id;
	public String name;

	public String toString() {
            return "City(" + id + ")";
	}
}
