/*
 * Parses one item of a DictionaryWord array: the item's collected text is turned into an int with
 * Integer.valueOf and wrapped in a DictionaryWord. newInstance and getItemClass give
 * ArrayTypeParser a fresh parser and the item class.
 */
package biz.evtaro.control.xml.parser.impl;

import biz.evtaro.control.storage.DictionaryWord;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class WordArrayParser extends ArrayTypeParser {

    private static final Logger LOG = 
            Logger.getLogger(WordArrayParser.class);
    
    public TypeParser newInstance() {
        return new WordArrayParser();
    }

    protected Class getItemClass() {
        return DictionaryWord.class;
    }

    /** Parser of one word array value. */
    protected Object parseValueImpl() throws SAXException {
        Object word = null;
        // Null or empty text is refused with IllegalContent before any conversion.
        if (null == text || text.length() == 0) {
            LOG.error("null or empty content cannot be parserd into an word"
                    + " value");
            throw new SAXException("IllegalContent");
        }
        try {
            // "42" gives DictionaryWord(42), while " 42", "4.2" or a value outside the int range
            // throws NumberFormatException, which becomes IllegalContent.
            word = new DictionaryWord(Integer.valueOf(text.toString()));
        } catch (NumberFormatException e) {
            LOG.error("the content cannot be parsed into an word value", e);
            throw new SAXException("IllegalContent");
        }
        return word;
    }
}
