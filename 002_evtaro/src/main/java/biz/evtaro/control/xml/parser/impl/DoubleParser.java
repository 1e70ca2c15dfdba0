/*
 * Turns the text that SimpleTypeParser collected from one parameter element into a Double, and
 * logs and raises SAXException for empty or unreadable text.
 */
package biz.evtaro.control.xml.parser.impl;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * A simple type parser for double values.
 */
public class DoubleParser extends SimpleTypeParser {

    private static final Logger log = Logger.getLogger(DoubleParser.class);

    /**
     * The public constructor.
     */
    public DoubleParser() {
    }

    /**
     * A new instance starts with a null text buffer, which startElement needs before it can take
     * the value element.
     */
    @Override
    public TypeParser newInstance() {
        return new DoubleParser();
    }

    /**
     * Empty text is rejected; the text is not trimmed.
     */
    @Override
    protected Object parseValue() throws SAXException {
        if (text == null || text.length() == 0) {
            log.error("null or empty content cannot be parsed into a double value");
            throw new SAXException("IllegalContent");
        }
        try {
            // Double.valueOf skips surrounding whitespace on its own and takes forms such as "1e3"
            // (1000.0) or "NaN".
            return Double.valueOf(text.toString());
        } catch (NumberFormatException e) {
            log.error("the content cannot be parsed into a double value", e);
            throw new SAXException("IllegalContent");
        }
    }
}
