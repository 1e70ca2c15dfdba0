/*
 * Plain record of a personal account's money in one period: opening balance, debit and credit
 * totals, and int codes for currency, kind, type and state.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class SettlementAccount extends Entity {
	public long personalAccountId;
	public long periodId;
	public double startBalance;
	public double debit;
	public double credit;
	public int currency;
	public int kind;
	public int type;
	public int state;
	public long id;
}
