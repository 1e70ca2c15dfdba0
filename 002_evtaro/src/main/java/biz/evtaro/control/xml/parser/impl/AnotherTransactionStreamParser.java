/*
 * Splits a byte stream into zero-terminated messages and parses each one as a transaction. parse
 * reads up to 64 KiB at a time into arrayBytes. fillBuffer copies the bytes into chunks kept in
 * the bytes vector, and at each zero byte callParser joins those chunks and hands them to
 * parseBytes, which builds a Transaction and passes it to the listener. The chunk vector and the
 * eos flag persist across reads, so one message may span many reads. With debug logging on, every
 * byte is also copied to a log file.
 */
package biz.evtaro.control.xml.parser.impl;

import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.handler.TransactionListenerException;
import biz.evtaro.control.xml.parser.AbstractXMLParser;
import biz.evtaro.control.xml.parser.XMLParserException;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class AnotherTransactionStreamParser extends AbstractXMLParser {
    private static final Logger LOGGER = Logger.getLogger(AnotherTransactionStreamParser.class);

    /**
     * Read size is 64 * 1024 = 65536 bytes per read call; a longer message is split over several
     * chunks.
     */
    private static int bufferLength = 64 * 1024;
    private byte[] arrayBytes = new byte[bufferLength];
    /**
     * Holds the pieces of the message not yet terminated, in arrival order; callParser empties it
     * after each parse.
     */
    private Vector<byte[]> bytes = new Vector<byte[]>();
    /**
     * Set once read returns -1 and never reset, so a later parse call on the same instance returns
     * at once.
     */
    private boolean eos;

    private FileOutputStream log_file = null;
    /**
     * Copies one byte into a file under transaction_log, named by the current time in milliseconds
     * and opened on first use. A zero byte closes the file, so the next message goes to a new one.
     * I/O errors are printed and swallowed.
     */
    private void writeLog(byte bt) {
        try {
            if (null == log_file) {
                Date date = new Date();
                String name = "" + date.getTime();
                log_file = new FileOutputStream("transaction_log/" + name + ".xml");
            }
            if (null == log_file) return;

            if (0 == bt) {
                log_file.close();
                log_file = null;
            } else
                log_file.write(bt);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void parse(InputStream is) throws IOException {
        LOGGER.debug( "Start buffer filling" );

        while (!eos) {
            int we_read = is.read(arrayBytes);
            LOGGER.debug("Read = " + we_read);

            if (we_read < 0) {
                eos = true;
                // Bytes left without a closing zero are still parsed as a last message.
                if (bytes.size() > 0) {
                    LOGGER.warn( "End of stream, parse" );
                    callParser();
                }
                else
                    LOGGER.debug( "End of stream" );
                return;
            }
            fillBuffer(0, we_read);
        }
    }

    /**
     * Scans arrayBytes[start, start+we_read) for the first zero. For example, with we_read 10 and
     * a zero at index 6, bytes 0..5 become a chunk, the message is parsed, then fillBuffer(7, 3)
     * handles the tail. With no zero, all 10 bytes become one chunk that waits for more input.
     */
    private void fillBuffer( int start, int we_read ) throws IOException {
        LOGGER.debug(new String(arrayBytes, start, we_read));

        byte[] temp;
        int i;
        boolean doLog = LOGGER.isDebugEnabled();
        for (i = start; i < (start + we_read) ; i++) {
            if (doLog)
                writeLog(arrayBytes[i]);
            if(arrayBytes[i] ==0){
                LOGGER.debug("Zero found, parse");
                // A zero right at start adds a zero-length chunk, yet the parse still runs over
                // whatever chunks came before it.
                temp =new byte[i -start];
                System.arraycopy(arrayBytes, start, temp, 0, i -start);
                this.bytes.add(temp);
                callParser();
                LOGGER.debug("Save tail (len = " + (start +we_read-i-1) + ")");
                // The zero itself is dropped and the tail length excludes it, so a zero as the
                // last byte leaves nothing to rescan.
                if (start + we_read - i - 1 > 0)
                    fillBuffer(i+1, start +we_read-i-1);
                return;

            }
        }		
        temp =new byte[we_read];
        System.arraycopy(arrayBytes,start,temp,0,we_read);
        this.bytes.add(temp);
    }

    /**
     * Sums the chunk lengths, then copies each chunk at the running offset; chunks of 3 and 5
     * bytes land at offsets 0 and 3 of an 8-byte array. The vector is cleared only after
     * parseBytes returns, so an exception leaves the chunks in place.
     */
    private void callParser() throws IOException {
        int size = 0;
        for (int i = 0; i < bytes.size(); i++)
            size += bytes.get(i).length;

        LOGGER.debug("Parse (length = " + size + ")");
        byte[] temp = new byte[size];

        int j, offset = 0;
        for (j = 0; j < bytes.size(); j++) {
            System.arraycopy(bytes.get(j), 0, temp, offset, bytes.get(j).length);
            offset += bytes.get(j).length;
        }
        parseBytes(new ByteArrayInputStream(temp));
        this.bytes.clear();
    }

    /**
     * Uses a fresh TransactionParser per message. A transaction of size 0 is reported as an error
     * and not delivered, and with no listener set a good transaction is dropped. SAX, UTF and
     * listener errors go to fireException, while other IOExceptions reach the caller.
     */
    private void parseBytes(ByteArrayInputStream is) throws IOException {
        TransactionParser parser;
        try {
            parser = new TransactionParser();
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
        try {
            Transaction transaction = parser.getTransaction(is);
            if (transaction.getTransactionSize() == 0) {
                fireException(new XMLParserException("Transaction is empty"));
            } else
                if (transactionListener != null) {
                    try {
                        transactionListener.onTransaction(transaction);
                        LOGGER.debug("Transaction was sent");
                    } catch (TransactionListenerException transEx) {
                        fireException(new XMLParserException(transEx));
                    }
                }

         } catch (SAXException saxEx) {
            fireException(new XMLParserException(saxEx));
        } catch (UTFDataFormatException uTFDataFormatException) {
            fireException(new XMLParserException(uTFDataFormatException));
        }
    }


    private void fireException(XMLParserException parserNestedException) {
        if (null != exceptionListener)
            exceptionListener.onException(parserNestedException);
        else {
            // Without an exception listener, both the cause and the wrapper are logged at error
            // level.
            Logger.getLogger(AnotherTransactionStreamParser.class).error("Can't parse transaction", parserNestedException.getCause());
            Logger.getLogger(AnotherTransactionStreamParser.class).error("Can't parse transaction", parserNestedException);
        }
    }

    /**
     * Returns a new instance with its own buffer, chunk list and end-of-stream flag.
     */
    protected AbstractXMLParser newXMLParser() {
        return new AnotherTransactionStreamParser();
    }

}
