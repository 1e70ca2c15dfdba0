/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst;

import org.garret.perst.impl.StorageImpl;

/**
 * Base class of the objects a storage holds. Objects are compared by identity, which in a memory
 * storage is the same as comparing their identifiers.
 */
public class Persistent implements IPersistent {
	private transient int oid;
	private transient StorageImpl storage;

	@Override
	public int getOid() {
		return oid;
	}

	/**
	 * Passes the object to {@link StorageImpl#modifyObject(IPersistent)} of its storage; does
	 * nothing while the object is not stored.
	 */
	@Override
	public void modify() {
		if (storage != null) {
			storage.modifyObject(this);
		}
	}

	/**
	 * @return the storage holding this object, or null
	 */
	public StorageImpl getStorage() {
		return storage;
	}

	/**
	 * Binds the object to a storage; called by the storage when the object is made persistent.
	 * @param storage the storage
	 * @param oid the identifier given by the storage
	 */
	public void assignOid(StorageImpl storage, int oid) {
		this.storage = storage;
		this.oid = oid;
	}
}
