/*
 * Document owned by a customer_id, with number, type, data and state values, a title and a uri.
 * toString shows only the id.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Document extends Entity {
	public long id;
                
	public long customer_id;
        public String number;        
        public long type;
        public long data;
        public long state;
	public String title;
	public String uri;

	public Document() {}
	
	public Document(long id) { this.id = id; }
	  	
	public String toString() {
		return "Document(" + id + ")";
	}
}
