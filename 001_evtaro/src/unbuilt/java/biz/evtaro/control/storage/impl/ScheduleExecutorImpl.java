/*
 * Keeps every ScheduledTransaction from storage in a set ordered by next execution date, and in
 * run() sleeps until the earliest one is due, passes each due transaction to the
 * TransactionListener, then re-sorts them. The constructor loads the existing entities and
 * registers a storage listener whose callbacks keep the set in step with inserts, modifications
 * and removals. Both run() and that listener lock the set. run() loops until the thread is
 * interrupted, then unregisters the listener.
 */
package biz.evtaro.control.storage.impl;

import biz.evtaro.control.handler.TransactionListener;
import biz.evtaro.control.handler.TransactionListenerException;
import biz.evtaro.control.storage.ScheduledTransaction;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.StorageEvent;
import biz.evtaro.control.storage.StorageListener;

import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ScheduleExecutorImpl implements Runnable {

	Logger log = Logger.getLogger(ScheduleExecutorImpl.class);
	Date currentDate;
	Storage storage;
	TransactionListener transactionListener;
	class ScheduledTransactionComparator implements
			Comparator<ScheduledTransaction> {

		public int compare(ScheduledTransaction o1, ScheduledTransaction o2) {

			// Orders by next execution date measured from currentDate; ties fall back to hash code
			// because TreeSet treats a 0 comparison as a duplicate and would not add the second
			// transaction.
			long result = o1.getNextExecutionDate(currentDate).getTime() 
					- o2.getNextExecutionDate(currentDate).getTime();

			if (result == 0) {
				result = o1.hashCode() - o2.hashCode();
			}

			// The long difference is reduced to -1, 0 or 1 rather than cast to int, so large gaps
			// keep their sign.
			if (result > 0) {
				return 1;
			} else if (result < 0) {
				return -1;
			}
			return 0;
		}
	}

	final TreeSet<ScheduledTransaction> schedules = new TreeSet<ScheduledTransaction>(
			new ScheduledTransactionComparator());

	private class StorageList implements StorageListener {

		public void storageChanged(StorageEvent event) {
			if (event.getObject() instanceof ScheduledTransaction) {
				ScheduledTransaction o = (ScheduledTransaction) event
						.getObject();

				synchronized (schedules) {
					switch (event.getEventType()) {
					case 1: // inserted
						schedules.add(o);
						break;

					case 2: // modified
						// A modified transaction may have a new date, so the comparator can no
						// longer locate it; it is found by identity, removed, and re-added at its
						// new position.
						for (Iterator<ScheduledTransaction> it = schedules.iterator(); it.hasNext();) {
							if (it.next() == o) {
								it.remove();
								break;
							}
						}
						schedules.add(o);
						break;

					case 4: // removed
						schedules.remove(o);
						break;
					}
				}
			}
		}
	}

	StorageList storageListener = new StorageList();

	public ScheduleExecutorImpl(TransactionListener transactionListener,
			Storage storage) {
		this.storage = storage;
		this.transactionListener = transactionListener;

		// Every comparison reads currentDate, so it must be set before the first add below.
		currentDate = new Date();

		for (Iterator iter = storage.getEntities(ScheduledTransaction.class); iter.hasNext();) {
			schedules.add((ScheduledTransaction) iter.next());
		}

		// insert, modify and delete events
		storage.addListener(ScheduledTransaction.class,
				7,
				storageListener);
	}

	public void run() {
		log.info("Scheduler started");
		try {
			while (true) {
				boolean bEmpty;
				long nStartTime = 0;
				synchronized (schedules) {
					bEmpty = schedules.isEmpty();
					if (!bEmpty) {
						// Only the earliest due time is read under the lock; the sleep happens
						// outside it so storage callbacks are not blocked meanwhile.
						nStartTime = schedules.first().getNextExecutionDate(
								currentDate).getTime();
					}
				}
				if (bEmpty) {
					Thread.sleep(5000);
				} else {
					long nCurrent = System.currentTimeMillis();
					if (nStartTime - nCurrent > 0) {
						// Sleeps at most 5 s so a newly inserted earlier schedule is noticed; for
						// example, a transaction due in 60 s causes twelve 5 s sleeps with
						// rechecks.
						Thread
								.sleep(Math.min(nStartTime - nCurrent, 5 * 1000));
					} else {
						synchronized (schedules) {
							Vector<ScheduledTransaction> _tmpSchedules = new Vector<ScheduledTransaction>();

							// Collects every transaction due at exactly nStartTime, firing each
							// after taking it out of the set.
							while (schedules.size() > 0
									&& schedules.first().getNextExecutionDate(
											currentDate).getTime() == nStartTime) {
								ScheduledTransaction _tmpTransaction = schedules
										.first();
								_tmpSchedules.add(_tmpTransaction);
								schedules.remove(_tmpTransaction);
								try {
									log.info("Sending transaction (" + new Date()
											+ ")");
									transactionListener
											.onTransaction(_tmpTransaction.transaction);
								} catch (TransactionListenerException e) {
									log.error("", e);
								}
							}
							// Moves the reference time 1 s past the fired instant so
							// getNextExecutionDate yields a later occurrence; this must happen
							// before re-adding, since the comparator reads currentDate.
							currentDate = new Date(nStartTime + 1000);
							// re-insert so they get sorted by their next execution date
							for (ScheduledTransaction _tmpTransaction : _tmpSchedules) {
								schedules.add(_tmpTransaction);
							}
						}
					}
				}
			}
		} catch (InterruptedException e) {
		}
		// Reached only after an InterruptedException ends the loop.
		storage.removeListener(ScheduledTransaction.class, storageListener);
	}

}
