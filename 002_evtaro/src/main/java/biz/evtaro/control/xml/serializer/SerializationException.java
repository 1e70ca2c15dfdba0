package biz.evtaro.control.xml.serializer;

import java.io.IOException;

/**
 * A transaction holds something that cannot be written as XML.
 */
public class SerializationException extends IOException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message what cannot be written
	 */
	public SerializationException(String message) {
		super(message);
	}
}
