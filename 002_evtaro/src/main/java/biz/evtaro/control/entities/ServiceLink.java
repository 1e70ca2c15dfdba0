/*
 * Entity that holds only an id, with no other fields or behavior.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class ServiceLink extends Entity {
	public long id;

}
