package biz.evtaro.control.handler;

/**
 * A {@link TransactionListener} could not take a transaction.
 */
public class TransactionListenerException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * @param cause the failure
	 */
	public TransactionListenerException(Throwable cause) {
		super(cause);
	}
}
