package biz.evtaro.control.xml.parser.impl;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * A simple type parser for string values.
 */
public class StringParser extends SimpleTypeParser {

    private static final Logger log = Logger.getLogger(StringParser.class);

    /**
     * The public constructor.
     */
    public StringParser() {
    }

    @Override
    public TypeParser newInstance() {
        return new StringParser();
    }

    /**
     * Any text, empty or whitespace included, is kept as is.
     */
    @Override
    protected Object parseValue() throws SAXException {
        if (text == null) {
            log.error("null content cannot be parsed into a string value");
            throw new SAXException("IllegalContent");
        }
        return text.toString();
    }
}
