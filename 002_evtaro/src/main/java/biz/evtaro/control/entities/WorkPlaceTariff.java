/*
 * Workplace tariff with a name and separate traffic and periodic prices.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class WorkPlaceTariff extends Entity {
		public long id;
		public String name;
		public double traffic_price;
		public double periodic_price;
		
		public String toString() {
			// For name "Base" and prices 10.0 and 5.0 this gives "Base: 10.0 5.0".
			return name + ": " + traffic_price + " " + periodic_price;	
		}	

		public WorkPlaceTariff() {}
		
		/**
		 * Placeholder name from the id, e.g. id 3 gives "#3"; both prices stay 0.
		 */
		public WorkPlaceTariff(long id) {
			this.id = id; 
			name = "#"+id;
		}
		
}
