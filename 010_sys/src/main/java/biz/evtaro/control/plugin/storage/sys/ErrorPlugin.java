/*
 * Turns each received event into a stored error record. It copies the event's "description" and
 * "mark" parameters into a new Error entity, adds that entity to the inherited storage and
 * commits. Any exception is logged and not rethrown. The plugin reports a fixed plugin id and one
 * event id.
 */
package biz.evtaro.control.plugin.storage.sys;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.StoragePlugin;

import org.apache.log4j.Logger;

/**
 * System error storage plugin
 */
public class ErrorPlugin extends StoragePlugin {
	private static final Logger LOGGER = Logger.getLogger(ErrorPlugin.class);
	private static final PluginId pluginId = new PluginId() {
		public String getFile() {
			return "$URL: svn+ssh://svn.example/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/storage/ErrorPlugin.java $";
		}

		public String getRevision() {
			return "$Rev: 388 $";
		}

		public String getDate() {
			return "$Date: 2005-12-24 16:39:15 +0300 (Sat, 24 Dec 2005) $";
		}
	};
	/**
	 * The single event id handled, "evtaro:sys:error" at version "1.0"; getEventIds hands out this
	 * same array.
	 */
	static EventId[] serviceIds = { new EventId("evtaro:sys:error", "1.0") };

	public void handleEvent(Event event) {
		LOGGER.info("Handle event " + event.getName());
		try {
			biz.evtaro.control.entities.Error error = new biz.evtaro.control.entities.Error();
			error.id = 0;
			// A non-String parameter value fails the cast, and the catch below logs it before
			// anything is added.
			error.description = (String) event.getParameter("description");
			error.mark = (String) event.getParameter("mark");
			storage.add(error);
			// If add or commit throws, the error is only logged, so the caller never learns that
			// the store failed.
			storage.commit();
		}
		catch (Exception ex) {
			LOGGER.error("Can't handle event " + event.getName(), ex);
		}
	}

	public PluginId getPluginId() {
		return pluginId;
	}

	public EventId[] getEventIds() {
		return serviceIds;
	}
}
