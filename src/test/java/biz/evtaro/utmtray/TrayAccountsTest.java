/*
 * Runs the tray's Accounts and Tariffs tabs against a CoreServer through the shared
 * UrfaManagerImpl singleton, switching logins where needed, and checks both what the panels show
 * and the rows the server holds afterwards. Each test lays a tab out with open, clicks its buttons
 * on the event thread, gets the dialog a click opens with dialog, presses OK with ok and waits
 * with closed until the dialog is gone. stop disposes the frame, disconnects and stops the server.
 * Every test needs a display.
 */
package biz.evtaro.utmtray;

import static biz.evtaro.TestGui.find;
import static biz.evtaro.TestGui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import biz.evtaro.TestGui;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.UrfaManagerException;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmtray.gui.main.accounts.AccountsTab;
import biz.evtaro.utmtray.gui.main.ff.FFDialog;
import biz.evtaro.utmtray.gui.main.pp.PrepaidPayments;
import biz.evtaro.utmtray.gui.main.tariffs.TariffDialog;
import biz.evtaro.utmtray.gui.main.tariffs.TariffHistory;
import biz.evtaro.utmtray.gui.main.tariffs.TariffsTab;
import biz.evtaro.utmtray.gui.main.vs.VSDialog;
import biz.evtaro.utmtray.gui.model.dialog.DialogModel;
import biz.evtaro.utmtray.gui.model.tab.TabPanel;
import biz.evtaro.utmutils.control.Utils;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import stubs.core.CoreServer;
import stubs.core.Row;

/**
 * The tray's Accounts and Tariffs tabs through the tray's classes against the core stand-in,
 * logged in as carol (accounts 3, balance 0 and Internet off, and 4, balance 500; every
 * interface permission).
 */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
class TrayAccountsTest {

	/**
	 * A new server is started for each test; it stays null when the test is skipped, and stop
	 * checks for that.
	 */
	private CoreServer server;
	/**
	 * Set by open and disposed in stop.
	 */
	private JFrame frame;

	@BeforeEach
	void start() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless(), "needs a display");
		// Started on port 0; login connects to whatever port getPort reports.
		server = CoreServer.start(0);
		StorageImpl.init();
		login("carol");
	}

	@AfterEach
	void stop() throws Exception {
		// A skipped test started no server and opened no frame, so there is nothing to close.
		if (server != null) {
			if (frame != null) {
				SwingUtilities.invokeAndWait(frame::dispose);
			}
			UrfaManagerImpl.getInstance().disconnect();
			server.stop();
		}
	}

	private void login(String login) throws Exception {
		try {
			// Any earlier session is dropped so that connect switches user.
			UrfaManagerImpl.getInstance().disconnect();
		} catch (UrfaManagerException e) {
			// not connected
		}
		// The login string is also passed as the password.
		UrfaManagerImpl.getInstance().connect("127.0.0.1", server.getPort(), login, login);
	}

	/** The tab laid out in a frame, as the main window holds it. */
	private <T extends TabPanel> T open(T tab) throws Exception {
		// The panel is added and packed on the event thread, which lays out its fields so that
		// fields() sees nonzero widths; the frame is never made visible.
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			frame.add(tab.getPanel());
			frame.pack();
		});
		return tab;
	}

	private Row account(int id) {
		// Reads the server's current row, so assertions see what the tray's calls changed there.
		return server.getData().find("account", "id", id);
	}

	/** The texts of the fields of account panel i (id, balance, credit, block, Internet, VAT). */
	private static List<String> fields(TabPanel tab, int i) {
		List<String> texts = new ArrayList<String>();
		// Each account panel holds six text fields in order, so panel i spans positions 6*i to
		// 6*i+5 of all the tab's fields; panel 1, for example, is fields 6 to 11.
		for (JTextField field : find(tab.getPanel(), JTextField.class).subList(6 * i, 6 * i + 6)) {
			// A zero width would mean the panel was never laid out.
			assertTrue(field.getWidth() > 0, "laid out");
			texts.add(field.getText());
		}
		return texts;
	}

	/** The i-th button (0 first) labelled with the bundle's text for a key, or "OK". */
	private static AbstractButton button(Container c, String key, int i) {
		// "OK" is matched by its literal text; every other key is first looked up in the Utils
		// resource bundle.
		return TestGui.button(c, key.equals("OK") ? key : Utils.getResource().getString(key), i);
	}

	/** Clicks a button of a tab and waits for the dialog it opens. */
	private static <T extends DialogModel> T dialog(AbstractButton button, Class<T> type) throws Exception {
		// The click runs on the event thread and returns once its handler has finished; waitFor
		// then returns the window of the requested type.
		SwingUtilities.invokeAndWait(button::doClick);
		return type.cast(waitFor(type::isInstance));
	}

	/** Presses OK; a dialog that saves closes, one that refuses shows a message. */
	private static void ok(DialogModel dialog) throws Exception {
		// invokeLater is used because the handler may show a modal message, and an invokeAndWait
		// call would block the test thread until that message closed.
		SwingUtilities.invokeLater(button(dialog, "OK", 0)::doClick);
	}

	private static void closed(Window w) throws InterruptedException {
		// Fails unless await sees the window stop showing.
		assertTrue(TestGui.await(() -> !w.isShowing()));
	}

	@Test
	void accountsTabShowsEachAccountWithTheButtonsThePermissionsAllow() throws Exception {
		AccountsTab tab = open(new AccountsTab());
		assertEquals(List.of("3", "0.0", "0.0", "No", "Off", "18.0%"), fields(tab, 0));
		assertEquals(List.of("4", "500.0", "0.0", "No", "On", "18.0%"), fields(tab, 1));
		assertTrue(button(tab.getPanel(), "Promised payment", 0).isEnabled());
		assertTrue(button(tab.getPanel(), "Voluntary blocking", 0).isEnabled());
		assertFalse(button(tab.getPanel(), "Funds transfer", 0).isEnabled());
		assertTrue(button(tab.getPanel(), "Funds transfer", 1).isEnabled());

		// After the switch to another login and a refresh, the tab holds six fields, which is one
		// account, and that account's promised payment and blocking buttons are disabled.
		login("alice");
		SwingUtilities.invokeAndWait(tab::refresh);
		assertEquals(6, find(tab.getPanel(), JTextField.class).size());
		assertFalse(button(tab.getPanel(), "Promised payment", 0).isEnabled());
		assertFalse(button(tab.getPanel(), "Voluntary blocking", 0).isEnabled());
	}

	@Test
	void internetSwitchOfAnAccountChangesTheCoreAndThePanel() throws Exception {
		AccountsTab tab = open(new AccountsTab());
		// The button of the first panel, account 3, is pressed; account 4, already on, is checked
		// to stay on.
		SwingUtilities.invokeAndWait(button(tab.getPanel(), "Internet on/off", 0)::doClick);
		assertEquals("1", account(3).get("int_status"));
		assertEquals("On", fields(tab, 0).get(4));
		assertEquals("1", account(4).get("int_status"));
	}

	@Test
	void promisedPaymentShowsTheTermsRaisesTheBalanceAndThenSaysNoneIsLeft() throws Exception {
		AccountsTab tab = open(new AccountsTab());
		PrepaidPayments pp = dialog(button(tab.getPanel(), "Promised payment", 0), PrepaidPayments.class);
		List<JTextField> texts = find(pp, JTextField.class);
		// Texts 1 and 2 show the offer's terms and text 7 takes the amount, so OK with 40 takes
		// account 3 from 0 to 40.
		assertEquals("100.0", texts.get(1).getText());
		assertEquals("5", texts.get(2).getText());
		SwingUtilities.invokeAndWait(() -> texts.get(7).setText("40"));
		ok(pp);
		closed(pp);
		assertEquals(40.0, account(3).getDouble("balance"));
		assertEquals("40.0", fields(tab, 0).get(1));

		// A second promised payment is refused: the dialog shows a message and OK stays disabled.
		pp = dialog(button(tab.getPanel(), "Promised payment", 0), PrepaidPayments.class);
		assertEquals(Utils.getResource().getString("No more promised payments available"), find(pp, JLabel.class).get(0).getText());
		assertFalse(button(pp, "OK", 0).isEnabled());
		// The dialog is disposed directly because its OK cannot be pressed.
		pp.dispose();
	}

	@Test
	void voluntaryBlockingBlocksForThePeriodAndUnblocks() throws Exception {
		AccountsTab tab = open(new AccountsTab());
		// Position 1 is the second panel's button, for account 4.
		VSDialog vs = dialog(button(tab.getPanel(), "Voluntary blocking", 1), VSDialog.class);
		assertEquals(Utils.getResource().getString("The account is not blocked"), find(vs, JLabel.class).get(0).getText());
		assertEquals("1 - 30", find(vs, JTextField.class).get(0).getText());
		// OK with the offered period blocks the account; the panel's block field then shows a
		// non-admin block.
		ok(vs);
		closed(vs);
		assertEquals("1", account(4).get("block"));
		assertEquals(Utils.getResource().getString("Yes (non admin block)"), fields(tab, 1).get(3));

		vs = dialog(button(tab.getPanel(), "Voluntary blocking", 1), VSDialog.class);
		assertEquals(Utils.getResource().getString("The account is blocked"), find(vs, JLabel.class).get(0).getText());
		// Unblock is clicked with invokeLater for the same reason as OK.
		SwingUtilities.invokeLater(button(vs, "Unblock", 0)::doClick);
		closed(vs);
		assertEquals("0", account(4).get("block"));
		assertEquals(Utils.getResource().getString("No"), fields(tab, 1).get(3));
	}

	@Test
	void transferMovesTheAmountAndANonNumericAmountIsRefused() throws Exception {
		AccountsTab tab = open(new AccountsTab());
		FFDialog ff = dialog(button(tab.getPanel(), "Funds transfer", 1), FFDialog.class);
		// The third text field of the transfer dialog takes the amount.
		JTextField amount = find(ff, JTextField.class).get(2);
		SwingUtilities.invokeAndWait(() -> amount.setText("abc"));
		// A non-numeric amount makes OK show a message instead of closing, so the test waits for a
		// window that holds a JOptionPane.
		ok(ff);
		Window message = waitFor(w -> !find(w, JOptionPane.class).isEmpty());
		assertTrue(((String) find(message, JOptionPane.class).get(0).getMessage())
				.endsWith(Utils.getResource().getString("field is invalid")));
		// Setting the option pane's value answers the message as a press of OK would, and the
		// message closes.
		SwingUtilities.invokeAndWait(() -> find(message, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION));
		// The transfer dialog stays open and no money has moved.
		assertTrue(ff.isShowing());
		assertEquals(500.0, account(4).getDouble("balance"));

		SwingUtilities.invokeAndWait(() -> amount.setText("120"));
		ok(ff);
		closed(ff);
		// 120 moves from account 4 to account 3: 500 - 120 = 380 and 0 + 120 = 120.
		assertEquals(380.0, account(4).getDouble("balance"));
		assertEquals(120.0, account(3).getDouble("balance"));
		assertEquals(List.of("120.0", "380.0"), List.of(fields(tab, 0).get(1), fields(tab, 1).get(1)));
	}

	@Test
	void nextTariffIsChosenFromTheAllowedOnesAndHistoryListsThePastOnes() throws Exception {
		// Account 3 starts this test at 20; the warning below names a cost of 5.0, and 20 - 5
		// leaves the 15 checked later.
		account(3).set("balance", 20.0);
		TariffsTab tab = open(new TariffsTab());
		TablePanelImpl links = find(tab.getPanel(), TablePanelImpl.class).get(0);
		assertEquals("Basic", links.getTableModel().getRow(0).get("cur_tp"));
		SwingUtilities.invokeAndWait(() -> links.getTable().setRowSelectionInterval(0, 0));
		TariffDialog dialog = dialog(button(tab.getPanel(), "Change tariff", 0), TariffDialog.class);
		TablePanelImpl tariffs = find(dialog, TablePanelImpl.class).get(0);
		assertEquals(List.of("Standard", "Premium"), List.of(tariffs.getTableModel().getRow(0).get("tariff_name"),
				tariffs.getTableModel().getRow(1).get("tariff_name")));
		// With Premium, row 1, selected, OK is disabled; Standard, row 0, is then selected and
		// confirmed.
		SwingUtilities.invokeAndWait(() -> tariffs.getTable().setRowSelectionInterval(1, 1));
		assertFalse(button(dialog, "OK", 0).isEnabled());
		SwingUtilities.invokeAndWait(() -> tariffs.getTable().setRowSelectionInterval(0, 0));
		ok(dialog);
		// OK first asks for confirmation with a warning that ends with the cost.
		Window confirm = waitFor(w -> !find(w, JOptionPane.class).isEmpty());
		String warning = (String) find(confirm, JOptionPane.class).get(0).getMessage();
		assertTrue(warning.startsWith(Utils.getResource().getString("tariff_change_warning")) && warning.endsWith(" 5.0"), warning);
		SwingUtilities.invokeAndWait(() -> find(confirm, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION));
		closed(dialog);
		// The tariff link with id 3 now has next tariff id 2, and the tab shows Standard as the
		// next tariff.
		assertEquals("2", server.getData().find("tariff_link", "id", 3).get("next_tariff_id"));
		assertEquals(15.0, account(3).getDouble("balance"));
		assertEquals("Standard", find(tab.getPanel(), TablePanelImpl.class).get(0).getTableModel().getRow(0).get("next_tp"));

		TariffHistory history = dialog(button(tab.getPanel(), "Tariff history", 0), TariffHistory.class);
		TablePanelImpl past = find(history, TablePanelImpl.class).get(0);
		assertEquals(List.of("Standard", "Basic"), List.of(past.getTableModel().getRow(0).get("tariff_name"),
				past.getTableModel().getRow(1).get("tariff_name")));
		// History has no action to wait for, so it is disposed directly.
		history.dispose();
	}
}
