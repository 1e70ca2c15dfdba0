/*
 * Turns each received Transaction into one standalone UTF-8 XML document and appends it to the
 * inherited output stream. onTransaction builds the whole document in a memory buffer through the
 * writer w, then writes the bytes in one call, so a failure while serializing leaves the output
 * untouched. Headers become attributes of the transaction root, events become elements, and
 * parameters become child elements whose type attribute uses the TypeParserFactory key names. The
 * transaction and w fields are set per call, which is why onTransaction is synchronized.
 */
package biz.evtaro.control.xml.serializer.impl;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Header;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.handler.TransactionListenerException;
import biz.evtaro.control.storage.DictionaryWord;
import biz.evtaro.control.xml.serializer.SerializationException;
import biz.evtaro.control.xml.serializer.TransactionStreamSerializer;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XML11Serializer;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * A serializer class.
 */
public class TransactionStreamSerializerImpl extends TransactionStreamSerializer {

    private static final Logger logger = Logger.getLogger(TransactionStreamSerializerImpl.class);
    /**
     * The transaction being written; set by onTransaction before serialize runs and read only
     * during that call.
     */
    private Transaction transaction;

    /**
     * Writer over the per-call byte buffer; every write helper goes through it, and each
     * onTransaction call replaces it.
     */
    private Writer w;

    //*   Transaction strings

    private static final String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /**
     * The root start tag is left open so serializeHeader can append header attributes before
     * transactionHeaderEnd closes it.
     */
    private static final String transactionHeaderBegin = "<transaction xmlns=\"http://www.evtaro.ru/transaction/1.0\"";
    private static final String transactionHeaderEnd = ">";
    private static final String transactionFooter = "</transaction>\n";

    /**
     * Requires outputStream to be set and a non-null transaction with at least one event, or else
     * throws unchecked and writes nothing. An IOException is logged and rethrown as
     * TransactionListenerException.
     */
    public synchronized void onTransaction(Transaction transaction) throws TransactionListenerException {
        if (outputStream == null) throw new IllegalStateException("not initialized");
        if (transaction == null || transaction.getTransactionSize() == 0)
            throw new IllegalArgumentException("transaction");
        this.transaction = transaction;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            w = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        try {
            serialize();
            // Flushing moves the chars still held by the BufferedWriter into the buffer; without
            // it, toByteArray would miss the end of the document.
            w.flush();
            // The document reaches the output stream in a single write, and only after
            // serialization has fully succeeded.
            outputStream.write(os.toByteArray());
        } catch (IOException e) {
            logger.error("Cant't serialize transaction: " + e.getMessage(), e);
            throw new TransactionListenerException(e);
        }

    }

    @Override
    protected TransactionStreamSerializer newTransactionStreamSerializer() {
        return new TransactionStreamSerializerImpl();
    }

    /**
     * Writes the declaration, the open root tag, the header attributes, the closing '>', the
     * events and the end tag, in that order; one header id=7 and a bare event click give
     * ...<transaction xmlns=... id="7"><click/></transaction> and a newline.
     */
    private void serialize() throws IOException {
        w.write(xmlHeader);
        w.write(transactionHeaderBegin);
        serializeHeader(transaction);
        w.write(transactionHeaderEnd);
        serializeBody(transaction);
        w.write(transactionFooter);
    }

    private void serializeBody(Transaction transaction) throws IOException {
        Iterator i = transaction.getEventIterator();
        while (i.hasNext()) {
            Event e = (Event) i.next();
            serializeEvent(e);
        }
    }

    /**
     * The transaction is passed in as its Header. Keys are written as attribute names as they are,
     * and values are escaped by writeAttribute, so values must be non-null. An empty header adds
     * nothing.
     */
    private void serializeHeader(Header header) throws IOException {
        if (header == null)
            throw new IllegalArgumentException("header");
        if (header.getHeaderSize() == 0)
            return;
        Iterator i = header.getHeaderIterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            writeAttribute(key, header.getHeader(key));
        }
    }

    /**
     * Splits the name at its last colon: "net:click" gives <click family="net">, and "a:b:c" gives
     * family "a:b" with element c. A name ending in a colon leaves an empty element name and is
     * rejected.
     */
    private void serializeEvent(Event e) throws IOException {
        String eventName = e.getName();
        String family = null;
        String version = e.getVersion();
        int k = eventName.lastIndexOf(':');
        if (k >= 0) {
            family = eventName.substring(0, k);
            eventName = eventName.substring(k + 1);
        }
        if (eventName.length() == 0)
            throw new SerializationException("An event with an empty name");
        Map parameters = e.getParameters();
        w.write('<');
        w.write(eventName);
        if (family != null)
            writeAttribute("family", family);
        if (version != null)
            writeAttribute("version", version);
        // An event without parameters self-closes, so its end tag is written only when children
        // follow.
        if (parameters.size() == 0)
            w.write("/>");
        else
            w.write('>');
        if (parameters.size() > 0) {

            // Each parameter key becomes a child element name, taken in the map's iteration order.
            for (String name : (Set<String>) parameters.keySet()) {
                Object pOb = parameters.get(name);
                serializeParameter(name, pOb);
            }

            writeElementEnd(eventName);
        }
    }


    /**
     * Chooses the encoding by the value's runtime class. Boxed and primitive arrays of the same
     * kind get the same array type name, and any other class raises IllegalArgumentException.
     */
    private void serializeParameter(String name, Object pOb) throws IOException {
        if (pOb instanceof Integer || pOb instanceof Double || pOb instanceof Long || pOb instanceof String) {
            serializeSimpleTypeParameter(name, pOb);
        } else if (pOb instanceof Date) {
            // getTime()/1000 is a long, so a Date is written with type long as whole seconds: 1500
            // ms gives 1, and -1500 ms gives -1, since integer division truncates toward zero.
            serializeSimpleTypeParameter(name, ((Date) pOb).getTime() / 1000);
        } else if (pOb instanceof Integer[]) {
            serializeSimpleTypeArray(name, (Integer[]) pOb, SimpleType.INTEGER);
        } else if (pOb instanceof Long[]) {
            serializeSimpleTypeArray(name, (Long[]) pOb, SimpleType.LONG);
        } else if (pOb instanceof Double[]) {
            serializeSimpleTypeArray(name, (Double[]) pOb, SimpleType.DOUBLE);
        } else if (pOb instanceof String[]) {
            serializeSimpleTypeArray(name, (String[]) pOb, SimpleType.STRING);
        } else if (pOb instanceof int[]) {
            serializeIntArray(name, (int[]) pOb);
        } else if (pOb instanceof long[]) {
            serializeLongArray(name, (long[]) pOb);
        } else if (pOb instanceof double[]) {
            serializeDoubleArray(name, (double[]) pOb);
        } else if (pOb instanceof Collection) {
            serializeCollection(name, (Collection) pOb);
        } else if (pOb instanceof DictionaryWord) {
            serializeSimpleTypeParameter(name, pOb);
        } else if (pOb instanceof DictionaryWord[]) {
            serializeDictionaryWordArray(name, (DictionaryWord[]) pOb);
        } else {
            throw new IllegalArgumentException("Can't serialize parameter '" + name + "' of type: " + pOb.getClass().getName());
        }
    }

    /**
     * The type attribute comes from the value's class. Strings are escaped by an XML11Serializer
     * writing straight into w, and other values use toString, so a Double 1e10 appears as 1.0E10.
     * A SAXException is only logged, and the element is still closed.
     */
    private void serializeSimpleTypeParameter(String name, Object o) throws IOException {
        w.write('<');
        w.write(name);
        writeAttribute("type", simpleTypeString(determineObjectType(o)));
        w.write('>');
        if (o instanceof String) {
            ContentHandler ser = new XML11Serializer(w, new OutputFormat());
            try {
                ser.startDocument();
                char[] chars = new char[((String) o).length()];
                ((String) o).getChars(0, chars.length, chars, 0);
                ser.characters(chars, 0, chars.length);
                ser.endDocument();
            } catch (SAXException e) {
                logger.error("Error while serializing string", e);
            }
        } else {
            if (o instanceof DictionaryWord) {
                // A DictionaryWord is written as its numeric id, which is the form WordParser
                // reads back.
                o = ((DictionaryWord) o).id;
            }
            w.write(o.toString());
        }
        writeElementEnd(name);
    }

    /**
     * Each word becomes an item holding its id; an empty array leaves only the self-closed tag
     * from writeArray, hence the length check before the end tag.
     */
    private void serializeDictionaryWordArray(String name, DictionaryWord[] o) throws IOException {
        writeArray(name, o.length, arrayTypeString(SimpleType.DICTIONARY_WORD));
        if (o.length > 0) {
            for (DictionaryWord aO : o) {
                writeItem(aO);
            }
            writeElementEnd(name);
        }
    }

    /**
     * For int[]{3,4} the output is <p type="arrayOfInt" size="2"><item>3</item><item>4</item></p>.
     */
    private void serializeIntArray(String name, int[] o) throws IOException {
        writeArray(name, o.length, arrayTypeString(SimpleType.INTEGER));
        if (o.length > 0) {
            for (int i : o) {
                writeItem(i);
            }
            writeElementEnd(name);
        }
    }

    private void serializeLongArray(String name, long[] o) throws IOException {
        writeArray(name, o.length, arrayTypeString(SimpleType.LONG));
        if (o.length > 0) {
            for (long i : o) {
                writeItem(i);
            }
            writeElementEnd(name);
        }
    }

    private void serializeDoubleArray(String name, double[] o) throws IOException {
        writeArray(name, o.length, arrayTypeString(SimpleType.DOUBLE));
        if (o.length > 0) {
            for (double i : o) {
                writeItem(i);
            }
            writeElementEnd(name);
        }
    }


    /**
     * The type comes from the array class passed in, not from the items; a null item ends in a
     * NullPointerException inside writeItem.
     */
    private void serializeSimpleTypeArray(String name, Object[] o, SimpleType type) throws IOException {
        writeArray(name, o.length, arrayTypeString(type));
        if (o.length > 0) {
            for (Object aO : o) {
                writeItem(aO);
            }
            writeElementEnd(name);
        }
    }

    /**
     * Unlike arrays, a collection must be non-empty and hold items of one supported type:
     * determineType gives null for an empty collection and UNKNOWN for mixed items, and both raise
     * SerializationException. An accepted collection is non-empty, so the end tag is always
     * written.
     */
    private void serializeCollection(String name, Collection o) throws IOException {
        SimpleType type = determineType(o);
        if (type == null)
            throw new SerializationException("Cannot determine '" + name + "' parameter type");
        if (type == SimpleType.UNKNOWN)
            throw new SerializationException("Cannot serialize '" + name + "' parameter: type is not supported");
        writeArray(name, o.size(), arrayTypeString(type));
        for (Object aO : o) {
            writeItem(aO);
        }
        writeElementEnd(name);
    }


    /**
     * The first item fixes the type and any differing item gives UNKNOWN: [1, 2] gives INTEGER,
     * [1, 2L] gives UNKNOWN, and an empty collection gives null.
     */
    private SimpleType determineType(Collection collection) {
        SimpleType result = null;
        for (Object obj : collection) {
            SimpleType thisType = determineObjectType(obj);
            if (result == null)
                result = thisType;
            else if (!result.equals(thisType))
                return SimpleType.UNKNOWN;
        }
        return result;
    }

    /**
     * Null and any other class, Date included, give UNKNOWN, so a Date inside a collection cannot
     * be serialized.
     */
    private SimpleType determineObjectType(Object obj) {
        if (obj instanceof Double)
            return SimpleType.DOUBLE;
        else if (obj instanceof Integer)
            return SimpleType.INTEGER;
        else if (obj instanceof Long)
            return SimpleType.LONG;
        else if (obj instanceof String)
            return SimpleType.STRING;
        else if (obj instanceof DictionaryWord)
            return SimpleType.DICTIONARY_WORD;
        return SimpleType.UNKNOWN;
    }

    /**
     * These names match the keys registered in TypeParserFactory, so the parsing side finds a
     * TypeParser for each; UNKNOWN maps to null.
     */
    private String simpleTypeString(SimpleType type) {
        switch (type) {
            case INTEGER:
                return "int";
            case DOUBLE:
                return "double";
            case LONG:
                return "long";
            case STRING:
                return "string";
            case DICTIONARY_WORD:
                return "word";
            default:
                return null;
        }
    }

    /**
     * The array names likewise match the factory's arrayOf keys.
     */
    private String arrayTypeString(SimpleType type) {
        switch (type) {
            case INTEGER:
                return "arrayOfInt";
            case DOUBLE:
                return "arrayOfDouble";
            case LONG:
                return "arrayOfLong";
            case STRING:
                return "arrayOfString";
            case DICTIONARY_WORD:
                return "arrayOfWord";
            default:
                return null;
        }
    }

    /**
     * A string is escaped into its own StringWriter and then wrapped by writeElement, which writes
     * values raw. On SAXException the trace is printed, and whatever was buffered is still
     * written.
     */
    private void writeItem(Object o) throws IOException {
        if (o instanceof String) {
            StringWriter sw = new StringWriter();
            // escape the string into a buffer, then wrap it into an item element
            ContentHandler ser = new XML11Serializer(sw, new OutputFormat());
            try {
                ser.startDocument();
                char[] chars = new char[((String) o).length()];
                ((String) o).getChars(0, chars.length, chars, 0);
                ser.characters(chars, 0, chars.length);
                ser.endDocument();
            } catch (SAXException e) {
                e.printStackTrace();
            }
            writeElement("item", sw.getBuffer().toString());
        } else {
            if (o instanceof DictionaryWord)
                o = ((DictionaryWord) o).id;
            writeElement("item", o.toString());
        }
    }

    /**
     * For zero length the tag self-closes, so callers must then skip writeElementEnd.
     */
    private void writeArray(String name, int length, String type) throws IOException {
        w.write('<');
        w.write(name);
        writeAttribute("type", type);
        writeAttribute("size", String.valueOf(length));
        if (length == 0)
            w.write("/>");
        else
            w.write('>');
    }

    /**
     * The ampersand is replaced first so later entities are not escaped again: a<b becomes a&lt;b,
     * whereas replacing & last would give a&amp;lt;b. The name itself is not escaped.
     */
    private void writeAttribute(String name, String value) throws IOException {
        w.write(' ');
        w.write(name);
        w.write("=\"");
        w.write(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
        w.write("\"");
    }

    private void writeElement(String name, String value) throws IOException {
        writeElementStart(name);
        w.write(value);
        writeElementEnd(name);
    }

    private void writeElementStart(String name) throws IOException {
        w.write('<');
        w.write(name);
        w.write('>');
    }

    private void writeElementEnd(String name) throws IOException {
        w.write("</");
        w.write(name);
        w.write('>');
    }

    /**
     * UNKNOWN marks a value or a mixed collection with no type name; both type-string methods
     * return null for it.
     */
    enum SimpleType {
        UNKNOWN,
        INTEGER,
        LONG,
        DOUBLE,
        STRING,
        DICTIONARY_WORD
    }


}
