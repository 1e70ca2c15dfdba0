package biz.evtaro.control.xml.parser.impl;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Parser of XML data, supporting incoming transactions, implemented as a
 * subclass for arrays of string values.
 */

public class StringArrayParser extends ArrayTypeParser {

	private static final Logger LOG = Logger.getLogger(StringArrayParser.class);

	public TypeParser newInstance() {
		return new StringArrayParser();
	}

	protected Class getItemClass() {
		return String.class;
	}

	/**
	 * Any text, empty or whitespace included, is kept as is; only a missing buffer is rejected.
	 */
	protected Object parseValueImpl() throws SAXException {
		Object result = null;
		if (text == null) {
			LOG
					.error("null content cannot be deserialized into a string value");
			throw new SAXException("IllegalContent");
		}
		result = text.toString();
		return result;
	}
}
