/*
 * Reads a stream holding a sequence of XML transaction documents and passes each parsed
 * transaction to the transaction listener. parse wraps the input in an XmlInputStream and loops
 * while it stays valid, creating a new TransactionParser and calling resetEos before each
 * document. Empty transactions, SAX and UTF errors, and listener failures are all routed through
 * fireException, after which the loop moves on to the next document.
 */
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

public class TransactionStreamParser extends AbstractXMLParser {
    /**
     * Parser new instance constructor.
     */
    protected AbstractXMLParser newXMLParser() {
        return new TransactionStreamParser();
    }

    /**
     * Parse input stream containing XML transactions and throws callback for
     * each document from stream.
     */
    public void parse(InputStream is) throws IOException {
        XmlInputStream xis = new XmlInputStream(is);
        // try to parse document
        while (xis.valid()) {
            TransactionParser parser;
            Transaction tx = null;
            try {
                parser = new TransactionParser();
            } catch (SAXException e) {
                // The SAXException is wrapped because parse declares only IOException.
                throw new RuntimeException(e);
            }
            xis.resetEos();
            try {
                tx = parser.getTransaction(xis);
                // An empty transaction is reported and never reaches the listener; continue goes
                // straight back to the valid() check.
                if (tx.getTransactionSize() == 0) {
                    fireException(new XMLParserException("Transaction is"
                            + " empty"));
                    continue;
                }
                if (transactionListener != null) {
                    try {
                        transactionListener.onTransaction(tx);
                    } catch (TransactionListenerException e) {
                        fireException(new XMLParserException(e));
                    }
                }
            } catch (SAXException e) {
                fireException(new XMLParserException(e));
            } catch (UTFDataFormatException e) {
                fireException(new XMLParserException(e));
            }
        }
    }

    private void fireException(XMLParserException e) {
        // Errors go to the exception listener when one is set; otherwise they are only logged at
        // error level.
        if (null != exceptionListener) {
            exceptionListener.onException(e);
        } else {
            Logger.getLogger(TransactionStreamParser.class).error(e);
        }

    }
}
