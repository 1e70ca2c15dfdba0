/*
 * Logs the UrfaManagerImpl singleton into a CoreServer started once for the class, checks which
 * functions the login permits, and checks that calls the core refuses leave the connection pool
 * usable. Each test disconnects in finally. The second test also puts back the core's role and the
 * manager's settings, since both outlive the test.
 */
package biz.evtaro.control.transport.urfa.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import biz.evtaro.control.transport.urfa.UrfaInvocationException;
import biz.evtaro.control.transport.urfa.UrfaManagerException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetTrafficCollectorsList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.core.CoreServer;
import stubs.core.Row;

/**
 * Login and calls through the manager against the core stand-in.
 */
class UrfaManagerImplTest {

	private static CoreServer server;
	/**
	 * The same singleton in every test, so state left by one test reaches the next.
	 */
	private final UrfaManagerImpl manager = UrfaManagerImpl.getInstance();

	@BeforeAll
	static void startCore() throws Exception {
		server = CoreServer.start(0);
	}

	@AfterAll
	static void stopCore() {
		server.stop();
	}

	@Test
	void loginLoadsPermittedFunctionsAndRefusesOthers() throws Exception {
		manager.connect("127.0.0.1", server.getPort(), "cashier", "cashier");
		try {
			assertTrue(manager.isPermitted(0x440A));
			// Function 0 is not permitted, and starting an invocation of it throws instead of
			// reaching the core.
			assertFalse(manager.isPermitted(0));
			assertThrows(UrfaManagerException.class, () -> manager.startInvocation(0));
		} finally {
			manager.disconnect();
		}
	}

	@Test
	void refusedCallFailsAndThePoolStaysUsable() throws Exception {
		// A call that left its connection out of the pool would make the sixth call wait.
		manager.init(3, 5, 5000);
		manager.connect("127.0.0.1", server.getPort(), "admin", "admin");
		Row admin = server.getData().find("sysuser", "login", "admin");
		try {
			// The role is taken away on the core after connect: the core refuses the call.
			admin.set("role", "none");
			// Six refused calls in a row, each expected to throw UrfaInvocationException.
			for (int i = 0; i < 6; i++) {
				assertThrows(UrfaInvocationException.class, () -> new UrfaGetTrafficCollectorsList(manager).call());
			}
			admin.set("role", "admin");
			UrfaGetTrafficCollectorsList collectors = new UrfaGetTrafficCollectorsList(manager);
			collectors.call();
			// The same call succeeds once the role is back, so the refusals left the manager
			// usable.
			assertEquals("Border router", collectors.getName1()[0]);
		} finally {
			admin.set("role", "admin");
			manager.disconnect();
			manager.init(3, 5, UrfaManagerImpl.DEFAULT_WAIT_TIME);
		}
	}
}
