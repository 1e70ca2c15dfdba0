package biz.evtaro.control.xml.parser;

import biz.evtaro.control.handler.TransactionListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads transactions from an XML stream and hands each to a {@link TransactionListener}; the
 * errors met on the way go to an {@link ExceptionListener}. A parser serves as a prototype:
 * {@link #newInstance(TransactionListener, ExceptionListener)} gives a new parser of the same kind.
 */
public abstract class AbstractXMLParser {

	/**
	 * Receives the errors met while parsing a stream; parsing goes on with the next transaction.
	 */
	public interface ExceptionListener {
		/**
		 * @param e the error
		 */
		void onException(XMLParserException e);
	}

	/** Receives the parsed transactions. */
	protected TransactionListener transactionListener;

	/** Receives the errors; when null, they are logged. */
	protected ExceptionListener exceptionListener;

	/**
	 * Creates a parser of the same kind as this one.
	 * 
	 * @param transactionListener receives the parsed transactions
	 * @param exceptionListener receives the errors, or null to log them
	 * @return the new parser
	 */
	public AbstractXMLParser newInstance(TransactionListener transactionListener, ExceptionListener exceptionListener) {
		AbstractXMLParser parser = newXMLParser();
		parser.transactionListener = transactionListener;
		parser.exceptionListener = exceptionListener;
		return parser;
	}

	/**
	 * Reads transactions until the stream ends.
	 * 
	 * @param input the stream
	 * @throws IOException if the stream cannot be read
	 */
	public abstract void parse(InputStream input) throws IOException;

	/**
	 * @return a new parser of the same kind, without listeners
	 */
	protected abstract AbstractXMLParser newXMLParser();
}
