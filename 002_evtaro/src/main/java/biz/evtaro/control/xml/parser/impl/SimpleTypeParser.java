package biz.evtaro.control.xml.parser.impl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser of a value written as the text of one element, without child elements. The text is
 * collected in {@link #text} for the subclass to convert.
 */
public abstract class SimpleTypeParser extends TypeParser {

	/**
	 * The element's text; null until the element starts.
	 */
	protected StringBuffer text = null;

	public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes)
			throws SAXException {
		if (!inside)
			throw new IllegalStateException();
		// Only the value element itself is expected; any element inside it is an error.
		if (text != null)
			throw new SAXException("UnexpectedElement");
		text = new StringBuffer();
	}

	public void endElement(String namespaceURI, String localName, String qualifiedName) throws SAXException {
		if (!inside)
			throw new IllegalStateException();
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (!inside)
			throw new IllegalStateException();
		if (text == null)
			throw new SAXException("UnexpectedData");
		text.append(ch, start, length);
	}
}
