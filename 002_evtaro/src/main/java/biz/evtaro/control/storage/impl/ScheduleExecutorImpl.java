/*
 * Fires scheduled transactions at their due time on its own thread. The constructor loads the
 * stored ScheduledTransaction entities into a TreeSet ordered by next execution date. It also
 * registers a storage listener, so that add, update and remove events keep the set in step. run()
 * sleeps while nothing is due. When the earliest date passes, it takes out every entry due at that
 * instant, hands each entry's transaction to the TransactionListener, moves currentDate one second
 * past that instant and puts the entries back. The set is guarded by its own monitor, which run()
 * and the listener share.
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

    /**
     * Reference time passed to getNextExecutionDate by both the comparator and the due checks;
     * changing it changes the ordering, so entries must be out of the set while it moves.
     */
    Date currentDate;
    Storage storage;
    TransactionListener transactionListener;
    final TreeSet<ScheduledTransaction> schedules = new TreeSet<ScheduledTransaction>(new ScheduledTransactionComparator());
    StorageList storageListener = new StorageList();

    /**
     * Epoch millis of the earliest entry, or null when the set is empty, which makes run() sleep 5
     * s and look again.
     */
    private Long firstDueTime() {
        synchronized (schedules) {
            return schedules.isEmpty() ? null : schedules.first().getNextExecutionDate(currentDate).getTime();
        }
    }

    public ScheduleExecutorImpl(TransactionListener tListener, Storage store)
    {
        storage = store;
        transactionListener = tListener;

        currentDate = new Date();
        Iterator<ScheduledTransaction> schedulesIterator = storage.getEntities(ScheduledTransaction.class);
        while (schedulesIterator.hasNext())
            schedules.add(schedulesIterator.next());

        // Mask 7 is 1|2|4, the add, update and remove event types that StorageImpl fires. 1, 2
        // and 4 are all acted on below.
        storage.addListener(ScheduledTransaction.class, 7, storageListener);
    }

    class ScheduledTransactionComparator implements Comparator<ScheduledTransaction>
    {
        public int compare(ScheduledTransaction o1, ScheduledTransaction o2) {
            // Entries due at the same instant are told apart by hashCode so the TreeSet keeps both
            // instead of treating the second as a duplicate.
            long delta = o1.getNextExecutionDate(currentDate).getTime() - o2.getNextExecutionDate(currentDate).getTime();
            if (delta == 0)
                delta = o1.hashCode() - o2.hashCode();

            // The sign is mapped to -1/0/1 rather than cast, because casting a long difference
            // such as 2^32 to int would give 0.
            return delta > 0 ? 1 : (delta < 0 ? -1 : 0);
        }
    }


	public void run() {
        log.info("Sheduler started");

		try {
            while (true) {
                Long firstDue = firstDueTime();
                if (firstDue == null)
                    Thread.sleep(5000);
                else {
                    long systemCurrentTime = System.currentTimeMillis();

                    // The sleep is capped at 5000 ms so new or edited schedules are noticed within
                    // five seconds; due in 12000 ms sleeps 5000, then rechecks.
                    if (firstDue - systemCurrentTime > 0)
                        Thread.sleep(Math.min(firstDue - systemCurrentTime, 5000L));
                    else {
                        // Process all elements due at this time
                        synchronized(schedules) {
                            Vector<ScheduledTransaction> exFirst = new Vector<ScheduledTransaction>();
                            // Only entries whose date equals firstDue exactly are drained; later
                            // ones wait for the next loop pass.
                            while (schedules.size() > 0 && schedules.first().getNextExecutionDate(currentDate).getTime() == firstDue)
                            {
                                ScheduledTransaction scheduledTransaction = schedules.first();
                                exFirst.add(scheduledTransaction);
                                // Removed before currentDate changes, since a TreeSet entry whose
                                // sort key changed in place can no longer be found or ordered.
                                schedules.remove(scheduledTransaction);
                                
                                try {
                                    log.info("Sending transaction (" + new java.util.Date() + ")");
                                    // send!
                                    transactionListener.onTransaction(scheduledTransaction.transaction);
                                } catch (TransactionListenerException e) {
                                    // A failed send is logged and the drain goes on with the next
                                    // entry; that entry is still put back below.
                                    log.error("", e);
                                }
                            }

                            // One second past the fired instant, so getNextExecutionDate yields
                            // the following occurrence; firstDue 10:00:00 gives 10:00:01.
                            currentDate = new Date(firstDue + 1000L);
                            for (ScheduledTransaction scheduledTransaction : exFirst) {
                                // Re-inserted after the date moves, so each entry sorts by its new
                                // next date.
                                schedules.add(scheduledTransaction);
                            }
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            // Only the sleeps throw InterruptedException; interruption ends the loop and
            // unregisters from storage.
            storage.removeListener(ScheduledTransaction.class, storageListener);
        }
    }

    private class StorageList implements StorageListener
    {
        public void storageChanged(StorageEvent event) {
            if (event.getObject() instanceof ScheduledTransaction) {
                ScheduledTransaction obj = (ScheduledTransaction) event.getObject();
                synchronized(schedules) {
                    // Types 1, 2 and 4 are add, update and remove; the switch runs under the set's
                    // lock so it never interleaves with a drain.
                    switch (event.getEventType()) {
                        case 1:
                            // add to schedule list
                            schedules.add(obj);

                            break;
                        case 2:
                            // re-sort an edited schedule element
                            for (Iterator<ScheduledTransaction> it = schedules.iterator(); it.hasNext();)
                                if (it.next().equals(obj))
                                    it.remove();
                            schedules.add(obj);

                            break;
                        case 4:
                            // remove schedule element from list
                            schedules.remove(obj);

                    }
                }
            }
        }
    }

}
