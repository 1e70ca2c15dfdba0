/*
 * Starts a CoreServer once, sets the administrator flag in Utils and connects the UrfaManagerImpl
 * singleton as admin. It then drives the administrator program's login dialog, report panels and
 * main frame with the TestGui helpers. The report tests share one path: run sets a panel's two
 * JDateTime fields, presses Refresh, waits until Refresh is enabled again, drains the Swing queue
 * and reads the rows of the panel's first TablePanelImpl. values then reduces a column to sorted
 * text. The login and side menu tests need a display and are skipped without one.
 */
package biz.evtaro.projects.utmadmin;

import static biz.evtaro.TestGui.await;
import static biz.evtaro.TestGui.button;
import static biz.evtaro.TestGui.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.gui.mainframe.MainFrame;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports.DetailedTrafficReportAdmin;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports.DhcpLeasesReportAdmin;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports.DocumentReport;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports.FundsFlowReportAdmin;
import biz.evtaro.swing.JAdvancedTabbedPane;
import biz.evtaro.swing.JSideMenuItem;
import biz.evtaro.swing.datetime.JDateTime;
import biz.evtaro.swing.dialog.connect.ConnectToServer;
import biz.evtaro.swing.plaf.AdvancedTabbedPaneUI;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmtray.UtmTray;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.core.CoreServer;

/**
 * The administrator tools against the core stand-in: the login, the four reports over the seed
 * data (March 2025 holds rows) and the side menu.
 */
class AdminToolsTest {

	/**
	 * Shared by all tests; started and stopped once for the class.
	 */
	private static CoreServer server;

	@BeforeAll
	static void connect() throws Exception {
		server = CoreServer.start(0);
		StorageImpl.init();
		Utils.setAdmin(true);
		UrfaManagerImpl.getInstance().connect("127.0.0.1", server.getPort(), "admin", "admin");
	}

	@AfterAll
	static void disconnect() throws Exception {
		UrfaManagerImpl.getInstance().disconnect();
		// Cleared after disconnect, the reverse of the order in connect.
		Utils.setAdmin(false);
		server.stop();
	}

	@Test
	void loginAcceptsTheAdministratorAndRefusesAWrongPasswordWithItsMessage() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		CountDownLatch connected = new CountDownLatch(1);
		ConnectToServer[] dialog = new ConnectToServer[1];
		// Made on the Swing thread; the array lets the lambda hand the dialog out, and the latch
		// is counted down when the dialog calls back.
		SwingUtilities.invokeAndWait(() -> dialog[0] = new ConnectToServer(e -> connected.countDown(), false,
				UrfaManagerImpl.getInstance()));
		login(dialog[0], "wrong");
		// If no message shows within ten seconds, message is null and the next line fails on it.
		JOptionPane message = await(() -> optionPane() != null) ? optionPane() : null;
		assertEquals("Access rejected: wrong login or password", message.getMessage());
		// The message window is closed before the dialog is used again.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
		// After a refusal the OK button comes back enabled, so the second login can press it.
		assertTrue(await(() -> button(dialog[0].getContentPane(), "OK", 0).isEnabled()));
		login(dialog[0], "admin");
		assertTrue(connected.await(10, TimeUnit.SECONDS));
		assertTrue(new DhcpLeasesReportAdmin().isAllowedRefresh());
	}

	@Test
	void dhcpLeasesReportListsTheLeasesOfThePeriod() throws Exception {
		List<Map<String, Object>> rows = run(new DhcpLeasesReportAdmin(), "01.03.2025", "01.04.2025");
		assertEquals("[alice, bob, carol]", values(rows, "user_login"));
		assertEquals("[10.0.0.11, 10.0.0.12, 10.0.1.20]", values(rows, "ip"));
	}

	@Test
	void fundsFlowReportListsTheTransfersOfThePeriod() throws Exception {
		List<Map<String, Object>> rows = run(new FundsFlowReportAdmin(), "01.03.2025", "01.04.2025");
		assertEquals("[4]", values(rows, "account_id_from"));
		assertEquals("[Carol White Ltd]", values(rows, "full_name"));
	}

	@Test
	void detailedTrafficReportReadsTheChosenCollectorAndCanBeStopped() throws Exception {
		DetailedTrafficReportAdmin report = new DetailedTrafficReportAdmin();
		JComponent panel = report.getPanel();
		// The collector combo is told apart from the panel's other combos by its first item.
		JComboBox<?> collectors = find(panel, JComboBox.class).stream()
				.filter(c -> "System collector (default)".equals(c.getItemAt(0))).findFirst().get();
		SwingUtilities.invokeAndWait(() -> collectors.setSelectedItem("Border router"));
		assertEquals("[8.8.8.8]", values(run(report, "01.03.2025", "01.04.2025"), "dstaddr"));

		// Back to the first collector; the rows list is taken before Refresh and polled until it
		// holds rows, then Stop is pressed.
		SwingUtilities.invokeAndWait(() -> collectors.setSelectedIndex(0));
		List<Map<String, Object>> rows = table(panel);
		click(panel, "Refresh");
		assertTrue(await(() -> rows.size() > 0));
		click(panel, "Stop");
		// Refresh enabled again is the mark that the stopped report has finished.
		assertTrue(await(() -> button(panel, "Refresh", 0).isEnabled()));
		// Five records; a poll hands out two, and the poll after Stop none.
		assertEquals(2, table(panel).size());
	}

	@Test
	void documentsReportListsEachDocumentTypeInItsTab() throws Exception {
		JComponent panel = new DocumentReport().getPanel();
		JTabbedPane tabs = find(panel, JTabbedPane.class).get(0);
		String[] expected = {"[1]", "[2]", "[3]", "[4]"};
		// Each of the four tabs is its own report panel, run for the same period; tab i expects
		// document id i+1.
		for (int i = 0; i < 4; i++) {
			assertEquals(expected[i], values(run((JComponent) tabs.getComponentAt(i), "01.03.2025", "01.04.2025"), "doc_id"));
		}
	}

	@Test
	void sideMenuOpensReportsAsClosableTabs() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		// The look and feel is set before the frame is built, so its components are made under it.
		UtmTray.setLookAndFeel();
		MainFrame[] frame = new MainFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame());
		try {
			List<JSideMenuItem> items = find(frame[0].getContentPane(), JSideMenuItem.class);
			// the users tab, the four reports and the services tab
			assertEquals(6, items.size());
			JAdvancedTabbedPane pane = find(frame[0].getContentPane(), JAdvancedTabbedPane.class).get(0);
			// opened again once closed, it closes again
			for (int i = 0; i < 2; i++) {
				SwingUtilities.invokeAndWait(() -> {
					// The item's first action listener is called twice in a row; one tab
					// afterwards shows that opening a report that is already open adds no second
					// tab.
					items.get(3).getActionListeners()[0].actionPerformed(new ActionEvent(items.get(3), 0, ""));
					items.get(3).getActionListeners()[0].actionPerformed(new ActionEvent(items.get(3), 0, ""));
				});
				assertEquals(1, pane.getTabCount());
				assertEquals("Funds Flow", pane.getTitleAt(0));
				// Closing leaves no tab, and the second round shows that the report opens again.
				SwingUtilities.invokeAndWait(() -> find(pane, AdvancedTabbedPaneUI.CloseButton.class).get(0).doClick());
				assertEquals(0, pane.getTabCount());
			}
		} finally {
			// Disposed even when an assertion fails, so no frame stays open for other tests.
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	/** Runs a report tab for the period (dd.MM.yyyy, from and to) and returns its rows. */
	private static List<Map<String, Object>> run(ReportTab report, String from, String to) throws Exception {
		return run(report.getPanel(), from, to);
	}

	private static List<Map<String, Object>> run(JComponent panel, String from, String to) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
		// The first JDateTime found is the start of the period and the second is its end.
		List<JDateTime> dates = find(panel, JDateTime.class);
		SwingUtilities.invokeAndWait(() -> {
			try {
				dates.get(0).setDate(f.parse(from));
				dates.get(1).setDate(f.parse(to));
			} catch (java.text.ParseException e) {
				// The Runnable given to invokeAndWait cannot throw the checked ParseException, so
				// it leaves wrapped in an unchecked exception.
				throw new IllegalArgumentException(e);
			}
		});
		click(panel, "Refresh");
		// Refresh enabled again is the mark that the report has finished; await gives up after ten
		// seconds.
		assertTrue(await(() -> button(panel, "Refresh", 0).isEnabled()));
		// An empty task waits out the Swing work queued before it, so table updates the report
		// posted are done before the rows are read.
		SwingUtilities.invokeAndWait(() -> { });
		return table(panel);
	}

	private static List<Map<String, Object>> table(JComponent panel) {
		// The rows of the first TablePanelImpl's table model, as the report filled them.
		return find(panel, TablePanelImpl.class).get(0).getTableModel().data;
	}

	private static String values(List<Map<String, Object>> rows, String key) {
		// A TreeSet sorts and drops repeats, and String.valueOf turns a missing value into the
		// text "null": rows alice, bob, alice give [alice, bob].
		TreeSet<String> values = new TreeSet<String>();
		for (Map<String, Object> row : rows) {
			values.add(String.valueOf(row.get(key)));
		}
		return values.toString();
	}

	private static void login(ConnectToServer dialog, String password) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// typed, as the editor holds it before the combo commits it
			find(dialog.getContentPane(), JComboBox.class).get(0).getEditor().setItem("127.0.0.1:" + server.getPort());
			// The login field is the first editable text field that is neither a password field
			// nor a field whose parent is the server combo.
			find(dialog.getContentPane(), JTextField.class).stream().filter(t -> !(t instanceof JPasswordField)
					&& t.isEditable() && t.getParent() != find(dialog.getContentPane(), JComboBox.class).get(0))
					.findFirst().get().setText("admin");
			find(dialog.getContentPane(), JPasswordField.class).get(0).setText(password);
			// Pressing OK in the same task starts the login with the fields just set.
			button(dialog.getContentPane(), "OK", 0).doClick();
		});
	}

	private static JOptionPane optionPane() {
		// Looks through every window for a showing dialog whose content holds a JOptionPane; it
		// returns null when there is none yet, and await keeps polling on that.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				List<JOptionPane> panes = find(((JDialog) w).getContentPane(), JOptionPane.class);
				if (!panes.isEmpty()) {
					return panes.get(0);
				}
			}
		}
		return null;
	}

	private static void click(Container c, String text) throws Exception {
		// Clicks the first button with that text under c, on the Swing thread.
		SwingUtilities.invokeAndWait(() -> button(c, text, 0).doClick());
	}
}
