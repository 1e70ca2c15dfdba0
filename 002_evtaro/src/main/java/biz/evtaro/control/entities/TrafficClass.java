/*
 * Traffic class entity with only an id and a name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class TrafficClass extends Entity {
	public long id;
	public String name;
}
