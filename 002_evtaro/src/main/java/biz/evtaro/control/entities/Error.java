/*
 * Error entry with an int id, a description and a mark; toString shows the id and description.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Error extends Entity {
	public int id;
	public String description;
	public String mark;
	
	public String toString() {
        return "Error(" + id + ":" + description + ")";
	}
}
