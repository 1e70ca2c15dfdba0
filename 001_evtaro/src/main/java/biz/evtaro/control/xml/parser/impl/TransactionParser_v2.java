package biz.evtaro.control.xml.parser.impl;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Header;
import biz.evtaro.control.event.Transaction;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SAX handler for a version 2 transaction. The root must be transaction in the 2.0 namespace. Each
 * top-level child, route or events, is handed to its own nested parser.
 */
public class TransactionParser_v2 extends Parser {

    protected Transaction transaction = null;

    protected Header header = null;

    protected Vector<Event> events = null;

    private XMLReader xmlReader = null;

    private static final Logger LOG =
        Logger.getLogger(TransactionParser_v2.class);

    /**
     * Adds nothing to Parser. Route content is consumed here and nothing from it reaches the
     * transaction.
     */
    private static class RouteParser extends Parser {
    }

    /**
     * Each instance owns its reader. If external entities cannot be disabled, this is only logged
     * as a warning and the reader is still used.
     */
    public TransactionParser_v2() throws SAXException {
        try {
            xmlReader = XMLReaderFactory.createXMLReader();
        } catch (SAXException e) {

            LOG.error("cannot create a SAX2 XML reader", e);
            throw e;
        }
        // external entities are not resolved
        try {
            xmlReader.setFeature(
                    "http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            LOG.warn("cannot disable external entities", e);
        }
        xmlReader.setContentHandler(this);

    }

    public void startElement(String uri, String localName, String qName,
            Attributes attributes)
            throws SAXException {

        if (LOG.isDebugEnabled()) {
            String name = "";
            if ((null != uri) && (uri.length() > 0)) {
                name = uri + ":";
            }
            name = name + localName;
            LOG.debug("startElement: " + name);
        }

        // Every callback is rejected unless inside is set.
        if (!inside) {
            throw new IllegalStateException();
        }

        // transaction element is expected as the first element
        if (null == transaction) {
            // A null uri yields "null:" in the message.
            String name = uri + ":" + localName;
            if (!"http://www.evtaro.ru/transaction/2.0".equals(uri)
                    || !"transaction".equals(localName)) {
                throw new SAXException("UnexpectedElement" + " " + name);
            }

            transaction = new Transaction();
            events = new Vector<Event>();

            // Each root attribute becomes a header keyed by its qualified name.
            for (int i = 0; i < attributes.getLength(); i++) {
                transaction.setHeader(attributes.getQName(i),
                        attributes.getValue(i));
            }

            // the transaction element need not be forwarded to the nested
            // parser

        } else {
            // Level 0 means no child is open, so this element chooses the nested parser.
            // startDocument must reach that parser before its first startElement.
            if (getNestedLevel() == 0) {

                // the nested parser has not been set up yet

                if ("route".equals(localName)) {

                    setNested(new RouteParser());

                } else if ("events".equals(localName)) {

                    setNested(new EventsParser());

                } else {

                    String name = uri + ":" + localName;
                    throw new SAXException("UnexpectedElement" + " " + name);
                }

                // forward 'startDocument' to the nested parser
                forwardStartDocument();
            }

            // forward the startElement method to the nested parser
            forwardStartElement(uri, localName, qName, attributes);

        }
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        if (LOG.isDebugEnabled()) {
            String name = "";
            if ((null != uri) && (uri.length() > 0)) {
                name = uri + ":";
            }
            name = name + localName;
            LOG.debug("endElement: " + name);
        }

        if (!inside) {
            throw new IllegalStateException();
        }
        // forward 'endElement' events to the nested parser
        if (getNestedLevel() > 0) {
            forwardEndElement(uri, localName, qName);
        }

        // Forwarding happens first, so level 0 here means the child's own end tag has just been
        // delivered.
        if (getNestedLevel() == 0) {

            if (getNested() instanceof EventsParser) {
                // if the caught endElement was 'events' then 'endDocument'
                // should be forwarded to the nested parser so that its
                // events can be read and added to the transaction

                forwardEndDocument();

                // Only events children contribute to the transaction, in document order.
                for (Event event : ((EventsParser) getNested()).getEvents()) {

                    transaction.addEvent(event);
                }
            }

            // null the nested parser so the startElement method
            // can set up the new one (if needed)

            setNested(null);
        }
    }

    public void characters(char [] ch, int start, int length)
            throws SAXException {

        boolean whitespace = isWhitespace(ch, start, length);

        if (LOG.isDebugEnabled()) {
            String msg = getThumbnail(ch, start, length, whitespace);
            LOG.debug("characters: " + msg);
        }

        if (!inside) {
            throw new IllegalStateException();
        }

        // Between top-level children only whitespace is allowed.
        if (getNestedLevel() == 0) {
            // characters are valid in this place only if
            // they represent whitespace characters

            if (!whitespace) {
                LOG.error("the parser cannot accept character data at this"
                        + " moment");
                throw new SAXException("IllegalContent");
            }

        } else {// forward input characters to the nested parser
            forwardCharacters(ch, start, length);
        }
    }

    /**
     * transaction is never reset. A second parse on the same instance treats the root as a child
     * element and throws.
     */
    public Transaction getTransaction(InputStream is) throws IOException,
            SAXException {
        InputSource source = new InputSource(is);
        xmlReader.parse(source);
        return transaction;
    }
}
