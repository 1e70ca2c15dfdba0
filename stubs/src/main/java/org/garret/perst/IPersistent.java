/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst;

/**
 * An object that a storage can hold.
 */
public interface IPersistent {
	/**
	 * @return the object identifier inside its storage, 0 while the object is not stored
	 */
	int getOid();

	/**
	 * Tells the storage that the object's fields have changed.
	 */
	void modify();
}
