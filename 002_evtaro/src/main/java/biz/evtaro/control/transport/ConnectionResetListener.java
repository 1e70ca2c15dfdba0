package biz.evtaro.control.transport;

/**
 * Told when a connection to the server is lost.
 */
public interface ConnectionResetListener {

	/**
	 * @param connection the connection that was lost, or null when it is not known
	 */
	void onConnectionReset(Connection connection);
}
