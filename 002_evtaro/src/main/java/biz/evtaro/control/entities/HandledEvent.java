/*
 * Holds an event key made of family, name and version dictionary words, and gives it an ordering
 * and equality based on those three words.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.DictionaryWord;
import biz.evtaro.control.storage.Entity;

public class HandledEvent extends Entity {
	public long id;
	public DictionaryWord family;
	public DictionaryWord name;
	public DictionaryWord version;

	public HandledEvent() {
	}

	public HandledEvent(final DictionaryWord family, final DictionaryWord name, final DictionaryWord version) {
		this.family = family;
		this.name = name;
		this.version = version;
	}

	/**
	 * Orders by family, then name, then version, and only reaches the next word on a tie; objects
	 * that are not HandledEvent go to the superclass. A key word left null by the no-argument
	 * constructor makes this throw NullPointerException.
	 */
	public int compareTo(final Object o) {
		if (!(o instanceof HandledEvent)) {
			return super.compareTo(o);
		}
		final HandledEvent event = (HandledEvent)o;
		int compare;
		if (0 != (compare = family.compareTo(event.family))) {
			return compare;
		} else if (0 != (compare = name.compareTo(event.name))) {
			return compare;
		} else {
			return version.compareTo(event.version);
		}
	}

	/**
	 * Because && binds tighter than ||, two events match when all three words compare equal, and
	 * the superclass check is tried otherwise.
	 */
	public boolean equals(final Object o) {
		return o instanceof HandledEvent && 0 == compareTo(o) || super.equals(o);
	}

	public String toString() {
		return "Event(" + family + ":" + name + ":" + version + ")";
	}
}
