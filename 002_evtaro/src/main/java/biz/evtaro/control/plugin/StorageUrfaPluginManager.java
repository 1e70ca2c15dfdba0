/*
 * Sets up plugins of two kinds from one shared set of dependencies: a transaction listener, a
 * storage and a UrfaManager. init must run first with all three non-null. initPlugin then picks a
 * branch by the plugin's type: a StoragePlugin gets the listener, this manager and the storage,
 * and a UrfaPlugin gets the listener, this manager and the urfa connection. Any other plugin type
 * is refused.
 */
package biz.evtaro.control.plugin;

import biz.evtaro.control.handler.TransactionListener;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Plugin manager for plugins that can use both
 * a storage and a urfa connection.
 */
public class StorageUrfaPluginManager extends AbstractPluginManager {
    private TransactionListener defaultTransactionListener = null;
    private Storage storage = null;
    private UrfaManager urfaConnection = null;

    /**
     * All three arguments are checked before any field is assigned, so a rejected call changes
     * nothing.
     */
    public void init (TransactionListener defaultTransactionListener, Storage storage, UrfaManager urfaConnection) {
        if (defaultTransactionListener == null) {
            throw new IllegalArgumentException ("defaultTransactionListener argument cannot be null");
        }
        if (storage == null) {
            throw new IllegalArgumentException ("storage argument cannot be null");
        }
        if (urfaConnection == null) {
            throw new IllegalArgumentException ("urfaConnection argument cannot be null");
        }
        this.defaultTransactionListener = defaultTransactionListener;
        this.storage = storage;
        this.urfaConnection = urfaConnection;
    }

    @Override
    protected void initPlugin (Plugin plugin) {
        // StoragePlugin is tested first, so a plugin of both types would only be wired with the
        // storage.
        if (plugin instanceof StoragePlugin) {
            if (defaultTransactionListener == null || storage == null) {
                throw new IllegalStateException ("StoragePluginManager is not initialized");
            }
            StoragePlugin pl = (StoragePlugin) plugin;
            pl.setTransactionListener (defaultTransactionListener);
            pl.setPluginManager(this);
            pl.setStorage (storage);
        } else if (plugin instanceof UrfaPlugin) {
            // Each branch checks only the fields it uses before wiring the plugin.
            if (defaultTransactionListener == null || urfaConnection == null) {
                throw new IllegalStateException ("UrfaPluginManager is not initialized");
            }
            UrfaPlugin pl = (UrfaPlugin) plugin;
            pl.setTransactionListener (defaultTransactionListener);
            pl.setPluginManager (this);
            pl.setUrfaConnection (urfaConnection);
        } else {
            // Plugins that are neither StoragePlugin nor UrfaPlugin reach this line.
            throw new IllegalArgumentException ("Only StoragePlugins and UrfaPlugins are accepted");
        }
    }
}
