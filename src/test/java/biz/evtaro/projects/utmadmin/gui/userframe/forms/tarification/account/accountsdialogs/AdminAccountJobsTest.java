/*
 * Checks the administrator's user and account jobs against a CoreServer: listing users and opening
 * one, creating and editing an account, refusing bad input and creating an access card. A new
 * server, storage, admin flag and connection are set up before each test and torn down after it,
 * and every window is disposed. UserAccountEditDialog is driven directly: loadInfo fills it,
 * checkInfo validates, then saveInfo writes, in that order. Its private fields are reached by
 * reflection by name. On a machine without a display the tests are skipped.
 */
package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.account.accountsdialogs;

import static biz.evtaro.TestGui.await;
import static biz.evtaro.TestGui.button;
import static biz.evtaro.TestGui.find;
import static biz.evtaro.TestGui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.users.UsersTab;
import biz.evtaro.projects.utmadmin.gui.userframe.UserFrame;
import biz.evtaro.utmutils.control.Utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.core.CoreServer;
import stubs.core.Row;

/**
 * The administrator's jobs on users and accounts, through the users tab, the user window and the
 * account dialog, against the core stand-in.
 */
class AdminAccountJobsTest {

	private CoreServer server;

	@BeforeEach
	void connect() throws Exception {
		// assumeFalse skips the test rather than failing it, and server then stays null.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		server = CoreServer.start(0);
		StorageImpl.init();
		// Admin mode is switched on before connecting and switched off again in disconnect.
		Utils.setAdmin(true);
		UrfaManagerImpl.getInstance().connect("127.0.0.1", server.getPort(), "admin", "admin");
	}

	@AfterEach
	void disconnect() throws Exception {
		// In a skipped test no server was started, so only the windows are disposed.
		if (server != null) {
			UrfaManagerImpl.getInstance().disconnect();
			Utils.setAdmin(false);
			server.stop();
		}
		// Disposing all windows keeps frames and dialogs from one test out of the next test's
		// Frame.getFrames and window searches.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	@Test
	void usersTabListsTheUsersAndEditOpensTheUsersAccounts() throws Exception {
		Container tab = new UsersTab().getPanel();
		// Waits for as many rows as the server holds users, then requires exactly that count.
		JTable users = waitForRows(tab, server.getData().rows("user").size());
		assertEquals("carol", users.getValueAt(2, 1));
		users.setRowSelectionInterval(2, 2);
		// Edit opens a UserFrame for the selected user. It is found as a visible UserFrame among
		// all frames, and the last match wins.
		button(tab, "Edit", 0).doClick();
		UserFrame frame = null;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof UserFrame && f.isVisible()) {
				frame = (UserFrame) f;
			}
		}
		assertNotNull(frame);
		// The user's accounts table must list 2 accounts. Row 1 is account 4, with 500.0 in column
		// 2.
		JTable accounts = waitForRows(frame.getContentPane(), 2);
		assertEquals(4, accounts.getValueAt(1, 0));
		assertEquals(500.0, accounts.getValueAt(1, 2));
	}

	@Test
	void newAccountIsCreatedWithTheValuesEntered() throws Exception {
		// aid 0 makes a new account for user 1, and the VAT field is filled in beforehand with
		// 20.0.
		UserAccountEditDialog dialog = dialog(0, 1);
		assertEquals("20.0", this.<JTextField>field(dialog, "vatRateTextField").getText());
		this.<JTextField>field(dialog, "creditTextField").setText("7.5");
		this.<JTextField>field(dialog, "externalIdTextField").setText("A-2");
		// checkInfo must pass before saveInfo writes the account. The new row is then found by its
		// external id.
		dialog.checkInfo();
		dialog.saveInfo();
		Row account = server.getData().find("account", "external_id", "A-2");
		assertEquals(1, account.getInt("user_id"));
		assertEquals(7.5, account.getDouble("credit"));
		assertEquals(20.0, account.getDouble("vat_rate"));
	}

	@Test
	void editedAccountIsHeldAndShownAgainAndBadInputIsRefused() throws Exception {
		UserAccountEditDialog dialog = dialog(2, 2);
		// Index 1 of the block combo is read back as "Administrative block" and stored as block
		// 0x100. With the period box checked, block_end is stored after block_start.
		this.<JComboBox<?>>field(dialog, "blockedComboBox").setSelectedIndex(1);
		this.<JCheckBox>field(dialog, "blockPeriodCheckBox").setSelected(true);
		this.<JTextField>field(dialog, "creditTextField").setText("30");
		this.<JTextField>field(dialog, "vatRateTextField").setText("10");
		this.<JComboBox<?>>field(dialog, "internetStatusComboBox").setSelectedIndex(0);
		this.<JCheckBox>field(dialog, "unlimitedModeCheckBox").setSelected(true);
		this.<JCheckBox>field(dialog, "autoInetEnableCheckBox").setSelected(true);
		this.<JTextField>field(dialog, "externalIdTextField").setText("B-2");
		dialog.checkInfo();
		dialog.saveInfo();
		Row bob = server.getData().find("account", "id", 2);
		assertEquals(0x100, bob.getInt("block"));
		assertTrue(bob.getLong("block_end") > bob.getLong("block_start"));
		assertEquals(10.0, bob.getDouble("vat_rate"));
		assertEquals(0, bob.getInt("int_status"));

		// A second dialog on the same account loads from the core. Numbers come back with one
		// decimal, so "30" shows as "30.0".
		UserAccountEditDialog again = dialog(2, 2);
		assertEquals("Administrative block", this.<JComboBox<?>>field(again, "blockedComboBox").getSelectedItem().toString());
		assertEquals("30.0", this.<JTextField>field(again, "creditTextField").getText());
		assertEquals("10.0", this.<JTextField>field(again, "vatRateTextField").getText());
		assertEquals(0, this.<JComboBox<?>>field(again, "internetStatusComboBox").getSelectedIndex());
		assertTrue(this.<JCheckBox>field(again, "unlimitedModeCheckBox").isSelected());
		assertTrue(this.<JCheckBox>field(again, "autoInetEnableCheckBox").isSelected());
		assertEquals("B-2", this.<JTextField>field(again, "externalIdTextField").getText());

		UserAccountEditDialog alice = dialog(1, 1);
		// Account 2 now holds B-2, so another account may not take it.
		this.<JTextField>field(alice, "externalIdTextField").setText("B-2");
		assertEquals("External account ID - already exists", refused(alice));
		// The id is cleared so that the next refusal comes from the credit alone.
		this.<JTextField>field(alice, "externalIdTextField").setText("");
		this.<JTextField>field(alice, "creditTextField").setText("ten");
		assertEquals("Credit field is invalid", refused(alice));
	}

	@Test
	void accessCardIsCreatedAndItsNumberShown() throws Exception {
		UserAccountEditDialog dialog = dialog(3, 3);
		JTextField card = field(dialog, "accessCardTextField");
		// Account 3 starts without a card. The field is filled later, so the test waits until it
		// is non-empty and compares it with the card the server stored.
		assertEquals("", card.getText());
		this.<AbstractButton>field(dialog, "createButton").doClick();
		await(() -> !card.getText().isEmpty());
		assertEquals(server.getData().find("account", "id", 3).get("access_card"), card.getText());
	}

	/**
	 * The account dialog for an account (0 = new) of a user, loaded as its tab opens it.
	 */
	private UserAccountEditDialog dialog(int aid, int uid) throws Exception {
		// The dialog is built from a map with the keys aid and uid. loadInfo must run before its
		// fields are read or checked.
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("aid", aid);
		item.put("uid", uid);
		UserAccountEditDialog dialog = new UserAccountEditDialog(item);
		dialog.loadInfo();
		return dialog;
	}

	/**
	 * Presses OK's checks, which must refuse the input with a message; returns the message.
	 */
	private String refused(final UserAccountEditDialog dialog) throws Exception {
		// checkInfo shows a message dialog that holds its thread until closed, so it runs on
		// another thread while this thread finds and closes the dialog.
		Future<?> check = Executors.newSingleThreadExecutor().submit(new Callable<Object>() {
			public Object call() {
				dialog.checkInfo();
				return null;
			}
		});
		// The message dialog is recognised as a JDialog whose first content component is a
		// JOptionPane.
		Window w = waitFor(d -> d instanceof JDialog && ((JDialog) d).getContentPane().getComponent(0) instanceof JOptionPane);
		String message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage().toString();
		// Closing the message lets checkInfo go on and throw. get wraps that in an
		// ExecutionException, whose cause must be an IllegalArgumentException.
		w.dispose();
		ExecutionException e = assertThrows(ExecutionException.class, check::get);
		assertTrue(e.getCause() instanceof IllegalArgumentException);
		return message;
	}

	@SuppressWarnings("unchecked")
	private <T> T field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, and setAccessible opens private
		// fields. The cast to T is unchecked, so a wrong type only fails where the caller uses the
		// value.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	private static JTable waitForRows(Component panel, int rows) throws Exception {
		JTable table = find(panel, JTable.class).get(0);
		// Rows may be loaded later, so the check waits for at least the expected count and then
		// fails if there are more.
		await(() -> table.getRowCount() >= rows);
		assertEquals(rows, table.getRowCount());
		return table;
	}
}
