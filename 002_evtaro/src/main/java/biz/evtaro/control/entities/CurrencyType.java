/*
 * Currency type with full and brief names. toString prints "name (brief_name)", showing "null" for
 * any unset part.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class CurrencyType extends Entity {

	public long id;
	public String name;
	public String brief_name;

	public String toString() {
            return name + " (" + brief_name + ")";
	}  
}
