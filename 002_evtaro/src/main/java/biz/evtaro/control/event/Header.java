package biz.evtaro.control.event;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Named string values that travel with a transaction: the attributes of its XML element.
 */
public class Header {
	private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();

	/**
	 * @return the number of headers
	 */
	public int getHeaderSize() {
		return headers.size();
	}

	/**
	 * @return the header names in the order they were first set
	 */
	public Iterator<String> getHeaderIterator() {
		return headers.keySet().iterator();
	}

	/**
	 * @param name the header name
	 * @return its value, or null
	 */
	public String getHeader(String name) {
		return headers.get(name);
	}

	/**
	 * @param name the header name
	 * @param value its value
	 */
	public void setHeader(String name, String value) {
		headers.put(name, value);
	}
}
