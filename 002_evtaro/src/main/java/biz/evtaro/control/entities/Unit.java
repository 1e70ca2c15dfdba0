package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Unit extends Entity {
	public long id;
	public int  code;
	public String name;
	public String info;

	public Unit() {}
	
	public Unit(long id) {
		// Sets code from the id as well; 12 gives code 12 and name "#12".
		this.id = id;
		this.code = (int)id;
		this.name  = "#"+code; 
	}

	public String toString() {
		return name;	
	}	
}
