package biz.evtaro.control.transport.urfa;

/**
 * Failure of one remote call: the server refused it, or sending the arguments or reading the
 * results failed.
 */
public class UrfaInvocationException extends UrfaException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the description of the failure
	 */
	public UrfaInvocationException(String message) {
		super(message);
	}

	/**
	 * @param message the description of the failure
	 * @param cause the exception that caused it
	 */
	public UrfaInvocationException(String message, Throwable cause) {
		super(message, cause);
	}
}
