/*
 * Array parser whose items become Long values through Long.valueOf. Empty or non-numeric text
 * raises SAXException("IllegalContent").
 */
package biz.evtaro.control.xml.parser.impl;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Parser of XML data, supporting incoming transactions, implemented as a
 * subclass for arrays of long values.
 */

public class LongArrayParser extends ArrayTypeParser {

	private static final Logger LOG = Logger.getLogger(LongArrayParser.class);

	public TypeParser newInstance() {
		return new LongArrayParser();
	}

	protected Class getItemClass() {
		return long.class;
	}

	/**
	 * Surrounding spaces, or 9223372036854775808 (one past Long.MAX_VALUE), take the
	 * NumberFormatException path and fail with IllegalContent.
	 */
	protected Object parseValueImpl() throws SAXException {
		Object result = null;
		if (text == null || text.length() == 0)
			{
				LOG
					.error("null or empty content cannot be parsed into a long value");
				throw new SAXException("IllegalContent");
			}
		
		try {
			result = Long.valueOf(text.toString());
		} catch (NumberFormatException caught) {
			LOG.error("the content cannot be parsed into a long value",
					caught);
			throw new SAXException("IllegalContent");
		}
		return result;
	}
}
