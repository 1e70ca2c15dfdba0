package biz.evtaro.control.storage;

import org.garret.perst.IPersistent;
import org.garret.perst.Persistent;

/**
 * Base class of every object kept in the {@link Storage}. The storage keeps each entity class in
 * a table sorted by {@link #compareTo(Object)}; subclasses need a public no-arg constructor, as the
 * storage creates them by reflection when it reads its settings file.
 */
public abstract class Entity extends Persistent implements Comparable {

	/**
	 * Orders entities by their storage identifier, so that distinct stored entities never compare
	 * equal. Entities not stored yet all have identifier 0.
	 * 
	 * @param o another entity
	 * @return negative, zero or positive as this entity comes before, with or after o
	 */
	public int compareTo(Object o) {
		return Integer.compare(getOid(), ((IPersistent)o).getOid());
	}
}
