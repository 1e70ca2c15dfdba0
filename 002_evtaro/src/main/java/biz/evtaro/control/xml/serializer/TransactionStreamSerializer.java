package biz.evtaro.control.xml.serializer;

import biz.evtaro.control.handler.TransactionListener;

import java.io.OutputStream;

/**
 * Writes each transaction it receives as XML to an output stream. A serializer serves as a
 * prototype: {@link #newInstance(OutputStream)} gives a new serializer of the same kind.
 */
public abstract class TransactionStreamSerializer implements TransactionListener {

	/** The stream the transactions are written to. */
	protected OutputStream outputStream;

	/**
	 * Creates a serializer of the same kind as this one.
	 * 
	 * @param outputStream the stream to write to
	 * @return the new serializer
	 */
	public TransactionStreamSerializer newInstance(OutputStream outputStream) {
		TransactionStreamSerializer serializer = newTransactionStreamSerializer();
		serializer.outputStream = outputStream;
		return serializer;
	}

	/**
	 * @return a new serializer of the same kind, without a stream
	 */
	protected abstract TransactionStreamSerializer newTransactionStreamSerializer();
}
