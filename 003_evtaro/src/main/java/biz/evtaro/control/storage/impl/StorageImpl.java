/*
 * Keeps a single Perst storage, held in memory over a NullFile, with one persistent collection per
 * entity class and an optional field index on "id" for each. The collections are registered by
 * class name in a root index. Construction imports settings.xml if it can be read, then rebuilds
 * the class-to-collection map from that root, and rollback rebuilds the same map. Add, modify and
 * remove queue events that are only delivered when commit runs, on the Swing event thread, to
 * listeners found through the object's class or its nearest superclass. saveSettings drops every
 * non-Settings class from the root before exporting the whole storage to settings.xml.
 */
package biz.evtaro.control.storage.impl;

import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.Settings;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.StorageEvent;
import biz.evtaro.control.storage.StorageListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.garret.perst.FieldIndex;
import org.garret.perst.GenericIndex;
import org.garret.perst.IPersistent;
import org.garret.perst.ITable;
import org.garret.perst.Index;
import org.garret.perst.IterableIterator;
import org.garret.perst.MemoryUsage;
import org.garret.perst.NullFile;
import org.garret.perst.Query;

/**
 * Implementation of storage interface
 */
public class StorageImpl extends org.garret.perst.impl.StorageImpl implements Storage {
	private static final Logger LOGGER = Logger.getLogger(StorageImpl.class);
	/**
	 * When true, add builds a new class's collection with createRelation(metadata) instead of a
	 * sorted collection; it is read only when a collection is first created.
	 */
	public static boolean useRelation = false;
	static final String SETTINGS_FILENAME = "settings.xml";
	/**
	 * Singleton storage implementation
	 */
	protected static StorageImpl instance;
	/**
	 * Maps an exact entity class to its collection; reload_metadata clears and refills it from
	 * metadata.
	 */
	private HashMap<Class<? extends Entity>, ITable<Entity>> tables;
	/**
	 * Filled only by add when it creates a collection; reload_metadata does not rebuild it, so
	 * classes restored from the root have no index and select scans their collection.
	 */
	private HashMap<Class<? extends Entity>, GenericIndex<IPersistent>> indexes;
	/**
	 * Persistent root: the key is the class name and the value is that class's collection, which
	 * lets import and rollback recover the map.
	 */
	Index<IPersistent> metadata;
	
	/**
	 * Keyed by the exact class passed to addListener; it is read and changed only while holding
	 * this object's lock.
	 */
	private HashMap<Class<? extends Entity>, Vector<Listener>> listeners = new HashMap<Class<? extends Entity>, Vector<Listener>>();
	/**
	 * Pending events for the next commit; commit swaps in a new vector and rollback clears it.
	 */
	public Vector<StorageEvent> events = new Vector<StorageEvent>();
	/** 
	 * Create new storage
	 */
	protected StorageImpl() {
		this.tables = new HashMap<Class<? extends Entity>, ITable<Entity>>();
		this.indexes = new HashMap<Class<? extends Entity>, GenericIndex<IPersistent>>();
		setProperty("perst.concurrent.iterator", Boolean.TRUE);
		open(new NullFile(), 0);
		FileInputStream f = null;
		Reader r = null;
		try {
			f = new FileInputStream(SETTINGS_FILENAME);
			r = new InputStreamReader(f, "utf-8");
			// Any failure here, such as a missing file or bad XML, is swallowed, and the storage
			// starts empty.
			this.importXML(r);
		} catch(Exception ex) {    		
		} finally {
			try {
			if(null != r) r.close();
			if(null != f) f.close(); } catch(Exception e) {}
		}
		// Must run after the import so that tables reflects the imported root; if there is no
		// root, a new one is created.
		this.reload_metadata();
	}
	/**
	 * Init storage
	 */
	public static void init() {
		// The previous instance is closed, so any caller still holding it keeps a closed storage.
		if(null != instance) {
			instance.close();
		}
		instance = new StorageImpl();
	}
	/**
	 * Alter object
	 * Override implementation method
	 */
	@Override
	public synchronized void modifyObject(IPersistent pojo) {
		// Only objects that already have an oid queue a modify event (type 2); an object with oid
		// 0 gets its event from add instead (type 1).
		if(0 != pojo.getOid() && (pojo instanceof Entity)) {
			synchronized(this.events) {
				this.events.add(new StorageEvent(pojo.getClass(), (Entity)pojo, 2));
			}
		}
		super.modifyObject(pojo);
	}
	
	/**
	 * @return Storage implementation
	 */
	public static Storage getInstance() { 
		return instance; 
	}	
	
	/* (non-Javadoc)
	 * @see biz.evtaro.control.storage.Storage#addListener(java.lang.Class, int, biz.evtaro.control.storage.StorageListener)
	 */
	@Override
	public synchronized void addListener(Class<? extends Entity> entity, int eventMask, StorageListener listener) {
		Vector<Listener> v = listeners.get(entity);
		if (v == null) {
			v = new Vector<Listener>();
			listeners.put(entity, v);
		}
		// The same listener can be registered twice and is then notified twice.
		v.add(new Listener(eventMask, listener));
	}
	
	/* (non-Javadoc)
	 * @see biz.evtaro.control.storage.Storage#removeListener(java.lang.Class, biz.evtaro.control.storage.StorageListener)
	 */
	@Override
	public synchronized void removeListener(Class<? extends Entity> entity, StorageListener listener) {
		Vector<Listener> v = listeners.get(entity);
		if (v != null) {
			// Walks backwards so that removals do not shift unvisited slots, and drops every entry
			// with this exact listener instance.
			for (int idx = v.size() - 1; idx >= 0; idx--) {
				if (v.get(idx).listener == listener)
					v.remove(idx);
			}
		}
	}
	/**
	 * Add storage event to processing queue
	 * @param e event
	 */
	public void fireEvent(StorageEvent e) {
		// Only queues the event; listeners see it after the next commit.
		this.events.add(e);
	}
	/* (non-Javadoc)
	 * @see biz.evtaro.control.storage.Storage#beginTransaction()
	 */
	@Override
	public void beginTransaction() {
	}

	/* (non-Javadoc)
	 * @see biz.evtaro.control.storage.Storage#commit()
	 */
	@Override
	public synchronized void commit() {
		// Marks the point that rollback() returns to.
		super.commit();
		// The batch is detached before delivery, so events raised by listeners go into the next
		// commit's batch.
		Vector<StorageEvent> events1 = events;
		this.events = new Vector<StorageEvent>();
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				for(StorageEvent e : events1) {
					Class entity = e.getObject().getClass();
					Vector<Listener> v = null;
					synchronized(StorageImpl.this) {
						// Stops at the first class that has a vector, even an empty one. A class
						// whose listeners were all removed therefore hides listeners on its
						// superclasses.
						for (; v == null && entity != null; entity = entity.getSuperclass()) {
							v = listeners.get(entity);
						}
					}
					int etype = e.getEventType();
					if (v != null) {
						for (Listener l : (Vector<Listener>)v.clone()) { // iterate over a copy, notifications can change the listeners
							// The event type is a bit tested against the mask. A mask of 5
							// receives add (1) and remove (4), but not modify, since 5 & 2 is 0.
							if ((l.eventMask & etype) != 0) {
								try {
									l.listener.storageChanged(e);
								} catch (Exception ex) {
									// The failing listener is logged and delivery carries on with
									// the rest.
									LOGGER.error("Exception thrown in commit()", ex);
								}
							}
						}
					}
				}
			}				
		});
	}

	/* (non-Javadoc)
	 * @see org.garret.perst.impl.StorageImpl#rollback()
	 */
	@Override
	public synchronized void rollback() {
		super.rollback();
		// The map is rebuilt after the rollback so that it matches the restored root; queued
		// events are then dropped and never delivered.
		this.reload_metadata();
		synchronized(this.events) {
			this.events.clear();
		}
	}

	/* (non-Javadoc)
	 * @see biz.evtaro.control.storage.Storage#add(biz.evtaro.control.storage.Entity)
	 */
	@Override
    public boolean add(Entity object) {
		// Uses the runtime class, so each subclass gets its own collection, separate from its
		// parent's.
		return add(object.getClass(), object);
    } 
    
	/**
	 * Add entity to storage
	 * @param entity entity class
	 * @param object entity object 
	 */
	@Override
    public synchronized boolean add(Class<? extends Entity> entity,Entity object) {
    	Object o = tables.get(entity);
    	if (o == null) {
    		if (useRelation) {
				// A new collection is created lazily and recorded in metadata under the class
				// name, so it survives export and rollback.
				o = this.createRelation(metadata);
    		} else {
    			o = this.createSortedCollection(true);
    		}
    		tables.put(entity, (ITable<Entity>)o);
    		this.metadata.put(entity.getName(), (IPersistent)o);
    		try {
	    		// Fails for a class with no usable "id" field; that failure is ignored, and select
	    		// then falls back to scanning the collection.
	    		FieldIndex index = (FieldIndex)this.createFieldIndex(entity, "id", false);
	    		indexes.put(entity, index);
    		} catch(Exception e) {}
    	}
    	makePersistent(object);
    	// makePersistent runs first, so the object has an oid before it is stored and indexed.
    	boolean ret = ((ITable<Entity>)o).add(object);
		// The index entry and the add event (type 1) happen only if the collection accepted the
		// object.
		if(ret) {
			FieldIndex<IPersistent> index = (FieldIndex<IPersistent>)indexes.get(entity);
			if(null != index) {
				index.put(object);
			}
			this.fireEvent(new StorageEvent(object.getClass(), object, 1));
		}
    	return ret;
    }
    
    /* (non-Javadoc)
     * @see biz.evtaro.control.storage.Storage#remove(biz.evtaro.control.storage.Entity)
     */
	@Override
    public boolean remove(Entity object) {
		return remove(object.getClass(), object);
    } 
    
    /**
     * Remove entity from storage
     * @param entity entity class
     * @param object entity object
     */
    public synchronized boolean remove(Class<? extends Entity> entity, Entity object) {
    	ITable<Entity> pset = tables.get(entity);
    	if (pset == null) {
    		return false;
    	}
    	boolean ret = pset.remove(object);
    	if(ret) {
			GenericIndex<IPersistent> index = indexes.get(entity);
			if(null != index) {
				try {
					((FieldIndex)index).remove(object);
				} catch(Exception e) {
					// If the index removal fails, it is logged at debug level, and the remove
					// event (type 4) is still queued.
					LOGGER.debug("Can't delete entitiy from index possible index field changed");
				}
			}
			this.fireEvent(new StorageEvent(object.getClass(), object, 4));
    	}
    	return ret;
    }
    
    /* (non-Javadoc)
     * @see biz.evtaro.control.storage.Storage#getEntities(java.lang.Class)
     */
    @Override
    public <T> Iterator<T> getEntities(Class<T> entity) {
    	@SuppressWarnings("unchecked")
		ITable<? extends Entity>  pset = tables.get(entity);
        if (pset != null) {
        	// The lookup uses the exact class; a class that was never added gives an empty
        	// iterator.
        	return (Iterator<T>)pset.iterator();
        }
        return (new Vector<T>()).iterator();
    }
    
    /* (non-Javadoc)
     * @see biz.evtaro.control.storage.Storage#select(java.lang.Class, java.lang.String)
     */
    @Override
    public <T> Iterator<T> select(Class<T> entity, String predicate) {
    	ITable<? extends Entity> pset = tables.get(entity);
    	if(pset != null) {
    		Query q = this.createQuery();
    		GenericIndex<IPersistent> index = indexes.get(entity);
    		if(null != index) {
				q.addIndex("id", index);
				// With an index, the predicate runs over the index's iterator, and the index is
				// registered under "id" so the query can use it.
				return (Iterator<T>)q.select(entity, index.iterator(),predicate);
			} else {
				return (Iterator<T>)pset.select(entity, predicate);
			}
    	}
    	return (new Vector<T>()).iterator();
	}

	/**
     * @param name
     * @return
     * @throws ClassNotFoundException
     */
    private Class<?> loadClass(String name) throws ClassNotFoundException {        
        // Tries the storage's own class loader first, then the thread's context loader, whose
        // failure is rethrown.
        ClassLoader loader = getClassLoader();
        if (loader != null) {
            try {
                return loader.loadClass(name);
            } catch (ClassNotFoundException x) {
            }
        }
        try {
            return Thread.currentThread().getContextClassLoader().loadClass(name);
        } catch (ClassNotFoundException x) {
            throw x;
        }
    }
	/**
	 * Private struct for store event listeners and callbaks 
	 */
	private static class Listener {
		int eventMask;
		StorageListener listener;
		
		Listener(int eventMask, StorageListener listener) { 
			this.eventMask = eventMask;
			this.listener = listener;
		}
	}

	/**
	 * Load storage metadata
	 */
	@SuppressWarnings("unchecked")
	private void reload_metadata() {
		this.tables.clear();
		this.metadata = (Index<IPersistent>)this.getRoot();
		if(null == this.metadata) {
			this.metadata = this.createIndex(String.class, true);
			this.setRoot(this.metadata);
		}		
		IterableIterator iterator = this.metadata.entryIterator();
		while(iterator.hasNext()) {
			Map.Entry map = (Map.Entry)iterator.next();
			try {
				// A class name that can't be loaded is printed and skipped; it stays in metadata
				// but can't be reached through tables.
				Class<? extends Entity> table = (Class<? extends Entity>) this.loadClass((String)map.getKey());
				tables.put(table, (ITable<Entity>)map.getValue());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}			
	}
	/**
	 * Serialize all configuration objects to xml file
	 */
	public void saveSettings() {
		Iterator<Map.Entry<Class<? extends Entity>, ITable<Entity>>> it = this.tables.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<Class<? extends Entity>, ITable<Entity>> ent = it.next();
			// Only the metadata entries are removed, and tables keeps them, so the export lists
			// only Settings collections while this session still sees every class.
			if(!Settings.class.isAssignableFrom(ent.getKey())) {
				try {
					this.metadata.remove(ent.getKey().getName());
				} catch(Exception ex) {
					LOGGER.error("Can't delete "+ent.getKey().getName()+" from storage",ex);
				}
			}
		}
		FileOutputStream f = null;
		Writer w = null;
		try {			
			f = new FileOutputStream(SETTINGS_FILENAME);
			w = new OutputStreamWriter(f, "utf-8");
			this.exportXML(w);
		} catch(Exception ex) {    		
			LOGGER.error("Can't save settings to "+SETTINGS_FILENAME, ex);
		} finally {
			try {
			if(null != w) w.close();
			if(null != f) f.close(); } catch(Exception e) {
				LOGGER.error("Can't save settings to "+SETTINGS_FILENAME, e);
			}
		}
	}
	@Override
	public void logDebug() {
		// Logs one debug line per class, with its instance count and its allocated and total
		// sizes.
		HashMap<Class, MemoryUsage> dump = this.getMemoryDump();
		Logger log = Logger.getLogger(this.getClass());
		log.debug("Memory usage: ----------------------------------------------");
			for (MemoryUsage mu : dump.values()){
			log.debug(""+mu.cls.getName()+" inst "+mu.nInstances+" alloc "+mu.allocatedSize+" tot "+mu.totalSize);
		}
	}
}
