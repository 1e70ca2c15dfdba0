/*
 * Singleton entity store built on Perst's StorageImpl, opened over a NullFile and seeded from
 * settings.xml. Each entity class gets its own table, and a root index maps class names to tables,
 * so reload_metadata can rebuild the class-to-table map after opening or a rollback. Adds, removes
 * and stores of already-persistent entities queue StorageEvents of types 1, 4 and 2. commit()
 * passes the queued batch to the Swing event thread. There each event goes to listeners registered
 * for the object's class, or its nearest superclass with registrations, whose mask shares a bit
 * with the type. saveSettings writes only Settings tables back to the file.
 */
package biz.evtaro.control.storage.impl;

import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.Settings;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.StorageEvent;
import biz.evtaro.control.storage.StorageListener;

import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.garret.perst.IPersistent;
import org.garret.perst.ITable;
import org.garret.perst.Index;
import org.garret.perst.MemoryUsage;
import org.garret.perst.NullFile;

public class StorageImpl extends org.garret.perst.impl.StorageImpl implements Storage
{
	private final static Logger LOGGER = Logger.getLogger(StorageImpl.class);
	
	/**
	 * Picks the table kind for newly created class tables: a relation on the metadata index, or a
	 * unique sorted collection.
	 */
	public static boolean useRelation = false;
	static final String SETTINGS_FILENAME = "settings.xml"; 

	/**
	 * Pairs a listener with the bitmask of event types it wants.
	 */
	private static class Listener
	{
		int eventMask;
		StorageListener listener;
		
		Listener(int eventMask, StorageListener listener)
		{
			this.eventMask = eventMask;
			this.listener = listener;
		}
	}
		
    /**
     * Set by init(); getInstance() returns null until init() has run.
     */
    protected static StorageImpl instance = null;

    private HashMap<Class<? extends Entity>, ITable<Entity>> tables = new HashMap<Class<? extends Entity>, ITable<Entity>>();
    Index<IPersistent> metadata;

    private HashMap<Class<? extends Entity>, Vector<Listener> > listeners = new HashMap<Class<? extends Entity>, Vector<Listener> >();
    /**
     * Events queued since the last commit or rollback.
     */
    public Vector<StorageEvent> events = new Vector<StorageEvent>(); 

    protected StorageImpl()
    {
        open(new NullFile(), 0);
        FileReader reader = null;
        try {
            reader = new FileReader(SETTINGS_FILENAME);
            importXML(reader);
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        // Run after the import so imported tables get mapped to their classes.
        reload_metadata();
    }

    public static void init()
    {
		if (null != instance) {
			// The previous instance is closed, so references still held to it point at a closed
			// store.
			instance.close();
		}
		instance = new StorageImpl();
    }

    public synchronized void storeObject(org.garret.perst.IPersistent o) {
        // An oid of 0 means the object was never stored, so only already-persistent entities
        // produce an update event.
        if (0 != o.getOid() && o instanceof Entity)
        {
            synchronized (events) {
                events.add(new StorageEvent(o.getClass(), (Entity) o, 2));
            }
        }

        super.storeObject(o);
    }


    public static Storage getInstance()
    {
        return instance;
    }


    public synchronized void addListener(Class<? extends Entity> entityClass, int eventMasks, StorageListener listener)
    {
        Vector<Listener> vector = listeners.get(entityClass);
        if (vector == null) {
            vector = new Vector<Listener>();
            listeners.put(entityClass, vector);
        }
        // Registering the same listener twice stores two entries, and both receive each matching
        // event.
        vector.add(new Listener(eventMasks, listener));
    }

    public synchronized void removeListener(Class<? extends Entity> entityClass, StorageListener listener) {
        Vector<Listener> vector = listeners.get(entityClass);
        if (vector != null) {
            // Walks backwards so removing by index does not skip the next entry; every
            // registration of this exact listener object is removed.
            for (int i = vector.size(); --i >= 0;) {
                if (vector.get(i).listener == listener) {
                    vector.remove(i);
                }
            }
        }
    }

    public void fireEvent(StorageEvent event) {
        events.add(event);
    }

    public void beginTransaction() {

    }


    public synchronized void commit() {
        super.commit();
        // The queue is swapped for a fresh one, so events fired while this batch is delivered go
        // into the next commit.
        final Vector<StorageEvent> eventsCopy = events;
        events = new Vector<StorageEvent>();
        // Delivery is deferred to the Swing event thread, so listeners run after commit() returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (StorageEvent event: eventsCopy) {
                    Class<?> ecls = event.getObject().getClass();
                    Vector<Listener> vector = null;
                    // Stops at the first class with registrations: an event for B extends A
                    // reaches A's listeners only if B has none.
                    do {
                        synchronized (StorageImpl.this) {
                            vector = (Vector<Listener>)listeners.get(ecls);
                        }
                        ecls = ecls.getSuperclass();
                    } while ((vector == null) && (ecls != null));
                    int eventMask = event.getEventType();
                    if (vector != null) {
                        // Iterates over a copy so listeners may register or unregister during
                        // delivery.
                        for (Listener l: (Vector<Listener>)vector.clone()) {
                            // Mask 7 and type 2 give 7&2=2, so delivered; mask 1 and type 4 give
                            // 0, so skipped.
                            if ((l.eventMask & eventMask) != 0) {
                                try {
                                    l.listener.storageChanged(event);
                                } catch (Exception x) {
                                    // A failing listener is logged and the remaining listeners
                                    // still run.
                                    LOGGER.error("Exception thrown in commit()", x);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public synchronized void rollback() {
        super.rollback();
        // Rebuilds the class-to-table map from the restored root; queued events are dropped so
        // rolled-back changes are never announced.
        reload_metadata();

        synchronized (events) {
            events.clear();
        }
    }

    public boolean add(Entity obj) {
        // Keyed on the runtime class, so a subclass instance goes into its own table, not its
        // superclass's.
        return add(obj.getClass(), obj);
    }

    public synchronized boolean add(Class<? extends Entity> cls, Entity obj)
    {
        ITable<Entity> table = tables.get(cls);
        // A table is created on first use for a class and recorded in the metadata index under the
        // class name.
        if (table == null) {
            if (useRelation) {
                table = createRelation(metadata);
            } else {
                table = createSortedCollection(true);
            }
            tables.put(cls, table);
            metadata.put(cls.getName(), (IPersistent) table);
        }
        makePersistent(obj);
        // makePersistent runs even if the table refuses the object; a type-1 event is queued only
        // when the add succeeds.
        if (table.add(obj)) {
            fireEvent(new StorageEvent(obj.getClass(), obj, 1));
            return true;
        }
        return false;
    }

    public boolean remove(Entity obj)
    {
        return remove(obj.getClass(), obj);
    }

    public synchronized boolean remove(Class<? extends Entity> cls, Entity obj)
    {
        ITable<Entity> table = tables.get(cls);
        // Unknown class: nothing removed, no event.
        if (table == null) {
            return false;
        }
        if (table.remove(obj)) {
            fireEvent(new StorageEvent(obj.getClass(), obj, 4));
            return true;
        }
        return false;
    }

    public <T extends Entity> Iterator<T> getEntities(Class<T> cls)
    {
        // Exact class lookup; subclass tables are not included, and a class with no table yields
        // an empty iterator.
        ITable<Entity> table = tables.get(cls);
        if (table != null) {
            return (Iterator<T>) (Iterator<?>) table.iterator();
        }
        Vector<T> v = new Vector<T>();
        return v.iterator();
    }

    public <T extends Entity> Iterator<? extends T> select(Class<T> cls, String query) {
        ITable<Entity> table = tables.get(cls);
        if (table != null) {
            return (Iterator<? extends T>) (Iterator<?>) table.select(cls, query);
        }
        Vector<T> v = new Vector<T>();
        return v.iterator();
    }

    private Class loadClass(String name) throws ClassNotFoundException {
        // The storage's class loader is tried first, then the thread's context loader.
        ClassLoader loader = getClassLoader();
        if (loader != null) {
            try {
                return loader.loadClass(name);
            } catch (ClassNotFoundException x) {
                ;
            }
        }
        return Thread.currentThread().getContextClassLoader().loadClass(name);
    }

    private void reload_metadata() {
        tables.clear();
        metadata = (Index) getRoot();
        if (metadata == null) {
            // First open: create a unique index keyed by class name and make it the root.
            metadata = createIndex(String.class, true);
            setRoot(metadata);
        }
        Iterator iterator = metadata.entryIterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            try {
                Class cls = loadClass((String)entry.getKey());
                tables.put(cls, (ITable)entry.getValue());
            } catch (ClassNotFoundException e) {
                // A name whose class cannot be loaded is skipped, but its entry stays in the
                // index.
                e.printStackTrace();
            }
        }

    }

    public void saveSettings() {
        for (Map.Entry<Class<? extends Entity>, ITable<Entity>> table: tables.entrySet()) {
            if (!Settings.class.isAssignableFrom(table.getKey())) {
                // Non-Settings tables are removed from the metadata index itself, not only from
                // the export, so a later reload no longer maps them.
                metadata.remove(table.getKey().getName());
            }
        }

        FileWriter writer = null;
        try {
            writer = new FileWriter(SETTINGS_FILENAME);
            exportXML(writer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
  
    @SuppressWarnings("unchecked")
    public void logDebug() {
    	final HashMap<Class,MemoryUsage> memoryDump = getMemoryDump();    	
    	Logger LOGGER = Logger.getLogger(this.getClass());
    	LOGGER.debug("Memory usage: ----------------------------------------------");
    	// One debug line per class with instance count, allocated size and total size.
    	for (MemoryUsage mu: memoryDump.values()) {
    		LOGGER.debug(""+mu.cls.getName()
    				+" inst "+mu.nInstances
    				+" alloc "+mu.allocatedSize
    				+" tot "+mu.totalSize);
    	}
    }
}
