package biz.evtaro.control.event;

import java.util.Iterator;
import java.util.Vector;

/**
 * Events sent together, in the order they were added, with their headers.
 */
public class Transaction extends Header {
	private final Vector<Event> events = new Vector<Event>();

	/**
	 * @param event the event to add at the end
	 */
	public void addEvent(Event event) {
		events.add(event);
	}

	/**
	 * @return the number of events; 0 for an empty transaction
	 */
	public int getTransactionSize() {
		return events.size();
	}

	/**
	 * @return the events in order
	 */
	public Iterator<Event> getEventIterator() {
		return events.iterator();
	}
}
