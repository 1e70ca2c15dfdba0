/*
 * Traffic aggregator with a name, info, primary and secondary collector staff, and a persistent
 * set of the TrafficMap entries that belong to it.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.impl.StorageImpl;

import org.garret.perst.IPersistentSet;

public class TrafficAggregator extends Entity {
	public long id;
	public String name;
	public String info;
	public Staff primary_collector;
	public Staff secondary_collector;
	public IPersistentSet<TrafficMap> map;

	
	public TrafficAggregator() {
		// Delegates with id 0, so a default aggregator is named "#0".
		this(0);
	}
	
	public TrafficAggregator(long id) {
		this.id = id; 
		name = "#"+id;
		info = "";
		// Every construction, the no-arg one included, creates a new scalable set through
		// StorageImpl.getInstance(); the cast requires that instance to be a StorageImpl.
		map = ((StorageImpl)StorageImpl.getInstance()).createScalableSet();
	}

	
	public String toString() {
		return "TrafficAggregator("+id+")";
	}
}
