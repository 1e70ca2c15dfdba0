/*
 * One line of a BillIntegration, with name, quantity, unit and price plus ic_id, ic_status and
 * utm5_id. toString shows the id and the quoted name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class BillEntryIntegration extends Entity {

	public long id;
	public String ic_id;
	public BillIntegration bill;
	public String name;
	public double quantity;
	public String unit;
	public double price;
        public long ic_status;
        public long utm5_id;

	public String toString() {
            return "BillEntryIntegration (id=" + id + ", name=\"" + name + "\")";
	}
}
