package biz.evtaro.control.plugin;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;

/**
 * A plugin: it declares the events it handles and handles them.<br>
 * The event dispatcher hands every event of a transaction to each plugin whose
 * {@link #getEventIds()} holds the event's {@link EventId}.
 */
public interface Plugin {

    /**
     * @return the identifier of this plugin (its source file, revision and date)
     */
    PluginId getPluginId ();

    /**
     * @return the identifiers of the events handled by this plugin
     */
    EventId[] getEventIds ();

    /**
     * Handles an event that carries one of {@link #getEventIds()}.
     * @param event the event to handle
     */
    void handleEvent (Event event);
}
