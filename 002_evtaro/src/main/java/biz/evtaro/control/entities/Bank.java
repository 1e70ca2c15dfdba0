/*
 * Bank reference record holding a bic, a name, a city and a kschet string.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Bank extends Entity {
	public long id;
    public String bic;
    public String name;
    public String city;
    public String kschet;

	public String toString() {
            return "Bank(" + id + ")";
	}
	
	public Bank() { } 
	
	/**
	 * Uses the id's decimal text as the name, so id 7 gives name "7"; toString still prints
	 * "Bank(7)".
	 */
	public Bank(long id) { 
            this.id = id; 
            this.name = "" + id; 
	}
	
}
