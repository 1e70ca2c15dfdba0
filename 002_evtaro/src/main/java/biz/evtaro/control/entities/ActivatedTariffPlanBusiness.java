/*
 * Links a business tariff plan to a personal account for a since/till interval, together with the
 * tariffs included in it.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class ActivatedTariffPlanBusiness extends Entity {
	public long id;
	public TariffPlanBusiness tariff_plan;
	public Date since;
	public Date till;
	public PersonalAccountIntegration personal_account;
	/**
	 * Starts as an empty array rather than null, so a new object can be iterated at once.
	 */
	public IncludedTariff[] entries = new IncludedTariff[0];	
	
	public ActivatedTariffPlanBusiness() {} 
	
	public ActivatedTariffPlanBusiness(long id) { this.id = id; }
}
