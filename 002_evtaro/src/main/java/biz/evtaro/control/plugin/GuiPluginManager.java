package biz.evtaro.control.plugin;

import biz.evtaro.control.handler.TransactionListener;
import biz.evtaro.control.storage.Storage;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Plugin manager for GUI plugins: general (side menu), wizard (toolbar) and popup plugins.
 */
public class GuiPluginManager extends AbstractPluginManager {
    private TransactionListener defaultTransactionListener = null;
    private Storage storage = null;

    /**
     * Both arguments are required. This must run before any plugin is added, or initPlugin
     * throws IllegalStateException.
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

    @Override
    protected void initPlugin (Plugin plugin) {
        if (!(plugin instanceof GuiPlugin)) {
            throw new IllegalArgumentException ("Only GuiPlugins are accepted");
        }
        if (defaultTransactionListener == null || storage == null) {
            throw new IllegalStateException ("GuiPluginManager is not initialized");
        }
        GuiPlugin pl = (GuiPlugin) plugin;
        pl.setTransactionListener (defaultTransactionListener);
        pl.setPluginManager (this);
        pl.setStorage (storage);
    }

    /**
     * @return the general plugins, in the order they were added
     */
    public Collection<GeneralGuiPlugin> getGeneralPlugins () {
        return pluginsOf (GeneralGuiPlugin.class);
    }

    /**
     * @return the wizard plugins, in the order they were added
     */
    public Collection<WizardGuiPlugin> getWizardPlugins () {
        return pluginsOf (WizardGuiPlugin.class);
    }

    /**
     * @return the popup plugins, in the order they were added
     */
    public Collection<PopupGuiPlugin> getPopupPlugins () {
        return pluginsOf (PopupGuiPlugin.class);
    }

    private <T> Collection<T> pluginsOf (Class<T> kind) {
        Collection<T> result = new ArrayList<T> ();
        for (Plugin plugin : getPlugins ()) {
            if (kind.isInstance (plugin)) {
                result.add (kind.cast (plugin));
            }
        }
        return result;
    }
}
