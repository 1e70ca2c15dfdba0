/*
 * Settings for syncing one entity with one system: int flags for creation, deletion, modification
 * and uploading, a scheduler mask and id, a status, and the last sync time.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class Synchronisation extends Entity {
	
	public long id;
	public String entity;
	public String system;
	public int creation;
	public int deletion;
	public int modification;
	public int uploading;
	public String scheduler_mask;
	public long scheduler_id;
	public Date last_synchronization_time;
	public int status;
 
	/**
	 * Starting the last sync time at the epoch gives a fresh object a real date instead of null.
	 */
	public Synchronisation() {
		last_synchronization_time = new Date(0);
	}
	 
	public String toString() {
		return "Synchronisation("+id+")";
	}
}
