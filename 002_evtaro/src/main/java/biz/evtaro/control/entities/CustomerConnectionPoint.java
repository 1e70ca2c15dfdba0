/*
 * Connects a CustomerIntegration to a customer-side Resource and a router-side Resource at a port
 * and a Location, with a numeric state. toString shows only the id.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class CustomerConnectionPoint extends Entity {
	public long id;
	public CustomerIntegration customer;
        public Resource customer_resource;
	public Resource router_resource; 
	public int port;
        public Location location;
	public long state;
	
	public String toString() {
            return "CustomerConnectionPoint(" + id + ")";
	}
	
	public CustomerConnectionPoint() {}
	
	public CustomerConnectionPoint(long id) { this.id = id; }
}
