/*
 * Per-account report row with login, initial and closing balances, payments, tax, total charges
 * and charges split by service kind. There is no constructor, so all numbers start at 0.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class GeneralReport extends Entity {	
	public long   account;
	public String login;	
	public double charges_total;
	public double closing_balance;
	public double dialup_service_charges;
	public double hotspot_service_charges;
	public double initial_balance;
	public double ip_service_charges;
	public double one_time_service_charges;
	public double payments;
	public double periodic_charges;
	public double tax;
	public double telephony_service_charges;
}
