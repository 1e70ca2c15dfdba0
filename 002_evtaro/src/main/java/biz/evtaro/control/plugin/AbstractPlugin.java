package biz.evtaro.control.plugin;

import biz.evtaro.control.handler.TransactionListener;

/**
 * The base class of all plugins. It keeps the transaction listener through which
 * the plugin sends its transactions, and the manager that registered it.
 */
public abstract class AbstractPlugin implements Plugin {

    /** The listener that takes the transactions this plugin sends */
    protected TransactionListener transactionListener;

    private AbstractPluginManager pluginManager;

    /**
     * Sets the listener that takes the transactions this plugin sends.
     * @param transactionListener the transaction listener
     */
    public void setTransactionListener (TransactionListener transactionListener) {
        this.transactionListener = transactionListener;
    }

    /**
     * Sets the manager that registered this plugin.
     * @param pluginManager the plugin manager
     */
    public void setPluginManager (AbstractPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }
}
