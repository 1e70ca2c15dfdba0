/*
 * Links a tariff plan to a personal account for the since/till interval in which it is active; the
 * id constructor sets only the id.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class ActivatedTariffPlan extends Entity {
	public long id;
	public TariffPlan tariff_plan;
	public Date since;
	public Date till;
	public PersonalAccountIntegration personal_account;
	
	public ActivatedTariffPlan() {} 
	
	public ActivatedTariffPlan(long id) { this.id = id; }
}
