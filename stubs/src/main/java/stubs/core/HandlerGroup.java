/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

/**
 * The handlers of one area (session, cashier, tray, admin…). {@link CoreServer#groups()} lists
 * every group; each registers its functions with the roles that may call them.
 */
public interface HandlerGroup {

	/**
	 * @param registry where to register the handlers
	 */
	void register(Registry registry);
}
