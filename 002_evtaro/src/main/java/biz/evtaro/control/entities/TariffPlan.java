/*
 * Named tariff plan with a dictionary-word state and an array of entries, each entry pairing a
 * service with its price; toString returns the name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.DictionaryWord;
import biz.evtaro.control.storage.Entity;

public class TariffPlan extends Entity {
	public long id;
	public String name;
	public DictionaryWord state;
	public Tariff[]   entries;
	
	public String toString() {
		return name;	
	}	

	/**
	 * entries starts as an empty array rather than null, so a fresh plan can be looped over at
	 * once.
	 */
	public TariffPlan() {
		entries = new Tariff[0];
	}
	
	/**
	 * Placeholder name from the id, e.g. id 9 gives "#9", with an empty entries array.
	 */
	public TariffPlan(long id) {
		this.id = id; 
		name = "#"+id;
		entries = new Tariff[0];
	}
	
	/**
	 * One plan entry: a service, its price, and mandatory and blockable int flags.
	 */
	public static class Tariff extends Entity {
		public long id;
		public Service	service;
		public Price	price;
		public int		mandatory;
		public int		blockable;
		
		public Tariff() {}
		
		public Tariff(long id) {
			this.id = id;
		}
	}
}
