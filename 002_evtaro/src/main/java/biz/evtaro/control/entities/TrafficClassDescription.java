package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class TrafficClassDescription extends Entity {
	public long id;
	public int class_;
	public String name;
	public String info;
	public Unit unit;
	public double rate;

	public TrafficClassDescription() {}

	public TrafficClassDescription(long id) {
		// Sets class_ from the id as well. The int cast truncates large values; 3 gives name "#3".
		this.id = id;
		this.class_ = (int)id;
		this.name = "#"+class_; 
	}

	public String toString() {
		return name;
	}
}
