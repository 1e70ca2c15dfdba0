package biz.evtaro.control.storage;

import java.util.Iterator;

/**
 * The store of entities that the plugins, windows and tables share. Changes are collected and
 * handed to the listeners at {@link #commit()}.
 */
public interface Storage {
	/**
	 * Registers a listener for the entities of a class.
	 * 
	 * @param entity the entity class
	 * @param eventMask the event types wanted: 1 added, 2 modified, 4 removed (7 for all)
	 * @param listener the listener
	 */
	void addListener(Class<? extends Entity> entity, int eventMask, StorageListener listener);

	/**
	 * Removes every registration of a listener for a class.
	 * 
	 * @param entity the entity class
	 * @param listener the listener
	 */
	void removeListener(Class<? extends Entity> entity, StorageListener listener);

	/**
	 * Starts a group of changes ended by {@link #commit()}.
	 */
	void beginTransaction();

	/**
	 * Hands the changes made since the last commit to the listeners.
	 */
	void commit();

	/**
	 * Drops the changes made since the last commit, and their events.
	 */
	void rollback();

	/**
	 * Adds an entity to the table of its class.
	 * 
	 * @param object the entity
	 * @return true if added
	 */
	boolean add(Entity object);

	/**
	 * Adds an entity to the table of a class.
	 * 
	 * @param entity the table's class
	 * @param object the entity
	 * @return true if added
	 */
	boolean add(Class<? extends Entity> entity, Entity object);

	/**
	 * Removes an entity from the table of its class.
	 * 
	 * @param object the entity
	 * @return true if removed
	 */
	boolean remove(Entity object);

	/**
	 * Logs the memory taken by each class at debug level.
	 */
	void logDebug();

	/**
	 * @param entity the entity class
	 * @return every entity of the class
	 */
	<T> Iterator<T> getEntities(Class<T> entity);

	/**
	 * Selects entities of a class.
	 * 
	 * @param entity the entity class
	 * @param query conditions <code>field=value</code> joined by <code>and</code>, then optionally
	 *            <code>order by field</code>; strings in single quotes with <code>''</code> for a
	 *            quote; empty for all
	 * @return the matching entities
	 */
	<T> Iterator<T> select(Class<T> entity, String query);
}
