package biz.evtaro.control.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import biz.evtaro.control.entities.Account;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.settings.Connection;
import biz.evtaro.control.settings.TimeZoneSettings;
import biz.evtaro.control.storage.impl.ScheduleExecutorImpl;
import biz.evtaro.control.storage.impl.StorageImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StorageTest {

	/** Listeners run on the Swing event thread: wait until it has run what commit queued. */
	private static void flushEvents() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void selectFindsAddedEntitiesAndListenersGetChangesAfterCommit() throws Exception {
		StorageImpl.init();
		Storage storage = StorageImpl.getInstance();
		List<Integer> events = new ArrayList<Integer>();
		storage.addListener(Account.class, 7, e -> events.add(e.getEventType()));
		Account account = new Account();
		account.id = 5;
		Account other = new Account();
		other.id = 6;
		storage.add(account);
		storage.add(other);
		Connection connection = new Connection("o'hara", 11758, "cashier", "");
		storage.add(connection);
		storage.add(new Connection("o'hara", 1, "", ""));

		Iterator<Account> found = storage.select(Account.class, "id=5");
		assertSame(account, found.next());
		assertFalse(found.hasNext());
		Iterator<Connection> byHost = storage.select(Connection.class, "server_host='o''hara' and server_port=11758");
		assertSame(connection, byHost.next());
		assertFalse(byHost.hasNext());

		flushEvents();
		assertEquals(List.of(), events);
		storage.commit();
		flushEvents();
		assertEquals(List.of(1, 1), events);

		account.name = "renamed";
		account.modify();
		storage.remove(account);
		storage.commit();
		flushEvents();
		assertEquals(List.of(1, 1, 2, 4), events);
		assertFalse(storage.select(Account.class, "id=5").hasNext());
	}

	@Test
	void savedSettingsAreReadBackByANewStorage() throws Exception {
		// settings.xml lies in the working directory; keep a file that is already there
		File file = new File("settings.xml");
		File kept = new File("settings.xml.test-kept");
		if (file.exists()) {
			Files.move(file.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		try {
			StorageImpl.init();
			Storage storage = StorageImpl.getInstance();
			Connection older = new Connection("a <&> \"b\"\n", 11758, "cashier", "secret");
			older.modified = 2;
			Connection newer = new Connection("127.0.0.1", 11759, "admin", "");
			newer.modified = 1;
			newer.state = 1;
			TimeZoneSettings zone = new TimeZoneSettings();
			zone.timeZoneId = "Europe/Moscow";
			storage.add(older);
			storage.add(newer);
			storage.add(zone);
			storage.add(new Account());
			((StorageImpl)storage).saveSettings();
			assertTrue(file.exists());

			StorageImpl.init();
			storage = StorageImpl.getInstance();
			Iterator<Connection> connections = storage.select(Connection.class, "order by modified");
			Connection first = connections.next();
			Connection second = connections.next();
			assertFalse(connections.hasNext());
			assertNotSame(newer, first);
			assertEquals(List.of("127.0.0.1", 11759, "admin", "", 1, 1L),
					List.of(first.server_host, first.server_port, first.login, first.password, first.state, first.modified));
			assertEquals(List.of(older.server_host, 11758, "cashier", "secret", 0, 2L),
					List.of(second.server_host, second.server_port, second.login, second.password, second.state, second.modified));
			assertEquals("Europe/Moscow", storage.select(TimeZoneSettings.class, "").next().timeZoneId);
			assertFalse(storage.getEntities(Account.class).hasNext());
		} finally {
			file.delete();
			if (kept.exists()) {
				Files.move(kept.toPath(), file.toPath());
			}
		}
	}

	@Test
	void scheduleExecutorSendsAStoredScheduledTransaction() throws Exception {
		StorageImpl.init();
		Storage storage = StorageImpl.getInstance();
		ScheduledTransaction scheduled = new ScheduledTransaction();
		scheduled.scheduler_mask = "every 1s";
		scheduled.transaction = new Transaction();
		scheduled.transaction.addEvent(new Event("evtaro:sys:ping", "1.0"));
		storage.add(scheduled);
		BlockingQueue<Transaction> sent = new ArrayBlockingQueue<Transaction>(10);
		Thread executor = new Thread(new ScheduleExecutorImpl(t -> sent.add(t), storage));
		executor.start();
		try {
			assertSame(scheduled.transaction, sent.poll(5, TimeUnit.SECONDS));
		} finally {
			executor.interrupt();
		}
	}
}
