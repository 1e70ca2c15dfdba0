/*
 * Currency record with ISO numeric and alphabetic codes; toString returns the name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Currency extends Entity {
	public long id;
	public int iso_code;
	public String alphabetic_code;
	public String name;
	public String info;
	
	public Currency() {}
	
	/**
	 * Sets iso_code, not id, from the argument cast to int: 978 gives name "#978" and leaves id at
	 * 0.
	 */
	public Currency(long l) {
		iso_code = (int) l;
		name ="#"+iso_code;
	}
	
	public String toString() {
            return name;
	}
}
