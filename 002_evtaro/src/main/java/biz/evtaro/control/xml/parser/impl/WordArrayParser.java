/*
 * Parses the text of one array item into a DictionaryWord built from a decimal integer id.
 * newInstance gives a fresh parser, and getItemClass reports DictionaryWord as the item type.
 */
package biz.evtaro.control.xml.parser.impl;

import biz.evtaro.control.storage.DictionaryWord;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * A simple array-based type parser for dictionary words.
 *
 */
public class WordArrayParser
    extends ArrayTypeParser {
	
	private static final Logger LOG = Logger.getLogger(WordArrayParser.class);

  public WordArrayParser() {}

  @Override
  public TypeParser newInstance() {
    return new WordArrayParser();
  }

  protected Class getItemClass() {
    return DictionaryWord.class;
  }

  @Override
  protected Object parseValueImpl() throws SAXException {
    if (text == null || text.length() == 0) {
      LOG.error("null or empty content cannot be parserd into an word value");
      throw new SAXException("IllegalContent");
    }

    try {
      return new DictionaryWord(Integer.valueOf(text.toString())
          .intValue());
    } catch (NumberFormatException e) {
      LOG.error("the content cannot be parsed into an word value", e);
      throw new SAXException("IllegalContent");
    }
  }

}
