package biz.evtaro.control.xml.parser.impl;

import org.xml.sax.SAXException;

/**
 * Parser of one typed parameter value of an event. The EventParser forwards the parameter's
 * element to it and then reads {@link #getValue()}. Instances serve as prototypes in
 * {@link TypeParserFactory}.
 */
public abstract class TypeParser extends Parser {

	/**
	 * @return a new parser of the same type
	 */
	public abstract TypeParser newInstance();

	/**
	 * @return the value of the parsed element
	 * @throws SAXException if the content is not a value of this type
	 */
	protected abstract Object parseValue() throws SAXException;

	/**
	 * @return the value of the parsed element
	 * @throws SAXException if the content is not a value of this type
	 */
	public Object getValue() throws SAXException {
		return parseValue();
	}
}
