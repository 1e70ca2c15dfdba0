package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

/**
 * Object, containing info about total balance sums of particular account on start and finish of some discount period
 */
public class BalanceHistory extends Entity {
	/**
	 * Keyed by period and account ids rather than by references.
	 */
	public long discount_period_id;
	public long account_id;
	public double in_balance;
	public double out_balance;
}
