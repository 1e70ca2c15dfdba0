/*
 * Drives the telephony service dialog for service 103 through the price list editor it opens for a
 * cell, then reads the CoreServer's tables to see what was stored. One server and one shared
 * UrfaManagerImpl connection are set up before all tests and closed after them, so both tests work
 * on the same server data. The editCell helper asks the dialog to edit a cell without waiting on
 * the event thread, waits for the editor window to show, fills it in and presses a button. It then
 * lets the event queue drain before the caller reads the model.
 */
package biz.evtaro.projects.utmadmin.functions.objects.telephonyServ;

import static biz.evtaro.TestGui.button;
import static biz.evtaro.TestGui.find;
import static biz.evtaro.TestGui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.core.CoreServer;
import stubs.core.Row;

/**
 * The telephony price list editor against the core stand-in: a cell edited in the price list
 * editor and saved is stored on the core; Cancel leaves the cell as it was.
 */
class DlgTelephonyServiceTest {

	/**
	 * Started once for the class, so data one test saves is still there for the other.
	 */
	private static CoreServer server;

	@BeforeAll
	static void connect() throws Exception {
		server = CoreServer.start(0);
		// The port comes from getPort, not from the 0 passed to start.
		UrfaManagerImpl.getInstance().connect("127.0.0.1", server.getPort(), "admin", "admin");
	}

	@AfterAll
	static void disconnect() throws Exception {
		// The shared client is disconnected before its server is stopped.
		UrfaManagerImpl.getInstance().disconnect();
		server.stop();
	}

	/** Opens the price list editor on a cell, types a cost, a border and coefficient, and closes it. */
	private static void editCell(DlgTelephonyService dlg, int row, int column, String cost, String button)
			throws Exception {
		// Queued with invokeLater so that the test thread is not held if editCell does not return
		// while the editor is open; the test thread must stay free to find and close it.
		SwingUtilities.invokeLater(() -> dlg.editCell(row, column));
		Window shown = waitFor(w -> w instanceof DlgVoIPpriceListEd);
		SwingUtilities.invokeAndWait(() -> {
			// The first text field is the cost. In the first table, column 0 of row 0 is the
			// border and column 1 is its coefficient, as the later checks for border 120 and coeff
			// 0.5 show.
			find(shown, JTextField.class).get(0).setText(cost);
			JTable borders = find(shown, JTable.class).get(0);
			borders.getModel().setValueAt(Double.valueOf(0.5), 0, 1);
			borders.getModel().setValueAt(Long.valueOf(120), 0, 0);
			button(shown, button, 0).doClick();
		});
		// An empty task returns only after the events queued before it have run, such as closing
		// the editor, so the model is read after the editor's result has been applied.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void editedCellIsSavedAndCancelLeavesItAsItWas() throws Exception {
		// Rows are directions and columns 1 and 2 are the costs for timeranges 1 and 2. Column 3
		// holds the borders as text, for example "0: 1.0; 300: 0.8".
		DlgTelephonyService dlg = new DlgTelephonyService(null, 103);
		// Directions Local, Long distance, International by timeranges 1 and 2.
		assertEquals("Long distance (2)", dlg.model.getValueAt(1, 0));
		assertEquals(1.5, dlg.model.getValueAt(1, 1));
		assertEquals(5.0, dlg.model.getValueAt(2, 2));

		editCell(dlg, 2, 1, "6.5", "Cancel");
		// After Cancel the typed 6.5 and border 120 are dropped, and the old cost 7.0 and old
		// borders stay.
		assertEquals(7.0, dlg.model.getValueAt(2, 1));
		assertEquals("0: 1.0; 300: 0.8", dlg.model.getValueAt(2, 3));

		editCell(dlg, 2, 1, "6.5", "OK");
		assertEquals(6.5, dlg.model.getValueAt(2, 1));
		// The editor's OK only changes the model; the core tables are checked after the dialog's
		// own OK.
		SwingUtilities.invokeAndWait(() -> button(dlg, "OK", 0).doClick());

		// The edited direction, row 2, is stored under zone_id 3.
		List<Row> prices = server.getData().select("tel_price", "zone_id", 3);
		assertEquals("6.5", prices.get(0).get("cost"));
		List<Row> borders = server.getData().select("tel_border", "zone_id", 3);
		// Row 0's border is now 120 with coefficient 0.5, and the 300 border is kept as the second
		// row.
		assertEquals("120", borders.get(0).get("border"));
		assertEquals("0.5", borders.get(0).get("coeff"));
		assertEquals("300", borders.get(1).get("border"));
		// A new dialog reloads from the core. getBorders(3) maps border to coefficient with Long
		// keys, so 120L finds 0.5.
		TreeMap reloaded = new DlgTelephonyService(null, 103).ts.getBorders(3);
		assertEquals(0.5, reloaded.get(120L));
	}

	@Test
	void doubleClickOnAMovedColumnEditsTheTimerangeShownThere() throws Exception {
		DlgTelephonyService dlg = new DlgTelephonyService(null, 103);
		JTable table = find(dlg, JTable.class).get(0);
		// Timerange 1 is dragged right of timerange 2: the second cost column now shows it.
		SwingUtilities.invokeAndWait(() -> table.moveColumn(1, 2));
		Rectangle cell = table.getCellRect(1, 2, false);
		// A click count of 2 at two pixels inside cell (1, 2) is a double click there. The editor
		// must open on the model column and show row 1's timerange-1 cost, 1.5.
		SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false)));
		Window shown = waitFor(w -> w instanceof DlgVoIPpriceListEd);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("1.5", find(shown, JTextField.class).get(0).getText());
			button(shown, "Cancel", 0).doClick();
		});
	}
}
