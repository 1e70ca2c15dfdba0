/*
 * Business-side service with id, name and int type; toString returns the name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class ServiceBusiness extends Entity {
	public long id;
	public String name;
	public int type;

    public ServiceBusiness() {
    	name = "";
    }
    
    /**
     * Gives a placeholder name, so id 7 prints as "#7" until a real name is set.
     */
    public ServiceBusiness(long id) {
    	this.id = id;
    	name = "#" + id; 
    }
	
	public String toString() {
		return name;	
	}	
}
