package biz.evtaro.control.xml.parser.impl;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/** Класс осуществляет поток данных для разбора XML
 * 
 *
 */
public class XmlInputStream
	extends FilterInputStream
{
	
	/** Признак, указывающий, что в базовом потоке не обнаружен возврат значения -1
	 * В этом случае, его можно инициализировать заново;
	 */
	protected boolean valid = true;
	
	/** Признак, указывающий, что поток завершается после окончания данной транзакции
	 * Берется из возврата значения 0 базовым потоком.
	 */
	protected boolean eos = false;
	
	private static final Logger LOG = Logger.getLogger(XmlInputStream.class);

	public XmlInputStream(InputStream in) {
		super(in);
	}

	@Override
	public void close() {
		// do nothing
	}

	/**
	 * @see java.io.FilterInputStream#read()
	 */
	@Override
	public int read() throws IOException {
		if (!valid || eos)
			return -1; // a call is in an illegal state
		int value = super.read();
		// If value is -1, it is an invalidation of this stream
		if (value == -1) {
			LOG.info("invalidating input stream");
			valid = false;
			value = -1;
		}
		// If value is 0, it is an end of XML stream
		if (value == 0) {
			LOG.debug("sending end of stream");
			eos = true;
			value = -1; // end of stream indication
		}
		return value;
	}

	/**
	 * @see java.io.FilterInputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] buf, int off, int len) throws IOException {
		LOG.debug("read(buf, " + off + ", " + len + ")");
		if (!valid || eos)
			return -1;
		
		int i = 0;
		for (; i < len; i++) {
			int b = read();
			switch (b) {
			case -1 : LOG.debug("end of stream detected");
				        break;
			default: buf[off + i] = (byte) b;
			}
			if (b == -1)
				break;
		}
		LOG.debug("bulk read returns " + i);
		return (i == 0 && len > 0) ? -1 : i;
	}
	
	/** Returns true if the stream has not been invalidated and can
	 * be initialized again.
	 */
	public boolean valid() {
		return valid;
	}
	
	/** Resets an end-of-stream indicator to let the stream return
	 * data again.
	 */
	public void resetEos() {
		eos = false;
	}
}
