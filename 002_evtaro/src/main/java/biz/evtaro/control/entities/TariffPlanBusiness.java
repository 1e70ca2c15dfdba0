/*
 * Business-side tariff plan: name, dictionary-word state and an array of TariffBusiness entries;
 * toString returns the name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.DictionaryWord;
import biz.evtaro.control.storage.Entity;

public class TariffPlanBusiness extends Entity {
	public long id;
	public String name;
	public DictionaryWord state;
	public TariffBusiness[]   entries;
	
	public String toString() {
		return name;	
	}	

	/**
	 * entries starts empty, not null, in both constructors.
	 */
	public TariffPlanBusiness() {
		entries = new TariffBusiness[0];
	}
	
	public TariffPlanBusiness(long id) {
		this.id = id; 
		name = "#"+id;
		entries = new TariffBusiness[0];
	}
}
