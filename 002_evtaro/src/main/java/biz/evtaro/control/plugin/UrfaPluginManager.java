/*
 * Hands one shared transaction listener and UrfaManager to each UrfaPlugin it manages. init must
 * run first with both values non-null; initPlugin then refuses any other plugin type and gives the
 * plugin the listener, this manager and the connection.
 */
package biz.evtaro.control.plugin;

import biz.evtaro.control.handler.TransactionListener;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaPluginManager extends AbstractPluginManager {
    private TransactionListener defaultTransactionListener = null;
    private UrfaManager urfaConnection = null;

    /**
     * Both arguments are checked before either field is assigned, so a rejected call leaves
     * earlier values unchanged.
     */
    public void init (TransactionListener defaultTransactionListener, UrfaManager urfaConnection) {
        if (defaultTransactionListener == null) {
            throw new IllegalArgumentException ("defaultTransactionListener argument cannot be null");
        }
        if (urfaConnection == null) {
            throw new IllegalArgumentException ("urfaConnection argument cannot be null");
        }

        this.defaultTransactionListener = defaultTransactionListener;
        this.urfaConnection = urfaConnection;
    }

    @Override
    protected void initPlugin (Plugin plugin) {
        if (!(plugin instanceof UrfaPlugin)) {
            throw new IllegalArgumentException ("Only UrfaPlugins are accepted");
        }

        // Both fields start as null, so this catches initPlugin being reached before init.
        if (defaultTransactionListener == null || urfaConnection == null) {
            throw new IllegalStateException ("UrfaPluginManager is not initialized");
        }

        UrfaPlugin pl = (UrfaPlugin) plugin;
        pl.setTransactionListener (defaultTransactionListener);
        pl.setPluginManager (this);
        pl.setUrfaConnection (urfaConnection);
    }
}
