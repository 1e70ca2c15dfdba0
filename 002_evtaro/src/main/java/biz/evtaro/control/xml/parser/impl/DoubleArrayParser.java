/*
 * Array parser whose items become Double values through Double.valueOf. An empty item or text that
 * is not a number raises SAXException("IllegalContent").
 */
package biz.evtaro.control.xml.parser.impl;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Parser of XML data, supporting incoming transactions, implemented as a
 * subclass for arrays of double values.
 */

public class DoubleArrayParser extends ArrayTypeParser {

	private static final Logger LOG = Logger.getLogger(DoubleArrayParser.class);

	public TypeParser newInstance() {
		return new DoubleArrayParser();
	}

	protected Class getItemClass() {
		return double.class;
	}

	/**
	 * Text is not trimmed here; Double.valueOf itself ignores leading and trailing whitespace, so
	 * " 1.5" is accepted.
	 */
	protected Object parseValueImpl() throws SAXException {
		Object result = null;
		if (text == null || text.length() == 0)
			{
				LOG
					.error("null or empty content cannot be parsed into a double value");
			throw new SAXException("IllegalContent");
	}
		try {
			result = Double.valueOf(text.toString());
		} catch (NumberFormatException caught) {
			LOG.error("the content cannot be parsed into a double value",
					caught);
			throw new SAXException("IllegalContent");
		}
		return result;
	}
}
