package biz.evtaro.control.transport.urfa;

/**
 * Failure of a URFA operation: connecting, exchanging packets or reading a value.
 */
public class UrfaException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the description of the failure
	 */
	public UrfaException(String message) {
		super(message);
	}

	/**
	 * @param message the description of the failure
	 * @param cause the exception that caused it
	 */
	public UrfaException(String message, Throwable cause) {
		super(message, cause);
	}
}
