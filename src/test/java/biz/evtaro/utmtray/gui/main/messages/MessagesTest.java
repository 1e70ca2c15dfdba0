/*
 * Drives the Messages and Payments tabs through their Swing components, found with TestGui, while
 * a single session logged in as alice serves every test. connect starts the CoreServer and logs in
 * before any test; disconnect logs out and stops it. Tests change the server's message table
 * directly or through the dialogs and then read what the tab's table model shows. The helpers
 * send, rows and find wrap the dialog, the tab and the row lookup; shown waits for a window to
 * appear.
 */
package biz.evtaro.utmtray.gui.main.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import biz.evtaro.TestGui;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.utmtray.gui.main.payments.PaymentsTab;
import biz.evtaro.utmutils.control.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import stubs.core.CoreServer;
import stubs.core.Row;

/**
 * The Messages and Payment tabs against the core stand-in, logged in as alice: sending a message,
 * reading one, the payment form.
 */
class MessagesTest {

	private static CoreServer server;

	@BeforeAll
	static void connect() throws Exception {
		server = CoreServer.start(0);
		StorageImpl.init();
		// Every test in the class runs on this one session.
		UrfaManagerImpl.getInstance().connect("127.0.0.1", server.getPort(), "alice", "alice");
	}

	@AfterAll
	static void disconnect() throws Exception {
		UrfaManagerImpl.getInstance().disconnect();
		server.stop();
	}

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void aMessageSentIsListedInTheOutboxButNotWithoutASubject() throws Exception {
		// The count is taken first and compared relatively because the other test also adds
		// message rows.
		int before = server.getData().rows("message").size();
		// without a subject the dialog says so and sends nothing
		SwingUtilities.invokeLater(() -> send("", "no subject"));
		JOptionPane refusal = shown(JOptionPane.class);
		assertEquals("Subject field is invalid", refusal.getMessage());
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(refusal).dispose());
		assertEquals(before, server.getData().rows("message").size());
		SwingUtilities.invokeAndWait(() -> send("Invoice question", "Why is it so high?"));
		assertEquals(before + 1, server.getData().rows("message").size());
		Row sent = server.getData().find("message", "subject", "Invoice question");
		assertEquals("Why is it so high?", sent.get("message"));
		// A message sent from the tray is stored with to_user 0.
		assertEquals("0", sent.get("to_user"));
		List<Map<String, Object>> outbox = rows("Outbox");
		// The newest message is expected as the last row of the Outbox.
		assertEquals("Invoice question", outbox.get(outbox.size() - 1).get("subject"));
	}

	@Test
	void readingAMessageMarksItRead() throws Exception {
		// An unread message (state 0) to user 1, dated now so it falls in the tab's default period
		// of this month.
		Row message = server.getData().insert("message", new Row().set("user_id", 1).set("to_user", 1)
				.set("sender_id", 1).set("subject", "Maintenance").set("message", "Tonight")
				.set("send_date", System.currentTimeMillis() / 1000L).set("state", 0));
		Map<String, Object> row = find(rows("Inbox"), message);
		// X-FONT is set only on unread rows; once read it disappears and the message leaves New
		// messages.
		assertNotNull(row.get("X-FONT"));
		assertNotNull(find(rows("New messages"), message));
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Opening the dialog on an existing row is what marks it read on the server.
				new MessageDialog(row).loadInfo();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals("1", message.get("state"));
		assertNull(find(rows("Inbox"), message).get("X-FONT"));
		assertNull(find(rows("New messages"), message));
	}

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void thePaymentFormHoldsThePayerTheReceiverAndTheAmount() throws Exception {
		PaymentsTab tab = new PaymentsTab();
		SwingUtilities.invokeAndWait(() -> {
			JTextField amount = null;
			// The last editable field wins; the other text fields on the panel are not editable.
			for (JTextField field : TestGui.find(tab.getPanel(), JTextField.class)) {
				amount = field.isEditable() ? field : amount;
			}
			// Entered with a decimal comma; the page must show it as 250.50.
			amount.setText("250,5");
		});
		// invokeLater because the clicks open the page window, which shown then waits for; every
		// button on the panel is clicked.
		SwingUtilities.invokeLater(() -> {
			for (JButton button : TestGui.find(tab.getPanel(), JButton.class)) {
				button.doClick();
			}
		});
		JEditorPane page = shown(JEditorPane.class);
		String text = page.getDocument().getText(0, page.getDocument().getLength());
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(page).dispose());
		for (String part : new String[] { "Evtaro Telecom Ltd", "7701234567", "044525000", "30101810400000000225",
				"Alice Smith", "1 Main Street", "account 1", "250.50" }) {
			assertTrue(text.contains(part), part);
		}
	}

	/** Waits for a window that shows a component of the type, and returns that component. */
	private static <T> T shown(Class<T> type) throws InterruptedException {
		// Returns the first component of that type in the first window that holds one.
		return TestGui.find(TestGui.waitFor(w -> !TestGui.find(w, type).isEmpty()), type).get(0);
	}

	/** Fills a new message dialog and presses its Send button. */
	private static void send(String subject, String text) {
		// A null row opens an empty dialog for a new message.
		MessageDialog dialog = new MessageDialog(null);
		try {
			dialog.loadInfo();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Every text field gets the subject and every editor pane the text.
		for (JTextField field : TestGui.find(dialog.getContentPane(), JTextField.class)) {
			field.setText(subject);
		}
		for (JEditorPane editor : TestGui.find(dialog.getContentPane(), JEditorPane.class)) {
			editor.setText(text);
		}
		// The first button labelled with the localized Send text.
		TestGui.button(dialog.getContentPane(), Utils.getResourceWrapper().getString("Send"), 0).doClick();
		dialog.dispose();
	}

	/** The rows the Messages tab shows for a mailbox in its default period (this month). */
	private static List<Map<String, Object>> rows(String box) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		SwingUtilities.invokeAndWait(() -> {
			MessagesTab1 tab = new MessagesTab1();
			// The table is read in the same event-thread task right after the mailbox is chosen,
			// so no background thread is used to fill it.
			tab.setUseThread(false);
			for (JComboBox<?> combo : TestGui.find(tab.getPanel(), JComboBox.class)) {
				// The mailbox is chosen by its localized label on each combo box.
				combo.setSelectedItem(Utils.getResourceWrapper().getString(box));
			}
			MapTableModel model = tab.getReportTablePanel().getTableModel();
			for (int i = 0; i < model.getRowCount(); i++) {
				rows.add(model.getRow(i));
			}
		});
		return rows;
	}

	private static Map<String, Object> find(List<Map<String, Object>> rows, Row message) {
		for (Map<String, Object> row : rows) {
			// Row ids are compared as strings, since the model's id may be another type; null
			// means the message is not listed.
			if (message.get("id").equals(String.valueOf(row.get("id")))) {
				return row;
			}
		}
		return null;
	}
}
