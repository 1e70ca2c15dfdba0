/*
 * Contact post title with its id; toString shows both.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class ContactPosition extends Entity {

	public long id;
	public String post;

	public String toString() {
            return "ContactPosition (id=" + id + ", post=" + post + ")";
	}
}
