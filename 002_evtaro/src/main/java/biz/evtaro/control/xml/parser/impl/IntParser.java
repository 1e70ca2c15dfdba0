/*
 * Turns the text that SimpleTypeParser collected from one parameter element into an Integer, and
 * logs and raises SAXException for empty or unreadable text.
 */
package biz.evtaro.control.xml.parser.impl;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * A simple type parser for integer values.
 */
public class IntParser extends SimpleTypeParser {

    private static final Logger log = Logger.getLogger(IntParser.class);

    /**
     * The public constructor.
     */
    public IntParser() {
    }

    /**
     * A new instance starts with a null text buffer, which startElement needs before it can take
     * the value element.
     */
    @Override
    public TypeParser newInstance() {
        return new IntParser();
    }

    /**
     * Empty text is rejected; the text is not trimmed.
     */
    @Override
    protected Object parseValue() throws SAXException {
        if (text == null || text.length() == 0) {
            log.error("null or empty content cannot be parsed into an integer value");
            throw new SAXException("IllegalContent");
        }
        try {
            // "+7" and "07" both give 7, but " 7" fails, and so does "2147483648", which is past
            // the int range.
            return Integer.valueOf(text.toString());
        } catch (NumberFormatException e) {
            log.error("the content cannot be parsed into an integer value", e);
            throw new SAXException("IllegalContent");
        }
    }
}
