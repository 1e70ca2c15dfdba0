/*
 * Checks StorageImpl's select, add, modify, remove and commit together with a listener, whose
 * calls come on the Swing thread and only after commit.
 */
package biz.evtaro.control.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import biz.evtaro.control.entities.Account;
import biz.evtaro.control.storage.impl.StorageImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
		// The listener records each event's type, and a mask of 7 lets it see all three types that
		// follow.
		storage.addListener(Account.class, 7, e -> events.add(e.getEventType()));
		Account account = new Account();
		account.id = 5;
		Account other = new Account();
		other.id = 6;
		storage.add(account);
		storage.add(other);

		Iterator<Account> found = storage.select(Account.class, "id=5");
		assertSame(account, found.next());
		assertFalse(found.hasNext());

		flushEvents();
		// Adds alone send nothing, even once queued Swing work has run.
		assertEquals(List.of(), events);
		storage.commit();
		flushEvents();
		assertEquals(List.of(1, 1), events);

		account.name = "renamed";
		account.modify();
		storage.remove(account);
		storage.commit();
		flushEvents();
		// The two adds gave 1 each; the rename then gave 2 and the removal gave 4, in call order.
		assertEquals(List.of(1, 1, 2, 4), events);
		assertFalse(storage.select(Account.class, "id=5").hasNext());
	}
}
