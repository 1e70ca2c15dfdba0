/*
 * Workplace bill with a mark, a start date, an invoice id, total payments, traffic, a balance and
 * an array of entries.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class WorkPlaceBill extends Entity {
	/**
	 * One bill line: name, quantity, sum, and a metric that starts as an empty string.
	 */
	public static class Entry extends Entity {
		public String name;
		public double quantity;
		public double sum;
		public String   metric;
		
		public Entry() {
			metric = "";
		}
	}
	public String mark;
    public Date begin;
	public long invoice_id;	
	public double total_payments;
	public double traffic;
	public double ballance;
	/**
	 * The constructor does not set entries, so it starts null.
	 */
	public Entry[] entries;
	
	/**
	 * Sets the three totals to zero, the same values Java gives double fields by default.
	 */
	public WorkPlaceBill() {
		total_payments = 0.d;
		traffic = 0.d;	
		ballance = 0.d;
	}
}
