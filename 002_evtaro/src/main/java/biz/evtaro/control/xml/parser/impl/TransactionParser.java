package biz.evtaro.control.xml.parser.impl;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Header;
import biz.evtaro.control.event.Transaction;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * A parser for the Transaction class. It processes SAX callback calls from
 * an XML reader and internally builds a Transaction object.
 *
 * The attributes of the root <b>transaction</b> element become the headers
 * of the Transaction; every nested element is handed over to an EventParser
 * and the resulting Event is added to the Transaction.
 *
 * The Transaction parser is stateful. Once a new transaction instance is
 * created, its parser cannot perform another parsing operation.
 */
public class TransactionParser extends Parser {

  protected Transaction transaction = null;
  protected Header header = null;
  protected Vector<Event> events = null;

  private XMLReader xml = null;

  private static final Logger LOG = Logger.getLogger(TransactionParser.class);

  /**
   * The public constructor.
   *
   * @throws SAXException if SAX cannot create an XML parser
   * @see Transaction
   */
  public TransactionParser() throws SAXException {
    try {
        xml = XMLReaderFactory.createXMLReader();
        xml.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xml.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (SAXException e) {
      LOG.error("cannot create a SAX2 XML reader", e);
      throw e;
    }
    xml.setEntityResolver(new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
      }
    });
    xml.setContentHandler(this);
  }

  @Override
  public void startElement(String namespaceURI,
                           String localName,
                           String qName,
                           Attributes list) throws SAXException {

    if (LOG.isDebugEnabled()) {
      String namespacePrefix = "";
      if (namespaceURI != null && namespaceURI.length() > 0)
        namespacePrefix = namespaceURI + ":";
      String absoluteName = namespacePrefix + localName;
      LOG.debug("startElement: " + absoluteName);
    }

    if (!inside)
      throw new IllegalStateException();

    if (transaction == null) {

      if (!"http://www.evtaro.ru/transaction/1.0".equals(namespaceURI)
          || !"transaction".equals(localName))
        throw new SAXException("UnexpectedElement " + namespaceURI + ":"
                               + localName);

      transaction = new Transaction();
      events = new Vector<Event>();
      for(int i=0; i<list.getLength(); i++)
        transaction.setHeader(list.getQName(i), list.getValue(i));

      return;
    }

    if (getNestedLevel() == 0) {
      // a new event parser needs to be created
      EventParser ep = new EventParser();
      setNested(ep);
      forwardStartDocument();
    }

    forwardStartElement(namespaceURI, localName, qName, list);
  }

  @Override
  public void endElement(String namespaceURI,
                         String localName,
                         String qName) throws SAXException {

    if (LOG.isDebugEnabled()) {
      String namespacePrefix = "";
      if (namespaceURI != null && namespaceURI.length() > 0)
        namespacePrefix = namespaceURI + ":";
      String absoluteName = namespacePrefix + localName;
      LOG.debug("endElement: " + absoluteName);
    }

    if (!inside)
      throw new IllegalStateException();

    if (getNestedLevel() > 0)
      forwardEndElement(namespaceURI, localName, qName);

    if (getNestedLevel() == 0 && getNested() != null) {
      forwardEndDocument();

      // a new fragment has just completed, need to add a value

      EventParser ep = (EventParser)getNested();
      transaction.addEvent(ep.getEvent());
      setNested(null);
    }
  }

  @Override
  public void characters(char[] ch,
                         int start,
                         int length) throws SAXException {

    boolean is_white_space = isWhitespace(ch, start, length);

    if (LOG.isDebugEnabled()) {
      String thumbnail = getThumbnail(ch, start, length, is_white_space);
      LOG.debug("characters: " + thumbnail);
    }

    if(!inside)
      throw new IllegalStateException();

    if (getNestedLevel() == 0) {
      // nested parser is expected to be absent
      if (!is_white_space) {
        // this is an error
        LOG.error("the parser cannot accept character data"
                  + " at this moment");
        throw new SAXException("IllegalContent");
      } else // this is whitespace, to be ignored
        return;
    }

    // nested parsers gets it
    forwardCharacters(ch, start, length);
  }

  /**
   * Processes an input stream and builds a Transaction object.
   *
   * @param input the input stream to process.
   * @return the transaction built.
   * @throws IOException if an I/O error occurs.
   * @throws SAXException if a SAX2 parsing error occurs.
   */
  public Transaction getTransaction(InputStream input) throws IOException,
                                                             SAXException {

    InputSource s = new InputSource(input);
    xml.parse(s);
    return transaction;
  }
}
