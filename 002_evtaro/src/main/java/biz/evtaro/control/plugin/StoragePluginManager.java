/*
 * Hands one shared transaction listener and storage to each StoragePlugin it manages. init must
 * run first with both values non-null; initPlugin then refuses any other plugin type and gives the
 * plugin the listener, this manager and the storage.
 */
package biz.evtaro.control.plugin;

import biz.evtaro.control.handler.TransactionListener;
import biz.evtaro.control.storage.Storage;

public class StoragePluginManager extends AbstractPluginManager {
    private TransactionListener defaultTransactionListener = null;
    private Storage storage = null;

    /**
     * Both arguments are checked before either field is assigned, so a rejected call leaves
     * earlier values unchanged.
     */
    public void init (TransactionListener defaultTransactionListener, Storage storage) {
        if (defaultTransactionListener == null) {
            throw new IllegalArgumentException ("defaultTransactionListener argument cannot be null");
        }
        if (storage == null) {
            throw new IllegalArgumentException ("storage argument cannot be null");
        }
        this.defaultTransactionListener = defaultTransactionListener;
        this.storage = storage;
    }

    public Storage getStorage () {
        return storage;
    }

    @Override
    protected void initPlugin (Plugin plugin) {
        if (!(plugin instanceof StoragePlugin)) {
            throw new IllegalArgumentException ("Only StoragePlugins are accepted");
        }

        // Both fields start as null, so this catches initPlugin being reached before init.
        if (defaultTransactionListener == null || storage == null) {
            throw new IllegalStateException ("StoragePluginManager is not initialized");
        }

        StoragePlugin pl = (StoragePlugin) plugin;
        pl.setTransactionListener (defaultTransactionListener);
        pl.setPluginManager (this);
        pl.setStorage (storage);
    }
}
