/*
 * Runs the tray's Services and Reports tabs and the table export against one CoreServer shared by
 * every test, switching logins through the UrfaManagerImpl singleton. report builds a
 * MainReportTab for a report type and period, column reads one column of a table model, details
 * opens a service row's dialog and collects its texts, and export answers the file chooser. Tests
 * that open windows are skipped without a display.
 */
package biz.evtaro.utmtray;

import static biz.evtaro.TestGui.await;
import static biz.evtaro.TestGui.button;
import static biz.evtaro.TestGui.find;
import static biz.evtaro.TestGui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.UrfaManagerException;
import biz.evtaro.control.transport.urfa.functions.UrfaAddPaymentForAccount;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.datetime.JDateTime;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmtray.gui.main.report.MainReportTab;
import biz.evtaro.utmtray.gui.main.services.ServicesTab;
import biz.evtaro.utmtray.gui.model.dialog.DialogModel;
import biz.evtaro.utmutils.control.Utils;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.core.CoreServer;

/**
 * The tray's Services and Reports tabs and the table export, through the tray's classes against
 * the core stand-in (alice's seeded services and records lie in March 2025).
 */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
class TrayReportsTest {

	/**
	 * Period bounds in seconds since the epoch; they are multiplied by 1000 wherever a Date is
	 * made from them.
	 */
	private static final long MARCH_1 = 1740787200L;
	private static final long MARCH_31 = 1743379200L;
	/**
	 * Started once for the class, so data one test adds, such as the cashier's payment, is there
	 * for the tests after it.
	 */
	private static CoreServer server;

	@BeforeAll
	static void start() throws Exception {
		server = CoreServer.start(0);
		StorageImpl.init();
	}

	@AfterAll
	static void stop() throws Exception {
		// Disconnecting first closes the session before its server goes away.
		disconnect();
		server.stop();
	}

	private static void disconnect() {
		try {
			// Called before every login, so the failure when no session is open is ignored.
			UrfaManagerImpl.getInstance().disconnect();
		} catch (UrfaManagerException e) {
			// not connected
		}
	}

	private static void login(String login) throws Exception {
		disconnect();
		UrfaManagerImpl.getInstance().connect("127.0.0.1", server.getPort(), login, login);
	}

	/** The reports tab showing a report type over a period, as picked with its fields. */
	private static MainReportTab report(String type, long start, long end) throws Exception {
		MainReportTab[] tab = new MainReportTab[1];
		SwingUtilities.invokeAndWait(() -> {
			tab[0] = new MainReportTab();
			// The tests read the report table right after this call, with no wait, so the tab's
			// thread use is turned off first.
			tab[0].setUseThread(false);
			Container panel = tab[0].getPanel();
			List<JDateTime> dates = find(panel, JDateTime.class);
			// The first JDateTime takes the start and the second the end; seconds become
			// milliseconds.
			dates.get(0).setDate(new Date(start * 1000L));
			dates.get(1).setDate(new Date(end * 1000L));
			// The type is picked by its text from the resource wrapper, the same text the combo
			// box holds.
			find(panel, JComboBox.class).get(0).setSelectedItem(Utils.getResourceWrapper().getString(type));
		});
		return tab[0];
	}

	private static List<Object> column(TablePanelImpl table, String id) {
		List<Object> values = new ArrayList<Object>();
		MapTableModel model = table.getTableModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			// Values are read by column id from each model row in turn.
			values.add(model.getRow(i).get(id));
		}
		return values;
	}

	@Test
	void paymentsReportListsTheSeededPaymentsAndTheOneTheCashierTakes() throws Exception {
		// The payment is added as the cashier login through the URFA function, and the report is
		// then read as the alice login.
		login("cashier");
		UrfaAddPaymentForAccount pay = new UrfaAddPaymentForAccount(UrfaManagerImpl.getInstance());
		pay.setAccountId(1);
		pay.setUserId(1);
		pay.setGen_sum(2.0);
		pay.setCurrencyCode(978);
		// 86400 seconds is one day, so the payment falls inside the reported period.
		pay.setPaymentDate(new Date((MARCH_31 - 86400) * 1000L));
		pay.setExpireDate(new Date(0));
		pay.setPmt(1);
		pay.setCommentforAdmin("");
		pay.setCommentForUser("cash desk");
		pay.setExtNumber("");
		pay.setPaymentToInvoice(0);
		pay.setIntStatus(0);
		pay.call();

		login("alice");
		MainReportTab tab = report("Payments", MARCH_1, MARCH_31);
		// The added payment, with the comment "cash desk", comes after the seeded ones.
		assertEquals(List.of("March", "Bonus until April", "cash desk"), column(tab.getReportTablePanel(), "comment"));
		assertEquals(List.of(500.0, 100.0, 80.0), column(tab.getReportTablePanel(), "volume"));
	}

	@Test
	void showDetailsOpensTheDialogOfTheLinksTypeFilledFromTheCore() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless(), "needs a display");
		login("alice");
		ServicesTab[] tab = new ServicesTab[1];
		SwingUtilities.invokeAndWait(() -> {
			tab[0] = new ServicesTab();
			// The panel is first requested on the event thread, where its Swing components are
			// built.
			tab[0].getPanel();
		});
		Container panel = tab[0].getPanel();
		TablePanelImpl table = find(panel, TablePanelImpl.class).get(0);
		AbstractButton button = button(panel, Utils.getResource().getString("Show details"), 0);
		assertEquals(List.of("Monthly fee", "Internet traffic", "Dial-up access", "Home phone", "Connection"),
				column(table, "service_name"));

		// Each row opens the dialog for its service type, and the check looks for the expected
		// texts among the title, fields and table cells in any order.
		assertTrue(details(table, button, 0).containsAll(List.of("Service details", "Monthly fee", "300.0")));
		// IP traffic: March's downloads against the prepaid 1024 MB, the addresses with their masks
		assertTrue(details(table, button, 1).containsAll(List.of("IP-traffic service", "Internet", "1524.0",
				"1024.0", "Local", "100.0", "10.0.0.15", "32", "10.0.1.0", "24", "alice-lan")));
		assertTrue(details(table, button, 2).containsAll(List.of("Dial-UP service", "Dial-up access", "50.0")));
		assertTrue(details(table, button, 3).containsAll(List.of("Telephony service", "5550101", "alice")));
		// Row 4, the connection, leaves Show details disabled.
		SwingUtilities.invokeAndWait(() -> table.getTable().setRowSelectionInterval(4, 4));
		assertFalse(button.isEnabled());
	}

	/** Shows the details of a row; returns the dialog's title, fields and table cells. */
	private static List<String> details(TablePanelImpl table, AbstractButton button, int row) throws Exception {
		// Selection and click run in one event-thread task, so the click sees the selected row.
		SwingUtilities.invokeAndWait(() -> {
			table.getTable().setRowSelectionInterval(row, row);
			button.doClick();
		});
		DialogModel dialog = (DialogModel) waitFor(w -> w instanceof DialogModel);
		List<String> texts = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			texts.add(dialog.getTitle());
			for (JTextField field : find(dialog, JTextField.class)) {
				texts.add(field.getText());
			}
			for (TablePanelImpl t : find(dialog, TablePanelImpl.class)) {
				for (int i = 0; i < t.getTableModel().getRowCount(); i++) {
					for (Object value : t.getTableModel().getRow(i).values()) {
						// Every cell becomes text, so numbers appear as, for example, "300.0".
						texts.add(String.valueOf(value));
					}
				}
			}
			// The dialog is disposed in the same task, so it is gone before the next row's dialog
			// is awaited.
			dialog.dispose();
		});
		return texts;
	}

	@Test
	void exportWritesTheRowsOfTheTableToCsvAndXml(@TempDir Path dir) throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless(), "needs a display");
		login("alice");
		TablePanelImpl table = report("Service", MARCH_1, MARCH_31).getReportTablePanel();

		List<String> csv = Files.readAllLines(export(table, dir.resolve("services.csv").toFile()), StandardCharsets.UTF_8);
		// A header line plus four data rows; fields are separated and ended by semicolons.
		assertEquals(5, csv.size());
		assertEquals("Charged on;Amount;Service name;Service type;Comment;", csv.get(0));
		// A value that contains the separator is written in quotes.
		assertTrue(csv.get(4).contains(";\"Traffic over the prepaid; 500 MB\";"), csv.get(4));

		// A comment holding &, < and > is put into the model to check XML escaping.
		table.getTableModel().getRow(0).put("comment", "Tom & Jerry <TV>");
		String xml = Files.readString(export(table, dir.resolve("services.xml").toFile()));
		// Splitting on "<row>" gives one more piece than there are rows, so 5 pieces minus 1 is 4
		// rows.
		assertEquals(4, xml.split("<row>").length - 1);
		// Each column element is named "col_" plus the column id.
		assertTrue(xml.contains("<col_service_name>Connection</col_service_name>"), xml);
		assertTrue(xml.contains("<col_comment>Traffic over the prepaid; 500 MB</col_comment>"), xml);
		assertTrue(xml.contains("<col_comment>Tom &amp; Jerry &lt;TV&gt;</col_comment>"), xml);
	}

	@Test
	void reportSortedByAColumnIsLoadedAgainAfterAnotherColumnIsHidden() throws Exception {
		login("alice");
		MainReportTab tab = report("Service", MARCH_1, MARCH_31);
		MapTableModel model = tab.getReportTablePanel().getTableModel();
		List<Object> comments = column(tab.getReportTablePanel(), "comment");
		SwingUtilities.invokeAndWait(() -> {
			// The model is sorted descending on its last column and its first column is hidden
			// before the reload; the comments are expected in the order of the first load.
			model.setColumnSortOrder(model.getColumnCount() - 1, MapTableModel.DESCENDING);
			model.setColumnVisible(model.getColumnId(0), false);
			tab.refresh();
		});
		assertEquals(comments, column(tab.getReportTablePanel(), "comment"));
	}

	/** Exports the table as its context menu does, choosing the file in the file chooser. */
	private static Path export(TablePanelImpl table, File file) throws Exception {
		// invokeLater is used because export opens a modal file chooser, which would block an
		// invokeAndWait call.
		SwingUtilities.invokeLater(table::export);
		Window window = waitFor(w -> !find(w, JFileChooser.class).isEmpty());
		SwingUtilities.invokeAndWait(() -> {
			JFileChooser chooser = find(window, JFileChooser.class).get(0);
			chooser.setSelectedFile(file);
			// approveSelection accepts the chosen file and closes the chooser as a press of its
			// approve button would.
			chooser.approveSelection();
		});
		assertTrue(await(() -> !window.isShowing()));
		// An empty event-thread task returns only after the tasks queued before it have run, so
		// work the export queued is done before the file is read.
		SwingUtilities.invokeAndWait(() -> { });
		return file.toPath();
	}
}
