package biz.evtaro.control.plugin;

import biz.evtaro.control.event.EventId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The base class of the plugin managers. A manager gives each plugin what its kind
 * needs ({@link #initPlugin(Plugin)}), keeps it, and finds the plugins that handle
 * an event by its {@link EventId}.
 */
public abstract class AbstractPluginManager {

    private final List<Plugin> plugins = new ArrayList<Plugin> ();

    private final Map<EventId, List<Plugin>> handlers = new TreeMap<EventId, List<Plugin>> ();

    /**
     * Gives the plugin what its kind needs (listener, storage, connection...).
     * @param plugin the plugin to initialize
     * @throws IllegalArgumentException if the manager does not take this kind of plugin
     * @throws IllegalStateException if the manager is not initialized
     */
    protected abstract void initPlugin (Plugin plugin);

    /**
     * Initializes the plugin and registers it for each of its event ids.
     * @param plugin the plugin to add
     */
    public synchronized void addPlugin (Plugin plugin) {
        initPlugin (plugin);
        plugins.add (plugin);
        EventId[] ids = plugin.getEventIds ();
        for (int i = 0; ids != null && i < ids.length; i++) {
            List<Plugin> list = handlers.get (ids[i]);
            if (list == null) {
                list = new ArrayList<Plugin> ();
                handlers.put ((EventId) ids[i].clone (), list);
            }
            list.add (plugin);
        }
    }

    /**
     * @return the registered plugins, in the order they were added
     */
    public synchronized Collection<Plugin> getPlugins () {
        return new ArrayList<Plugin> (plugins);
    }

    /**
     * @param id an event id
     * @return the plugins that handle the event, in the order they were added
     */
    public synchronized List<Plugin> getPlugins (EventId id) {
        List<Plugin> list = handlers.get (id);
        return list == null ? Collections.<Plugin>emptyList () : new ArrayList<Plugin> (list);
    }
}
