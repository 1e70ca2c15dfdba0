package biz.evtaro.control.xml.parser.impl;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * A simple type parser for long values.
 */
public class LongParser extends SimpleTypeParser {

    private static final Logger log = Logger.getLogger(LongParser.class);

    /**
     * The public constructor.
     */
    public LongParser() {
    }

    @Override
    public TypeParser newInstance() {
        return new LongParser();
    }

    /**
     * Empty text is rejected; the text is not trimmed.
     */
    @Override
    protected Object parseValue() throws SAXException {
        if (text == null || text.length() == 0) {
            log.error("null or empty content cannot be parsed into a long value");
            throw new SAXException("IllegalContent");
        }
        try {
            return Long.valueOf(text.toString());
        } catch (NumberFormatException e) {
            log.error("the content cannot be parsed into a long value", e);
            throw new SAXException("IllegalContent");
        }
    }
}
