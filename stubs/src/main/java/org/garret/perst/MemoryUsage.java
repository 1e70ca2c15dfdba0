/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst;

/**
 * Instances and size of one class in a storage.
 */
public class MemoryUsage {
	/** The class. */
	public Class cls;
	/** Number of stored instances. */
	public int nInstances;
	/** Size taken by the instances, in bytes of their exported form. */
	public long allocatedSize;
	/** Same as allocatedSize: a memory storage has no padding. */
	public long totalSize;

	/**
	 * @param cls the class
	 */
	public MemoryUsage(Class cls) {
		this.cls = cls;
	}
}
