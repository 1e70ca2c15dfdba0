/*
 * Array parser whose items become Integer values through Integer.valueOf. Empty text, or text that
 * is not a decimal int, raises SAXException("IllegalContent").
 */
package biz.evtaro.control.xml.parser.impl;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Parser of XML data, supporting incoming transactions, implemented as a
 * subclass for arrays of integer values.
 */

public class IntArrayParser extends ArrayTypeParser {

	private static final Logger LOG = Logger.getLogger(IntArrayParser.class);

	public TypeParser newInstance() {
		return new IntArrayParser();
	}

	protected Class getItemClass() {
		return int.class;
	}

	/**
	 * No trimming happens, and Integer.valueOf rejects spaces, so " 42" fails. So does 2147483648,
	 * one past the int range.
	 */
	protected Object parseValueImpl() throws SAXException {
		Object result = null;
		if (text == null || text.length() == 0)
			{
				LOG
					.error("null or empty content cannot be parserd into an integer value");
	
			throw new SAXException("IllegalContent");
		}
		
		try {
			result = Integer.valueOf(text.toString());
		} catch (NumberFormatException caught) {
			LOG.error("the content cannot be parsed into an integer value",
					caught);
			throw new SAXException("IllegalContent");
		}
		return result;
	}
}
