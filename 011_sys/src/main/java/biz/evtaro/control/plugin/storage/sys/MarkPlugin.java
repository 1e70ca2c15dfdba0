/*
 * Turns each handled event into a stored Mark: the event's "mark" parameter becomes the Mark's id,
 * which is added to the inherited storage and committed at once. Any exception in that step is
 * wrapped in an error event and handed to the inherited transaction listener instead of being
 * thrown.
 */
package biz.evtaro.control.plugin.storage.sys;

import biz.evtaro.control.entities.Mark;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.StoragePlugin;

import org.apache.log4j.Logger;

/**
 * Stores a Mark for each evtaro:sys:mark 1.0 event it handles.
 */
public class MarkPlugin extends StoragePlugin {
	private static final Logger LOGGER = Logger.getLogger(MarkPlugin.class);
    /**
     * Identity whose getters return fixed version-control keyword strings for this source file.
     */
    private static final PluginId pluginId = new PluginId() {
        public String getFile() {
            return "$URL: svn+ssh://svnuser@svn.example/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/storage/sys/MarkPlugin.java $";
        }
        public String getRevision() {
            return "$Rev: 393 $";
        }
        public String getDate() {
            return "$Date: 2006-01-05 16:43:55 +0300 (Thu, 05 Jan 2006) $";
        }
    };
    /**
     * getEventIds returns this same array instance, so any change a caller makes to it is seen by
     * every later caller.
     */
    static EventId[] serviceIds = new EventId[] {
        new EventId("evtaro:sys:mark", "1.0")
    };

    public void handleEvent(Event event) {
    	LOGGER.info("Handle event " + event.getName());
        
        try {
            Mark mark = new Mark();
            // The cast throws ClassCastException when the parameter is not a String, which sends
            // control to the error path.
            mark.id = (String) event.getParameter("mark");
            storage.add(mark);
            storage.commit();
        }
        catch (Exception e) {
        	LOGGER.error("Can't handle event " + event.getName());
            // Any failure in casting, adding or committing is sent on as a evtaro:sys:error event
            // carrying the exception, its text and the original event.
            Transaction transaction = new Transaction();
            Event event1 = new Event("evtaro:sys:error","1.0");
            event1.setParameter("exception",e);
            event1.setParameter("description",e.toString());
            event1.setParameter("event", event);
            transaction.addEvent(event1);
            try {
                // A failure to deliver the error event is only logged, so handleEvent ends without
                // throwing either way.
                transactionListener.onTransaction(transaction);
            }
            catch (Exception e1) {
            	LOGGER.error("Can't send transaction with error",e1);
            }
        }
    }

    public PluginId getPluginId() {
        return MarkPlugin.pluginId;
    }

    public EventId[] getEventIds() {
        return MarkPlugin.serviceIds;
    }
}
