/*
 * Describes an accounting period with a state and since/till bounds, and can link to a next
 * period. toString gives "#" and the id, e.g. "#12".
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class AccountingPeriodIntegration extends Entity {
	public long id;
	public long state;
	public AccountingPeriodIntegration next;
	public Date since;
	public Date till;
	
	public String toString() {
            return "#" + id;
	}
	
	public AccountingPeriodIntegration() {} 
	
	public AccountingPeriodIntegration(long id) { this.id = id; }
}
