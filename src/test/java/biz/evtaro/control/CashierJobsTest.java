package biz.evtaro.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import biz.evtaro.control.entities.Account;
import biz.evtaro.control.entities.Customer;
import biz.evtaro.control.entities.Error;
import biz.evtaro.control.entities.Mark;
import biz.evtaro.control.entities.PaymentUtm5;
import biz.evtaro.control.entities.Processing;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.gui.PluginBrowser;
import biz.evtaro.control.handler.impl.EventDispatcher;
import biz.evtaro.control.plugin.GeneralGuiPlugin;
import biz.evtaro.control.plugin.GuiPlugin;
import biz.evtaro.control.plugin.GuiPluginManager;
import biz.evtaro.control.plugin.gui.payments_report.PaymentsReport;
import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.core.CoreServer;

/**
 * The cashier's jobs through the plugins as the main class joins them, against the core
 * stand-in: search a customer, take a payment, see it in the payments report.
 */
class CashierJobsTest {

	private CoreServer server;
	private Storage storage;
	private EventDispatcher dispatcher;
	private GuiPluginManager gui;

	@BeforeEach
	void connect() throws Exception {
		server = CoreServer.start(0);
		StorageImpl.init();
		storage = StorageImpl.getInstance();
		dispatcher = new EventDispatcher(storage);
		gui = ControlCenter.initPlugins(dispatcher, storage, UrfaManagerImpl.getInstance());
		UrfaManagerImpl.getInstance().connect("127.0.0.1", server.getPort(), "cashier", "cashier");
	}

	@AfterEach
	void disconnect() throws Exception {
		UrfaManagerImpl.getInstance().disconnect();
		server.stop();
	}

	/**
	 * Sends the events in one transaction and waits for the first stored entity of the type
	 * that matches.
	 */
	private <T extends Entity> T send(Class<T> type, Predicate<T> match, Event... events) throws Exception {
		BlockingQueue<T> seen = new LinkedBlockingQueue<T>();
		storage.addListener(type, 7, e -> seen.add(type.cast(e.getObject())));
		Transaction t = new Transaction();
		for (Event e : events) {
			t.addEvent(e);
		}
		dispatcher.onTransaction(t);
		for (T entity; (entity = seen.poll(10, TimeUnit.SECONDS)) != null;) {
			if (match.test(entity)) {
				return entity;
			}
		}
		return null;
	}

	private static Event search(String operation, String login) {
		Event e = new Event("evtaro:user:required_customers", "1.0");
		e.setParameter("fields", new Vector<String>(List.of("login")));
		e.setParameter("operations", new Vector<String>(List.of(operation)));
		e.setParameter("values", new Vector<String>(List.of(login)));
		return e;
	}

	private Mark pay(long account, long customer, long currency, double value, String mark) throws Exception {
		Event e = new Event("evtaro:business:new_payment", "1.0");
		e.setParameter("account_id", account);
		e.setParameter("customer_id", customer);
		e.setParameter("currency_id", currency);
		e.setParameter("method", 1L);
		e.setParameter("value", value);
		e.setParameter("comment", "");
		e.setParameter("admin_comment", "test");
		e.setParameter("draft", "");
		e.setParameter("mark", mark);
		return send(Mark.class, m -> mark.equals(m.id), e);
	}

	@Test
	void searchFindsTheSeededCustomerByPartOfItsLogin() throws Exception {
		List<String> logins = new ArrayList<String>();
		storage.addListener(Customer.class, 7, e -> logins.add(((Customer) e.getObject()).login));
		Customer alice = send(Customer.class, c -> true, search("CONTAINS", "LIC"));
		EventQueue.invokeAndWait(() -> { });
		assertEquals("Alice Smith", alice.name);
		assertEquals(List.of("alice"), logins);
	}

	@Test
	void refusedSearchIsStoredAsAnErrorWithItsDescription() throws Exception {
		Error error = send(Error.class, e -> true, search("EQUALS", "alice"));
		assertTrue(error.description.contains("Invalid comparison operation"), error.description);
	}

	@Test
	void paymentRaisesTheBalanceAndTheNextPaymentTabSeesIt() throws Exception {
		assertNotNull(pay(4L, 3L, 840L, 2.0, "pay-1"));
		assertEquals(560.0, server.getData().find("account", "id", 4).getDouble("balance"), 1e-9);

		Event accounts = new Event("evtaro:business:required_accounts", "1.0");
		accounts.setParameter("customer_id", 3L);
		Account account = send(Account.class, a -> a.id == 4, accounts);
		assertEquals(560.0, account.balance, 1e-9);
		assertEquals("Carol office", account.name);
	}

	@Test
	void reportOverAPeriodListsThePaymentsAndTheirTotal() throws Exception {
		assertNotNull(pay(1L, 1L, 978L, 1.5, "pay-2"));
		assertNotNull(pay(1L, 1L, 978L, 2.0, "pay-3"));
		PaymentsReport report = null;
		for (GeneralGuiPlugin p : gui.getGeneralPlugins()) {
			if (p instanceof PaymentsReport) {
				report = (PaymentsReport) p;
			}
		}
		report.setBrowser(new PluginBrowser() {
			public void switchTo(GuiPlugin plugin) { }
			public void switchTo(GuiPlugin plugin, Event event) { }
			public void openChild(GuiPlugin parent, String name, JComponent activity) { }
			public void addActivity() { }
			public void removeActivity() { }
		});
		JComponent root = report.getRootComponent();
		// Create asks for the payments of the chooser's default span: today so far. The Swing
		// thread is then held a while, so the report's storage events come after it has finished.
		EventQueue.invokeAndWait(() -> {
			find(root, AbstractButton.class, b -> "Create".equals(b.getText())).doClick();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		JLabel summary = null;
		for (long end = System.currentTimeMillis() + 10000; summary == null && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			summary = find(root, JLabel.class, l -> String.valueOf(l.getText()).contains("Total:"));
		}
		assertNotNull(summary);
		assertEquals("<html>Total: " + NumberFormat.getNumberInstance().format(3.5) + " €</html>", summary.getText());
		JTable table = find(root, JTable.class, t -> true);
		assertEquals(2, table.getRowCount());
		assertEquals("alice", table.getValueAt(0, 0));
		// Each row keeps its account, and the report's progress holds both of its payments.
		List<Long> accounts = new ArrayList<Long>();
		for (Object p : storage.getEntities(Processing.class).next().data) {
			accounts.add(((PaymentUtm5) p).account);
		}
		assertEquals(List.of(1L, 1L), accounts);
	}

	private static <T extends Component> T find(Component c, Class<T> type, Predicate<T> match) {
		if (type.isInstance(c) && match.test(type.cast(c))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
