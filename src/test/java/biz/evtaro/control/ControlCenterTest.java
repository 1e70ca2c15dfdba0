/*
 * Drives the plugins that ControlCenter.initPlugins registers with an EventDispatcher by handing
 * the dispatcher transactions built here, and watches the shared Storage through listeners that
 * feed blocking queues. Each test gets its storage from storage() and registers a listener before
 * dispatching. It then polls the queue with a ten-second limit, because listeners hear of a change
 * only after the dispatcher has handled the transaction. The first test runs against a CoreServer
 * on a free port and stops it in finally.
 */
package biz.evtaro.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import biz.evtaro.control.entities.Customer;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.handler.impl.EventDispatcher;
import biz.evtaro.control.settings.Connection;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import stubs.core.CoreServer;

/**
 * The control centre's plugins as its main class joins them: events go through the dispatcher
 * to the plugins that declare them, and the storage listeners see the result.
 */
class ControlCenterTest {

	/**
	 * Runs StorageImpl.init before getInstance, as each test here does, so the instance is set up
	 * before the dispatcher and plugins are given it.
	 */
	private static Storage storage() {
		StorageImpl.init();
		return StorageImpl.getInstance();
	}

	/**
	 * Events are added in argument order, so a failing event can be placed after one that would
	 * otherwise be stored.
	 */
	private static Transaction transaction(Event... events) {
		Transaction t = new Transaction();
		for (Event e : events) {
			t.addEvent(e);
		}
		return t;
	}

	/**
	 * Builds the connect event for the loopback host and the given port, so it reaches the
	 * CoreServer this test started.
	 */
	private static Event connect(int port, String login, String password) {
		Event e = new Event("evtaro:sys:connect", "1.0");
		e.setParameter("server_host", "127.0.0.1");
		e.setParameter("server_port", port);
		e.setParameter("login", login);
		e.setParameter("password", password);
		return e;
	}

	@Test
	void cashierConnectsThroughConnectionPluginAndAWrongPasswordIsRejected() throws Exception {
		// Port 0 lets CoreServer take a free port, which getPort reads back for the connect
		// events.
		CoreServer server = CoreServer.start(0);
		try {
			Storage storage = storage();
			EventDispatcher dispatcher = new EventDispatcher(storage);
			ControlCenter.initPlugins(dispatcher, storage, UrfaManagerImpl.getInstance());
			BlockingQueue<Connection> changes = new LinkedBlockingQueue<Connection>();
			// The listener queues each Connection it hears of, so the refused attempt and the
			// accepted one are read back in order.
			storage.addListener(Connection.class, 7, e -> changes.add((Connection) e.getObject()));

			dispatcher.onTransaction(transaction(connect(server.getPort(), "cashier", "wrong")));
			// poll returns null if nothing is stored within ten seconds, and assertNotNull turns
			// that into a failure.
			Connection rejected = changes.poll(10, TimeUnit.SECONDS);
			assertNotNull(rejected);
			assertEquals(0, rejected.state);
			assertEquals(3, rejected.error_code); // the connect window's "access rejected"

			dispatcher.onTransaction(transaction(connect(server.getPort(), "cashier", "cashier")));
			Connection connected = changes.poll(10, TimeUnit.SECONDS);
			assertNotNull(connected);
			assertEquals(1, connected.state);
			assertEquals("cashier", connected.login);
			assertEquals(server.getPort(), connected.server_port);
		} finally {
			// Stopped in finally so a failing assertion does not leave the server running for
			// later tests.
			server.stop();
		}
	}

	@Test
	void eventsGoToThePluginOfTheirIdAndAreCommittedOrRolledBack() throws Exception {
		Storage storage = storage();
		EventDispatcher dispatcher = new EventDispatcher(storage);
		ControlCenter.initPlugins(dispatcher, storage, UrfaManagerImpl.getInstance());
		BlockingQueue<Customer> added = new LinkedBlockingQueue<Customer>();
		// Type 1 only: this listener hears of customers being added, so a customer that survived a
		// rollback would show up in this queue.
		storage.addListener(Customer.class, 1, e -> added.add((Customer) e.getObject()));

		// CustomerPlugin stores the customer without committing: the dispatcher commits.
		Event customer = new Event("evtaro:user:customer", "1.0");
		customer.setParameter("id", 7L);
		customer.setParameter("login", "dave");
		dispatcher.onTransaction(transaction(customer));
		Customer stored = added.poll(10, TimeUnit.SECONDS);
		assertNotNull(stored);
		assertEquals(7L, stored.id);
		assertEquals("dave", stored.login);

		// A handler's EventHandlerException (no server_host) rolls the whole transaction back.
		Event other = new Event("evtaro:user:customer", "1.0");
		other.setParameter("id", 8L);
		Event broken = new Event("evtaro:sys:modified_connection", "1.0");
		broken.setParameter("server_port", 1);
		// The id 8 customer comes before the failing event in the same transaction, so its absence
		// later shows that the rollback undid work already done.
		dispatcher.onTransaction(transaction(other, broken));
		Event next = new Event("evtaro:user:customer", "1.0");
		next.setParameter("id", 9L);
		dispatcher.onTransaction(transaction(next)); // handled in order, after the broken one
		// Had id 8 been committed, the queue would give it before 9 and this would fail. Receiving
		// 9 also means the broken transaction is over, so the selects below see its outcome.
		assertEquals(9L, added.poll(10, TimeUnit.SECONDS).id);
		assertFalse(storage.select(Customer.class, "id=8").hasNext());
		assertEquals("dave", storage.select(Customer.class, "id=7").next().login);
	}
}
