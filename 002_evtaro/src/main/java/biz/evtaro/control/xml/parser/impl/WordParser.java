/*
 * Reads an element's text as a decimal integer and wraps it in a DictionaryWord, failing with a
 * SAXException on empty or non-numeric content.
 */
package biz.evtaro.control.xml.parser.impl;

import biz.evtaro.control.storage.DictionaryWord;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * A simple type parser for dictionary words given by their integer ids.
 *
 */
public class WordParser extends SimpleTypeParser {
    
    /**
     * Holds the last parsed word and is only set when parsing succeeds.
     */
    private DictionaryWord value = null;

    private static final Logger log =
        Logger.getLogger(WordParser.class);

    /**
     * The public constructor.
     */
    public WordParser() {
    }

    @Override
    public TypeParser newInstance() {
        return new WordParser();
    }

    @Override
    protected Object parseValue() throws SAXException {
        if (text == null || text.length() == 0) {
            log.error("null or empty content cannot be parserd into an integer value");
            throw new SAXException("IllegalContent");
        }

        try {
            value = new DictionaryWord(Integer.valueOf(text.toString()).intValue());
        } catch (NumberFormatException e) {
            log.error("the content cannot be parsed into an integer value", e);
            throw new SAXException("IllegalContent");
        }

        return value;
    }
}
