package biz.evtaro.control.storage;

/**
 * Receives the changes of the entities of the classes it was registered for with
 * {@link Storage#addListener(Class, int, StorageListener)}.
 */
public interface StorageListener {
	/**
	 * Called on the Swing event thread after a commit, once per change.
	 * 
	 * @param event the change
	 */
	void storageChanged(StorageEvent event);
}
