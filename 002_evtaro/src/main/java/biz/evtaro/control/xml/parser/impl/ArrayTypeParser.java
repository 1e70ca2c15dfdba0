/*
 * SAX handler that builds one array from an outer element and its item children. startElement
 * records the first element and its optional size attribute, then opens a text buffer for each
 * item, and characters fills that buffer. endElement turns the text into a value through the
 * subclass's parseValueImpl and appends it to array; when the outer element ends, it checks the
 * count against size. Every event needs inside to be true, so startDocument must run first.
 */
package biz.evtaro.control.xml.parser.impl;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser of XML data, supporting incoming transactions, implemented as an
 * abstract superclass for particular array types.
 */

public abstract class ArrayTypeParser extends TypeParser {

	protected String namespaceURI = null;
	/**
	 * Null until the first startElement, which is how later elements are told apart from the outer
	 * one.
	 */
	protected String localName = null;
	/**
	 * Non-null only between an item's start and its end; its presence is what marks the parser as
	 * being inside an item.
	 */
	protected StringBuffer text = null;
	/**
	 * Declared item count; -1 means no size attribute was given, so no count check is made.
	 */
	protected int size = -1;

	protected Vector<Object> array = new Vector<Object>();

	private static final Logger log = Logger.getLogger(ArrayTypeParser.class);

	public abstract TypeParser newInstance();

	protected Object parseValue() throws SAXException {
		// Returns the live vector that endElement fills, not a copy.
		Object result = array;
		return result;
	}

	protected abstract Object parseValueImpl() throws SAXException;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String namespaceURI, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {

		if (!inside)
			throw new IllegalStateException();

		if (log.isDebugEnabled()) {
			String thing = "";
			if (namespaceURI != null && namespaceURI.length() > 0)
				thing = namespaceURI + ":";
			thing += localName;
			log.debug("startElement: " + thing);
		}

		if (this.localName == null) {

			this.namespaceURI = namespaceURI;
			this.localName = localName;
			String attSize = attributes.getValue(Parser.TRANSACTION_1_0_SIZE);

			if (attSize != null) {
				try {
					size = Integer.parseInt(attSize);
				} catch (NumberFormatException e) {
					log.error("size attribute is not an integer");
					throw new SAXException("Error parsing size attribute");
				}
			}

		} else {
			// Only an item directly under the outer element is allowed; an item inside an item, or
			// any other element, fails.
			if (text == null
					&& Parser.TRANSACTION_1_0_ITEM.equals(localName)) {
				text = new StringBuffer();
			} else {
				throw new SAXException("UnexpectedElement");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public void endElement(String namespaceURI, String localName,
			String qualifiedName) throws SAXException {
		if (log.isDebugEnabled()) {
			String thing = "";
			if (namespaceURI != null && namespaceURI.length() > 0)
				thing = namespaceURI + ":";
			thing += localName;
			log.debug("endElement " + thing);
		}

		if (!inside) {
			log
					.error("the parser is in an illegal state to end an element");
			throw new IllegalStateException();
		}

		// A non-null buffer means the ending element is an item; otherwise it is the outer
		// element.
		if (text != null) {
			Object item = parseValueImpl();
			array.addElement(item);
			text = null;
		} else {
			if (log.isDebugEnabled())
				log.debug("array.size() = " + array.size() + ", this.size = "
						+ size);
			if (size != -1) {
				// Example: size="3" with two items fails with "expected 3 elements, found 2".
				if (array.size() != size) {
					String msg = "expected " + size + " elements, found "
							+ array.size();
					log.error(msg);
					throw new SAXException(msg);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		boolean isWhitespace = isWhitespace(ch, start, length);

		if (log.isDebugEnabled()) {
			String thing = getThumbnail(ch, start, length, isWhitespace);
			log.debug("characters: " + thing);
		}

		if (!inside) {
			log.error("the parser is in an illegal "
					+ "state to accept characters");
			throw new IllegalStateException();
		}

		// One item's text may arrive over several characters calls, so it is appended. Whitespace
		// between items is ignored, but other text outside an item is rejected.
		if (text != null) {
			text.append(ch, start, length);
		} else if (!isWhitespace) {
			throw new SAXException("UnexpectedData");
		}
	}
}
