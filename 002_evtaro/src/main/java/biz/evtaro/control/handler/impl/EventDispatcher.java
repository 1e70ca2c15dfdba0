package biz.evtaro.control.handler.impl;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.handler.EventHandlerException;
import biz.evtaro.control.handler.TransactionListener;
import biz.evtaro.control.handler.TransactionListenerException;
import biz.evtaro.control.plugin.AbstractPluginManager;
import biz.evtaro.control.plugin.Plugin;
import biz.evtaro.control.storage.Storage;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 * The program's transaction listener: it hands each event of a transaction to every plugin
 * that declares the event's {@link EventId}, in the order of the events and of the plugins.
 * <br>
 * Transactions are handled one by one on the dispatcher's own thread, so plugin calls to the
 * server never run on the Swing thread. A transaction sent from inside a handler (on that
 * thread) is handled at once, before the next event of the sending transaction (depth-first).
 * <br>
 * After each handled transaction the storage is committed, which delivers its storage events;
 * an {@link EventHandlerException} rolls the storage back and drops the rest of the transaction.
 */
public class EventDispatcher implements TransactionListener {
    private static final Logger LOGGER = Logger.getLogger(EventDispatcher.class);

    private final Storage storage;
    private final List<AbstractPluginManager> managers = new CopyOnWriteArrayList<AbstractPluginManager>();
    private final BlockingQueue<Transaction> queue = new LinkedBlockingQueue<Transaction>();
    private final Thread worker;

    /**
     * Creates the dispatcher and starts its thread.
     * @param storage the storage committed after each transaction
     */
    public EventDispatcher(Storage storage) {
        this.storage = storage;
        worker = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        dispatch(queue.take());
                    }
                } catch (InterruptedException e) {
                    LOGGER.info("Event dispatcher stopped");
                }
            }
        }, "EventDispatcher");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Adds a plugin manager whose plugins take events. Managers are asked in the order added.
     * @param manager the plugin manager
     */
    public void addPluginManager(AbstractPluginManager manager) {
        managers.add(manager);
    }

    /**
     * Queues the transaction, or handles it at once when sent from a handler.
     * @param transaction the transaction to handle
     * @throws TransactionListenerException if the transaction is null or the dispatcher stopped
     */
    public void onTransaction(Transaction transaction) throws TransactionListenerException {
        if (transaction == null) {
            throw new TransactionListenerException(new IllegalArgumentException("Transaction is null"));
        }
        if (Thread.currentThread() == worker) {
            dispatch(transaction);
        } else if (worker.isAlive()) {
            queue.add(transaction);
        } else {
            throw new TransactionListenerException(new IllegalStateException("Event dispatcher is stopped"));
        }
    }

    private void dispatch(Transaction transaction) {
        storage.beginTransaction();
        try {
            for (Iterator i = transaction.getEventIterator(); i.hasNext();) {
                Event event = (Event) i.next();
                EventId id = new EventId(event.getName(), event.getVersion());
                boolean handled = false;
                for (AbstractPluginManager manager : managers) {
                    for (Plugin plugin : manager.getPlugins(id)) {
                        handled = true;
                        plugin.handleEvent(event);
                    }
                }
                if (!handled) {
                    LOGGER.warn("No plugin handles the event " + id);
                }
            }
            storage.commit();
        } catch (EventHandlerException e) {
            LOGGER.error("Transaction rolled back: " + e.getMessage(), e);
            storage.rollback();
        } catch (RuntimeException e) {
            // A failing plugin must not stop the dispatcher thread.
            LOGGER.error("Transaction rolled back after an unexpected error", e);
            storage.rollback();
        }
    }
}
