package biz.evtaro.control.xml.parser.impl;

import biz.evtaro.control.event.Event;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A parser for the <b>events</b> element of a version 2 transaction: each child element is handed
 * to its own EventParser, and the events are kept in document order.
 */
public class EventsParser extends Parser {

    private Vector<Event> events = null;

    /**
     * The public constructor.
     */
    public EventsParser() {
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (!inside)
            throw new IllegalStateException();

        if (events == null) {
            // the events element itself
            events = new Vector<Event>();
            return;
        }
        if (getNestedLevel() == 0) {
            setNested(new EventParser());
            forwardStartDocument();
        }
        forwardStartElement(namespaceURI, localName, qName, attributes);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        if (!inside)
            throw new IllegalStateException();

        if (getNestedLevel() > 0) {
            forwardEndElement(namespaceURI, localName, qName);
            if (getNestedLevel() == 0) {
                forwardEndDocument();
                events.add(((EventParser) getNested()).getEvent());
                setNested(null);
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (!inside)
            throw new IllegalStateException();

        if (getNestedLevel() > 0)
            forwardCharacters(ch, start, length);
        else if (!isWhitespace(ch, start, length))
            throw new SAXException("IllegalContent");
    }

    /**
     * @return the parsed events in document order, or null before the events element has started
     */
    public List<Event> getEvents() {
        return events;
    }
}
