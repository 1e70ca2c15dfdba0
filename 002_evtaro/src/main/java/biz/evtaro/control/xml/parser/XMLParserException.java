package biz.evtaro.control.xml.parser;

/**
 * A transaction in an XML stream could not be parsed or handed on.
 */
public class XMLParserException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message what went wrong
	 */
	public XMLParserException(String message) {
		super(message);
	}

	/**
	 * @param cause the failure
	 */
	public XMLParserException(Throwable cause) {
		super(cause);
	}
}
