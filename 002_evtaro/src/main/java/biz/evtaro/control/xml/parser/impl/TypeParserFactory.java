package biz.evtaro.control.xml.parser.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory class for type parsers. The Parser class, as it is used by the
 * EventParser, uses instances of these classes to parse parameter values.
 *
 * This class is a singleton and can have only one instance.
 *
 * @see Parser
 * @see TypeParser
 */
public class TypeParserFactory {

  private static TypeParserFactory instance = null;

  protected Map<String, TypeParser> parsers = null;

  protected TypeParserFactory() {
    parsers = new HashMap<String, TypeParser>();

    parsers.put("string", new StringParser());
    parsers.put("int", new IntParser());
    parsers.put("word", new WordParser());
    parsers.put("long", new LongParser());
    parsers.put("double", new DoubleParser());

    parsers.put("arrayOfString", new StringArrayParser());
    parsers.put("arrayOfInt", new IntArrayParser());
    parsers.put("arrayOfWord", new WordArrayParser());
    parsers.put("arrayOfLong", new LongArrayParser());
    parsers.put("arrayOfDouble", new DoubleArrayParser());
  }

  /**
   * Retrieves the instance of the factory.
   *
   * @return the instance.
   */
  public static synchronized TypeParserFactory getInstance() {
    if (instance == null)
      instance = new TypeParserFactory();
    return instance;
  }

  /**
   * Retrieves a new type parser for a supplied type name.
   *
   * @param type the type name.
   * @return the newly created parser, or null if the type is not supported
   *         by the factory.
   * @throws IllegalArgumentException if <code>type</code> is null.
   */
  public TypeParser getParser(String type) {
    if (type == null)
      throw new IllegalArgumentException("type");

    TypeParser parser = parsers.get(type);
    return parser != null ? parser.newInstance() : null;
  }
}
