/*
 * Extends the Perst storage into a single shared instance in which each Entity class has its own
 * table, registered by class name in a root metadata index, with an optional field index on "id".
 * add, remove and modifyObject queue StorageEvents. commit() hands the queued batch to the Swing
 * event thread, which delivers each event to listeners of the object's class or its nearest
 * superclass whose mask matches. The database is seeded from an XML settings file and exported
 * back by saveSettings. rollback drops queued events and rebuilds the table map from metadata.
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

public class StorageImpl extends org.garret.perst.impl.StorageImpl implements
		Storage
{

	private static final Logger LOGGER = Logger.getLogger(StorageImpl.class);
	/**
	 * When true, new tables are relations owned by metadata instead of sorted collections.
	 */
	public static boolean useRelation = false;
	static final String SETTINGS_FILENAME = "settings.xml";
	protected static StorageImpl instance = null;
	private HashMap<Class<? extends Entity>, ITable<Entity>> tables = new HashMap<Class<? extends Entity>, ITable<Entity>>();
	/**
	 * Filled only by add when a class's table is first created; reload_metadata does not touch it,
	 * so select uses the table's own query for classes without an entry.
	 */
	private HashMap<Class<? extends Entity>, GenericIndex<IPersistent>> indexes = new HashMap<Class<? extends Entity>, GenericIndex<IPersistent>>();

	Index<IPersistent> metadata;

	/**
	 * Keyed by the exact class given to addListener; dispatch walks up superclasses to find a key.
	 */
	private HashMap<Class<? extends Entity>, Vector<Listener>> listeners = new HashMap<Class<? extends Entity>, Vector<Listener>>();

	private static class Listener
	{
		/**
		 * Bit flags tested against event types 1 (inserted), 2 (modified) and 4 (removed).
		 */
		int eventMask;
		StorageListener listener;

		Listener(int mask, StorageListener lst)
		{
			eventMask = mask;
			listener = lst;
		}
	}

	/**
	 * Events queued since the last commit; commit swaps in a new vector so the old batch belongs
	 * to the pending dispatch runnable.
	 */
	public Vector<StorageEvent> events = new Vector<StorageEvent>();

	protected StorageImpl()
	{
		setProperty("perst.concurrent.iterator", true);
		// Opened over a NullFile, so nothing reaches disk on commit; data survives restarts only
		// through the XML import below and saveSettings.
		open(new NullFile(), 0);
		FileInputStream is = null;
		Reader reader = null;
		try
		{
			is = new FileInputStream(SETTINGS_FILENAME);
			reader = new InputStreamReader(is, "utf-8");
			// A missing or unreadable settings file is ignored, leaving an empty database.
			importXML(reader);
		}
		catch (Exception e)
		{
			// ignore
		}
		finally
		{
			try
			{
				if (null != reader)
				{
					reader.close();
				}
				if (null != is)
				{
					is.close();
				}
			}
			catch (Exception e1)
			{
				// ignore
			}
		}
		// Runs after the import so imported tables are mapped to their classes.
		reload_metadata();
	}

	public static void init()
	{
		if (null != instance)
		{
			instance.close();
		}
		// Any previous instance is closed first; getInstance returns null until init has run.
		instance = new StorageImpl();
	}

	public synchronized void modifyObject(IPersistent obj)
	{
		final int oid = obj.getOid();
		// An oid of 0 means the object is not yet persistent; it gets no modify event, since add
		// fires an insert event instead.
		if (oid != 0 && obj instanceof Entity)
		{
			Class<? extends Object> cls = obj.getClass();
			synchronized (events)
			{
				// 2: modified
				events.add(new StorageEvent(cls, (Entity) obj,
						2));
			}
		}
		super.modifyObject(obj);
	}

	public static Storage getInstance()
	{
		return instance;
	}

	public synchronized void addListener(Class<? extends Entity> cls, int eventMask,
			StorageListener list)
	{
		Vector<Listener> v = listeners.get(cls);
		if (v == null)
		{
			v = new Vector<Listener>();
			listeners.put(cls, v);
		}
		v.add(new Listener(eventMask, list));
	}

	public synchronized void removeListener(Class<? extends Entity> cls, StorageListener list)
	{
		Vector<Listener> v = listeners.get(cls);
		if (v != null)
		{
			// Walks backwards so removing by index does not skip an element; every registration of
			// the same listener object for the class is removed.
			for (int i = v.size(); --i >= 0;)
			{
				Listener l = v.get(i);
				if (l.listener == list)
				{
					v.remove(i);
				}
			}
		}
	}

	public void fireEvent(StorageEvent event)
	{
		// Only queued; listeners see the event after the next commit.
		events.add(event);
	}

	public void beginTransaction()
	{
	}

	private class ThisRunnable implements Runnable
	{
		/**
		 * Captures the events vector current when the runnable is built; commit builds it before
		 * replacing events, so it holds exactly the committed batch.
		 */
		Vector<StorageEvent> pendingEvents = events;

		public void run()
		{
			for (StorageEvent event : pendingEvents)
			{
				Class<? extends Object> cls = event.getObject().getClass();
				Vector<Listener> v = null;
				// walk up the class hierarchy to the nearest class with listeners
				do
				{
					synchronized (StorageImpl.this)
					{
						v = listeners.get(cls);
					}
					if (v == null)
					{
						// A listener on a superclass receives subclass events, but only the
						// nearest class with any registered vector is used; listeners on farther
						// ancestors are not reached.
						cls = cls.getSuperclass();
					}
				}
				while (v == null && cls != null);
				int eventType = event.getEventType();
				if (v != null)
				{
					// Iterates a copy so listeners may register or unregister during dispatch.
					for (Listener listener : (Vector<Listener>) v.clone())
					{
						if ((listener.eventMask & eventType) != 0)
						{
							try
							{
								listener.listener.storageChanged(event);
							}
							catch (Exception err)
							{
								// we need to continue to run listeners
								// although
								// exception is fired.
								LOGGER.error("Exception thrown in commit()", err);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Listeners run later on the Swing event thread, not inside commit.
	 */
	public synchronized void commit()
	{
		super.commit();
		Runnable r = new ThisRunnable();

		events = new Vector<StorageEvent>();

		SwingUtilities.invokeLater(r);
	}

	public synchronized void rollback()
	{
		super.rollback();
		// Tables created since the last commit are gone after rollback, so the class map is
		// rebuilt from the restored root.
		reload_metadata();
		synchronized (events)
		{
			events.clear();
		}
	}

	public boolean add(Entity obj)
	{
		return add(obj.getClass(), obj);
	}

	public synchronized boolean add(Class<? extends Entity> c, Entity value)
	{
		// The first add for a class creates its table, records it in metadata under the class
		// name, and tries to build an "id" field index; if that fails the class simply has no
		// index.
		ITable<Entity> table = tables.get(c);
		if (table == null)
		{
			if (useRelation)
			{
				table = createRelation(metadata);
			}
			else
			{
				table = createSortedCollection(true);
			}
			this.tables.put(c, table);
			metadata.put(c.getName(), (IPersistent) table);
			try
			{
				GenericIndex<IPersistent> index = (GenericIndex<IPersistent>) createFieldIndex(
						c, "id", false);
				indexes.put(c, index);
			}
			catch (Exception e)
			{
				//nothing
			}
		}
		// Made persistent before insertion so it has an oid when stored.
		makePersistent(value);
		boolean result = table.add(value);
		// The index update and insert event happen only when the table reports the object as
		// added.
		if (result)
		{
			GenericIndex<IPersistent> index = indexes.get(c);
			if (null != index)
			{
				((FieldIndex<IPersistent>) index).put(value);
			}
			// 1: inserted
			fireEvent(new StorageEvent(value.getClass(), value,
					1));
		}
		return result;
	}

	public boolean remove(Entity value)
	{
		return remove(value.getClass(), value);
	}

	public synchronized boolean remove(Class<? extends Entity> c, Entity value)
	{
		@SuppressWarnings("unchecked")
		ITable<Entity> table = (ITable<Entity>) (ITable<?>) tables.get(c);
		// An unknown class returns false and fires no event.
		if (table == null)
			return false;
		boolean result = table.remove(value);
		if (result)
		{
			GenericIndex<IPersistent> index = indexes.get(c);
			if (null != index)
			{
				try
				{
					((FieldIndex<IPersistent>)index).remove(value);
				}
				catch(Exception e)
				{
					LOGGER.debug("Can't delete entitiy from index possible index field changed");
				}
			}
			// 4: removed
			fireEvent(new StorageEvent(value.getClass(), value,
					4));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity>  Iterator<T> getEntities(Class<T> c)
	{
		ITable table = tables.get(c);
		if (table != null)
		{
			return table.iterator();
		}
		// Unknown classes give an empty iterator instead of null.
		return new Vector<T>().iterator();
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> Iterator < ? extends T> select(Class<T> c, String condition)
	{
		ITable table = tables.get(c);
		if (table != null)
		{
			Query<T> sql = createQuery();
			GenericIndex<IPersistent> index = indexes.get(c);
			// With an id index the query runs over the index's iterator, with the index registered
			// for conditions on "id"; otherwise the table's own select is used.
			if (null != index)
			{
				sql.addIndex("id", (GenericIndex<T>)index);
				return sql.select(c, (Iterator<T>) index.iterator(), condition);
			}
			else
			{
				return (Iterator< ? extends T>) table.select(c, condition);
			}
		}
		return new Vector<T>().iterator();
	}

	/**
	 * Tries the storage's class loader first, then the thread context loader, whose failure
	 * propagates.
	 */
	private Class<?> loadClass( String name) throws ClassNotFoundException
	{
		ClassLoader cl = this.getClassLoader();

		if (cl != null)
		{
			try
			{
				return cl.loadClass(name);
			}
			catch (ClassNotFoundException x)
			{
				// Ignore errors from user application classloader, just try the
				// default
			}
		}

		try
		{
			return Thread.currentThread().getContextClassLoader().loadClass(name);
		}
		catch (ClassNotFoundException x)
		{
			throw x;
		}
	}

	@SuppressWarnings("unchecked")
	private void reload_metadata()
	{
		tables.clear();
		// The root object is the metadata index; an empty database gets a new unique string-keyed
		// one.
		metadata = (Index<IPersistent>) getRoot();
		if (metadata == null)
		{
			metadata = createIndex(String.class, true);
			setRoot(metadata);
		}
		IterableIterator<?> i;
		for (i = metadata.entryIterator(); i.hasNext();)
		{
			Map.Entry<?, ?> e = (Map.Entry<?, ?>) i.next();
			try
			{
				Class<Entity> c = (Class<Entity>) loadClass((String) e.getKey());
				tables.put(c, (ITable<Entity>) e.getValue());
			}
			catch (ClassNotFoundException e1)
			{
				// A class that cannot be loaded is skipped; its table stays in metadata but is not
				// mapped.
				e1.printStackTrace();
			}
		}
	}

	public void saveSettings()
	{
		//в метаданные храним только настройки. клиенты приходят и уходят...
		for(Map.Entry<Class<? extends Entity>, ITable<Entity>> entry: tables.entrySet())
		{
			// Metadata entries of every non-Settings class are removed before export, so only
			// Settings tables remain reachable from the root in the XML; the in-memory tables map
			// still holds them all.
			if(!Settings.class.isAssignableFrom(entry.getKey()))
			{
				try
				{
					metadata.remove(entry.getKey().getName());
				}
				catch(Exception e)
				{
					//если почему то не получилось, то про это нужно сообщить...
					LOGGER.error("Can't delete "+entry.getKey().getName()+" from storage", e);
				}
			}
		}
		FileOutputStream os = null;
		Writer w = null;
		try
		{
			os = new FileOutputStream(SETTINGS_FILENAME);
			w = new OutputStreamWriter(os, "utf-8");
			// Export failures are ignored, leaving any earlier file possibly truncated by the
			// open.
			exportXML(w);
		}
		catch (Exception e)
		{
			// ignore
		}
		finally
		{
			try
			{
				if (null != w)
				{
					w.close();
				}
				if (null != os)
				{
					os.close();
				}
			}
			catch (Exception e1)
			{
				// ignore
			}
		}
	}

	public void logDebug()
	{
		// memory dump to log
		@SuppressWarnings("unchecked")
		HashMap<?, MemoryUsage> dump = this.getMemoryDump();

		Logger LOG = Logger.getLogger(this.getClass());

		LOG.debug("Memory usage: ----------------------------------------------");

		// One debug line per class from the Perst memory dump: instance count, allocated and total
		// size.
		for (MemoryUsage mu : dump.values())
		{
			LOG.debug("" + mu.cls.getName() + " inst " + mu.nInstances
					+ " alloc " + mu.allocatedSize + " tot " + mu.totalSize);
		}
	}
}
