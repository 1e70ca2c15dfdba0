/*
 * Base SAX handler holding the transaction element and attribute names, plus two shared
 * mechanisms. The first is the inside flag, which startDocument sets and endDocument clears so
 * that subclasses can refuse events outside a document. The second is delegation: setNested
 * installs another Parser, the forward methods pass events on to it, and level tracks how deep the
 * delegate is.
 */
package biz.evtaro.control.xml.parser.impl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Parser extends DefaultHandler {

	public static final String NS_TRANSACTION_1_0 = "http://www.vendor.example/transaction/1.0";

	public static final String TRANSACTION_1_0_TRANSACTION = "transaction";

	public static final String TRANSACTION_1_0_VERSION = "version";

	public static final String TRANSACTION_1_0_STD = "1.0";

	public static final String TRANSACTION_1_0_FAMILY = "family";

	public static final String TRANSACTION_1_0_DEFAULT = "default";

	public static final String TRANSACTION_1_0_ITEM = "item";

	public static final String TRANSACTION_1_0_SIZE = "size";

	public static final String TRANSACTION_1_0_TYPE = "type";

	protected boolean inside = false;

	private Parser nested;

	/**
	 * Counts elements started but not yet ended in the delegate. Outer start, item start, item end
	 * and outer end give 1, 2, 1, 0, and 0 means the delegate's element is closed.
	 */
	private int level;
	
	/**
	 * A second startDocument without an endDocument, or an endDocument without a start, throws
	 * IllegalStateException.
	 */
	public void startDocument() throws IllegalStateException {
		if (inside)
			throw new IllegalStateException();
		inside = true;
	}

	public void endDocument() throws IllegalStateException {
		if (!inside)
			throw new IllegalStateException();
		inside = false;
	}
	
	/**
	 * Returns true for length 0, since no character is checked.
	 */
	protected boolean isWhitespace( char[] ch, int start, int length ) {
		boolean isWhitespace = true;
		for( int i=0, j=start; i<length; i++, j++ )
			isWhitespace &= Character.isWhitespace(ch[j]);
		return isWhitespace;
	}
	
	/**
	 * Shows at most the first 5 characters, with newlines turned into spaces, and adds "..." when
	 * cut; abcdefg becomes "abcde..." in quotes.
	 */
	protected String getThumbnail( char[] ch, int start, int length, boolean isWhitespace ) {
		if( isWhitespace )
			return "<whitespace>";

		String thumbnail = String.copyValueOf(ch, start, (length > 5 ? 5 : length)).replaceAll("\n", " ");
		if( length > 5 && !isWhitespace )
			thumbnail += "...";
		return "\"" + thumbnail + "\"";
	}

	/**
	 * Resets level to 0 for the new delegate; the forward methods need a delegate set here first,
	 * as they call nested directly.
	 */
	protected void setNested( Parser nested ) {
		this.nested = nested;
		level = 0;
	}
	
	protected Parser getNested() {
		return nested;
	}
	
	protected int getNestedLevel() {
		return level;
	}
	
	protected void forwardStartDocument() {
		nested.startDocument();
	}
	
	protected void forwardEndDocument() {
		nested.endDocument();
	}
	
	protected void forwardStartElement( String namespaceURI, String localName, 
	                                    String qualifiedName, Attributes attributes )
		throws SAXException {
		level += 1;
		nested.startElement( namespaceURI, localName, qualifiedName, attributes );
	}
	
	/**
	 * level drops only after the delegate handles the end, so during that call the closing element
	 * is still counted.
	 */
	protected void forwardEndElement( String namespaceURI, String localName, 
                                      String qualifiedName ) throws SAXException {
		nested.endElement( namespaceURI, localName, qualifiedName );
		level -= 1;
	}
	
	protected void forwardCharacters( char[] ch, int start, int length ) 
		throws SAXException {
		nested.characters( ch, start, length );
	}


}
