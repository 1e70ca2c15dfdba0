package biz.evtaro.control.transport.ssl;

/**
 * Failure to set up a secure session on a socket.
 */
public class SSLManagerException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the description of the failure
	 */
	public SSLManagerException(String message) {
		super(message);
	}

	/**
	 * @param message the description of the failure
	 * @param cause the exception that caused it
	 */
	public SSLManagerException(String message, Throwable cause) {
		super(message, cause);
	}
}
