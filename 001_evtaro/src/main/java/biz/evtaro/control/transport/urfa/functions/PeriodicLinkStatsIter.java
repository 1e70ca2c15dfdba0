/*
 * Takes one slink id and exposes a result code, an active flag, start and duration pairs for fee,
 * IP and telephony recalculation, and charged and repaid amounts.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface PeriodicLinkStatsIter {

	void call() throws UrfaException;

	/**
	 * IllegalStateException is unchecked, so these throws clauses document a guard without forcing
	 * callers to catch it.
	 */
	void setSlinkId(int inSlinkId)
			throws IllegalStateException;

	int getResult()
			throws IllegalStateException;

	int getIsActive()
			throws IllegalStateException;

	int getFeeRecalcStart()
			throws IllegalStateException;

	int getFeeRecalcDuration()
			throws IllegalStateException;

	int getIpRecalcStart()
			throws IllegalStateException;

	int getIpRecalcDurtation()
			throws IllegalStateException;

	int getTelRecalcStart()
			throws IllegalStateException;

	int getTelRecalcDuration()
			throws IllegalStateException;

	double getCharged()
			throws IllegalStateException;

	double getRepaid()
			throws IllegalStateException;

}
