/*
 * Records progress for the processing event: it finds the stored Processing record matching the
 * event's mark, or creates one if none exists, then updates its percent done when given and
 * commits. getEventIds advertises the single event this plugin serves.
 */
package biz.evtaro.control.plugin.storage.sys;

import biz.evtaro.control.entities.Processing;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.StoragePlugin;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * The processing handler plugin
 */
public class ProcessingPlugin extends StoragePlugin {

	private static final Logger LOGGER = Logger.getLogger( ProcessingPlugin.class );

	private static final PluginId pluginId = new PluginId() {
		/** Revision info */
		public String getFile() { 
			return "$URL: svn+ssh://builder@svn.example/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/storage/sys/ProcessingPlugin.java $"; 
		}
		/** Revision info */
		public String getRevision() { return "$Rev: 521 $"; }
		/** Revision info */
		public String getDate() { return "$Date: 2006-08-07 18:38:20 +0400 (Mon, 07 Aug 2006) $"; }
	};

	private static EventId serviceIds[] = {
		new EventId("evtaro:sys:processing", "1.0")
	};

	/**
	 * Handle event in plugin
	 * @param event to handle
	 */
	public void handleEvent( Event event ) {
		LOGGER.info( "Handle event " + event.getName() );

		// The mark is mandatory; without it the event is logged and dropped before storage is
		// touched.
		String mark = (String)event.getParameter( "mark" );
		if( mark == null ) {
			LOGGER.error( "Event " + event.getName() + " without mandatory field 'mark'" );
			return;
		}
		else {
			LOGGER.debug( "Mark = " + mark );
		}

		boolean newProcess = false;
		Processing processing = null;
		{
			// quotes in the mark are doubled so it stays inside the string literal
			Iterator processingIt = storage.select( Processing.class, "mark='" + mark.replace( "'", "''" ) + "'" );
			// Only the first match is used; further matches just trigger a warning.
			if( processingIt.hasNext() ) {
				processing = ( Processing )processingIt.next();
				if( processingIt.hasNext() )
					LOGGER.warn( "More than one processing with mark='" + mark + "' in the storage" );
			}
			else {
				// This flag later chooses between adding a new record and modifying the found one.
				newProcess = true;
				processing = new Processing( mark );
			}
		}
		// percent_done is optional; when absent, the field keeps whatever value it already has.
		Double percentDone = (Double)event.getParameter( "percent_done" );
		if( percentDone != null ) {
			processing.percent_done = percentDone;
			LOGGER.debug( "Percent done = " + percentDone );
		}
		// Either way, the change is only made durable by the commit that follows.
		if( !newProcess ) {
			processing.modify();
		}
		else {
			storage.add( processing );
		}
		storage.commit();
	}

	/**
	 * Returns plugin id
	 * @return plugin id
	 */
	public PluginId getPluginId() {
		return pluginId;
	}

	/**
	 * Returns plugin services
	 * @return plugin services
	 */
	public EventId[] getEventIds() {
		return serviceIds;
	}
}
