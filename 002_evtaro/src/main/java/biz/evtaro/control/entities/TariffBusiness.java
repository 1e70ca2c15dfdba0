/*
 * Ties a business service and its price into a tariff plan, with mandatory and blockable int
 * flags, dictionary-word type and state, and a resource.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.DictionaryWord;
import biz.evtaro.control.storage.Entity;

public class TariffBusiness extends Entity {
	public long id;
	public ServiceBusiness service;
	public PriceBusiness price;
	public int mandatory;
	public int blockable;
	public DictionaryWord type;
	public DictionaryWord state;
	public TariffPlanBusiness tariff_plan;
	public Resource resource;

	/**
	 * All references start null; only id is set by the other constructor.
	 */
	public TariffBusiness() {}
	
	public TariffBusiness(long id) {
		this.id = id;
	}
}
