package biz.evtaro.control.storage;

/**
 * A change of an entity in the {@link Storage}, handed to its {@link StorageListener}s after
 * {@link Storage#commit()}.
 */
public class StorageEvent {
	private final Entity object;
	private final int eventType;

	/**
	 * @param entityClass the class of the entity
	 * @param object the entity
	 * @param eventType 1 added, 2 modified, 4 removed
	 */
	public StorageEvent(Class<?> entityClass, Entity object, int eventType) {
		this.object = object;
		this.eventType = eventType;
	}

	/**
	 * @return the entity
	 */
	public Entity getObject() {
		return object;
	}

	/**
	 * @return 1 added, 2 modified, 4 removed
	 */
	public int getEventType() {
		return eventType;
	}
}
