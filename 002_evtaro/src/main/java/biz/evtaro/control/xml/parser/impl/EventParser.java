package biz.evtaro.control.xml.parser.impl;

import biz.evtaro.control.event.Event;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A parser for one Event, the reverse of the serializer's event form: the element's local name is
 * the event name, its "family" and "version" attributes complete the name and give the version,
 * and each child element is a parameter whose "type" attribute picks the TypeParser that reads
 * its value.
 */
public class EventParser extends Parser {

    private static final Logger LOG = Logger.getLogger(EventParser.class);

    private Event event = null;

    private String parameterName = null;

    /**
     * The public constructor.
     */
    public EventParser() {
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (!inside)
            throw new IllegalStateException();

        if (event == null) {
            // The event element itself. Without a family the name stays as given, with no colon.
            event = new Event();
            String family = attributes.getValue(TRANSACTION_1_0_FAMILY);
            event.setName(family == null ? "" : family, localName);
            String version = attributes.getValue(TRANSACTION_1_0_VERSION);
            if (version != null)
                event.setVersion(version);
            return;
        }

        if (getNestedLevel() == 0) {
            // a parameter element: its type chooses the value parser
            String type = attributes.getValue(TRANSACTION_1_0_TYPE);
            TypeParser parser = type == null ? null : TypeParserFactory.getInstance().getParser(type);
            if (parser == null) {
                LOG.error("parameter " + localName + " has an unknown type: " + type);
                throw new SAXException("UnknownType " + type);
            }
            parameterName = localName;
            setNested(parser);
            forwardStartDocument();
        }
        forwardStartElement(namespaceURI, localName, qName, attributes);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        if (!inside)
            throw new IllegalStateException();

        // Nothing is left to do when the event element itself ends.
        if (getNestedLevel() > 0) {
            forwardEndElement(namespaceURI, localName, qName);
            if (getNestedLevel() == 0) {
                forwardEndDocument();
                event.setParameter(parameterName, ((TypeParser) getNested()).getValue());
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
     * @return the parsed event, or null before its element has started
     */
    public Event getEvent() {
        return event;
    }
}
