package biz.evtaro.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import biz.evtaro.TestGui;
import biz.evtaro.control.entities.CurrencyType;
import biz.evtaro.control.entities.Error;
import biz.evtaro.control.entities.PaymentMethod;
import biz.evtaro.control.entities.PaymentUtm5;
import biz.evtaro.control.entities.Processing;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.gui.PluginBrowser;
import biz.evtaro.control.handler.impl.EventDispatcher;
import biz.evtaro.control.plugin.GeneralGuiPlugin;
import biz.evtaro.control.plugin.GuiPlugin;
import biz.evtaro.control.plugin.GuiPluginManager;
import biz.evtaro.control.plugin.gui.customers_cashier.Customers;
import biz.evtaro.control.plugin.gui.payments_report.PaymentsReport;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.table.MapTableModel;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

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
	/** The payment forms the customer list opens, as the main window is handed them. */
	private final BlockingQueue<JComponent> forms = new LinkedBlockingQueue<JComponent>();
	private final PluginBrowser browser = new PluginBrowser() {
		public void switchTo(GuiPlugin plugin) { }
		public void switchTo(GuiPlugin plugin, Event event) { }
		public void openChild(GuiPlugin parent, String name, JComponent activity) { forms.add(activity); }
		public void addActivity() { }
		public void removeActivity() { }
	};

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
	 * Types the text into the customer list's filter field, as a cashier does, and waits for the
	 * rows its filtering brings.
	 */
	private JTable search(String text) throws Exception {
		Customers customers = plugin(Customers.class);
		customers.setBrowser(browser);
		JComponent root = customers.getRootComponent();
		EventQueue.invokeAndWait(() -> find(root, JTextField.class, f -> true).setText(text));
		JTable table = find(root, JTable.class, t -> true);
		return waitFor(() -> table.getRowCount() > 0 ? table : null);
	}

	/**
	 * Double-clicks the first customer found, fills the payment form it opens and presses OK;
	 * true once the form closes on the core's mark of the payment.
	 */
	private boolean pay(JTable customers, long account, long currency, double value) throws Exception {
		EventQueue.invokeAndWait(() -> {
			customers.setRowSelectionInterval(0, 0);
			customers.dispatchEvent(new MouseEvent(customers, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		});
		JComponent form = forms.poll(10, TimeUnit.SECONDS);
		choose(form, o -> o.equals(account));
		choose(form, o -> o instanceof CurrencyType && ((CurrencyType) o).id == currency);
		choose(form, o -> o instanceof PaymentMethod && ((PaymentMethod) o).id == 1);
		CountDownLatch closed = new CountDownLatch(1);
		form.addPropertyChangeListener("shellState", e -> closed.countDown());
		EventQueue.invokeAndWait(() -> {
			find(form, JFormattedTextField.class, f -> true).setText(new DecimalFormat("0.00").format(value));
			find(form, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		return closed.await(10, TimeUnit.SECONDS);
	}

	/**
	 * Waits for one of the form's combos to offer a matching item and selects it.
	 */
	private static void choose(Component form, Predicate<Object> item) throws Exception {
		waitFor(() -> find(form, JComboBox.class, c -> {
			for (int i = 0; i < c.getItemCount(); i++) {
				if (item.test(c.getItemAt(i))) {
					c.setSelectedIndex(i);
					return true;
				}
			}
			return false;
		}));
	}

	private static <T> T waitFor(Supplier<T> found) throws Exception {
		T t = null;
		for (long end = System.currentTimeMillis() + 10000; t == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			t = found.get();
		}
		return t;
	}

	private <T> T plugin(Class<T> type) {
		for (GeneralGuiPlugin p : gui.getGeneralPlugins()) {
			if (type.isInstance(p)) {
				return type.cast(p);
			}
		}
		return null;
	}

	@Test
	void searchFindsTheSeededCustomerByPartOfItsLogin() throws Exception {
		JTable table = search("LIC");
		// Any more rows of the same answer would come within this.
		Thread.sleep(200);
		assertEquals(1, table.getRowCount());
		Map<String, Object> alice = ((MapTableModel) table.getModel()).getRow(0);
		assertEquals("alice", alice.get("login"));
		assertEquals("Alice Smith", alice.get("name"));
	}

	@Test
	void refusedSearchIsStoredAsAnErrorWithItsDescription() throws Exception {
		// The customer list asks only for CONTAINS, so the refused request is built here.
		BlockingQueue<Error> errors = new LinkedBlockingQueue<Error>();
		storage.addListener(Error.class, 7, e -> errors.add((Error) e.getObject()));
		Event e = new Event("evtaro:user:required_customers", "1.0");
		e.setParameter("fields", new Vector<String>(List.of("login")));
		e.setParameter("operations", new Vector<String>(List.of("EQUALS")));
		e.setParameter("values", new Vector<String>(List.of("alice")));
		Transaction t = new Transaction();
		t.addEvent(e);
		dispatcher.onTransaction(t);
		Error error = errors.poll(10, TimeUnit.SECONDS);
		assertTrue(error.description.contains("Invalid comparison operation"), error.description);
	}

	@Test
	void paymentFromTheFormRaisesTheBalance() throws Exception {
		assertTrue(pay(search("carol"), 4L, 840L, 2.0));
		assertEquals(560.0, server.getData().find("account", "id", 4).getDouble("balance"), 1e-9);
	}

	@Test
	void reportOverAPeriodListsThePaymentsAndTheirTotal() throws Exception {
		JTable alice = search("alice");
		assertTrue(pay(alice, 1L, 978L, 1.5));
		assertTrue(pay(alice, 1L, 978L, 2.0));
		PaymentsReport report = plugin(PaymentsReport.class);
		report.setBrowser(browser);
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
		JLabel summary = waitFor(() -> find(root, JLabel.class, l -> String.valueOf(l.getText()).contains("Total:")));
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

	@Test
	void theCustomerListStillOpensAfterEveryColumnWasHidden() throws Exception {
		JComponent root = plugin(Customers.class).getRootComponent();
		MapTableModel model = (MapTableModel) find(root, JTable.class, t -> true).getModel();
		EventQueue.invokeAndWait(() -> {
			for (String id : model.getAllColumns().keySet()) {
				model.setColumnVisible(id, false);
			}
		});
		// the next start builds the list from the layout saved on the way
		gui = ControlCenter.initPlugins(dispatcher, storage, UrfaManagerImpl.getInstance());
		JComponent again = plugin(Customers.class).getRootComponent();
		assertEquals(0, find(again, JTable.class, t -> true).getColumnCount());
	}

	private static <T> T find(Component c, Class<T> type, Predicate<T> match) {
		return TestGui.find(c, type).stream().filter(match).findFirst().orElse(null);
	}
}
