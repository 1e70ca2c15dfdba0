package biz.evtaro.control.transport.urfa;

/**
 * Starts calls of server functions; every function wrapper takes one.
 */
public interface UrfaManager {

	/**
	 * Starts a call of a server function on a free connection.
	 * 
	 * @param functionId the function id
	 * @return the call, to put the arguments to, invoke, read the results from and close
	 * @throws UrfaManagerException when no connection is available or the function is not
	 *             permitted
	 */
	UrfaInvocation startInvocation(int functionId) throws UrfaManagerException;
}
