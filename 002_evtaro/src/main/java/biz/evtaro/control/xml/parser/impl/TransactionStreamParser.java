package biz.evtaro.control.xml.parser.impl;

import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.handler.TransactionListenerException;
import biz.evtaro.control.xml.parser.AbstractXMLParser;
import biz.evtaro.control.xml.parser.XMLParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/** Класс парсера, получающего поток транзакций в виде XML
 * 
 *
 */
public class TransactionStreamParser
	extends AbstractXMLParser
{
	
	/** Parses the stream transaction by transaction and passes each
	 * non-empty transaction to the transaction listener.
	 */
	public void parse(InputStream input) throws IOException {
		XmlInputStream stream = new XmlInputStream(input);
		
		while (stream.valid()) {
			Transaction t = null;
			TransactionParser parser;
			try {
				// recreate parser, see comments for TransactionParser
				parser = new TransactionParser();
			} catch (SAXException e) {
				throw new RuntimeException(e);
			}
			// reset EOS flag for parser to return data again
			stream.resetEos();
			try {
				t = parser.getTransaction(stream);
				if(t.getTransactionSize() == 0)
					fireException(new XMLParserException("Transaction is empty"));
				else {
					if (transactionListener != null)
						try {
							transactionListener.onTransaction(t);
						} catch(TransactionListenerException ex) {
							fireException(new XMLParserException(ex));
						}
				}
			} catch (SAXException e) {
				fireException(new XMLParserException(e));
			} catch(UTFDataFormatException e) {
				fireException(new XMLParserException(e));
			}
		}
	}
	
	private void fireException(XMLParserException e) {
		if (null != exceptionListener)
			exceptionListener.onException(e);
		else Logger.getLogger(TransactionStreamParser.class).error(e);
	}

	/* (non-Javadoc)
	 * @see biz.evtaro.control.xml.parser.AbstractXMLParser#newXMLParser()
	 */
	@Override
	protected AbstractXMLParser newXMLParser() {
		return new TransactionStreamParser();
	}
}
