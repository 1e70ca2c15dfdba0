package biz.evtaro.control.handler;

/**
 * A plugin could not handle an event. Unchecked: it leaves event handlers that declare nothing.
 */
public class EventHandlerException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message what went wrong
	 */
	public EventHandlerException(String message) {
		super(message);
	}

	/**
	 * @param cause the failure
	 */
	public EventHandlerException(Throwable cause) {
		super(cause);
	}
}
