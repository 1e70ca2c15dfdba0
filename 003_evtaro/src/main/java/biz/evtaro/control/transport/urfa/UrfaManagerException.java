package biz.evtaro.control.transport.urfa;

/**
 * Failure of the connection manager: connecting, the connection pool or a refused function. The
 * message is kept as given (callers tell failures apart by it, e.g. "Access rejected"), and the
 * exception that caused it is available through {@link #getInnerException()}.
 */
public class UrfaManagerException extends UrfaException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the description of the failure
	 */
	public UrfaManagerException(String message) {
		super(message);
	}

	/**
	 * @param message the description of the failure
	 * @param cause the exception that caused it
	 */
	public UrfaManagerException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @return the exception that caused this one, or null
	 */
	public Throwable getInnerException() {
		return getCause();
	}
}
