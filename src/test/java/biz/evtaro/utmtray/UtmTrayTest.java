/*
 * Runs the tray client's own classes against the in-process CoreServer from the stubs package,
 * which starts once for the class and whose tables the tests read directly. One test writes every
 * tray setting through settings.xml in the working directory and reads it back; the other connects
 * through MainFrame and toggles Internet from the tray menu. start sets aside any settings.xml
 * already present and stop deletes the one the tests wrote and restores it. The second test needs
 * a real desktop with a system tray.
 */
package biz.evtaro.utmtray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import biz.evtaro.TestGui;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.utmtray.gui.main.MainFrame;
import biz.evtaro.utmtray.gui.tray.UTMTrayIcon;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.utils.StatusChecker;
import biz.evtaro.utmutils.utils.UtmTraySettings;

import java.awt.GraphicsEnvironment;
import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import stubs.core.CoreServer;
import stubs.core.Row;

/**
 * The tray client's jobs through its own classes against the core stand-in.
 */
class UtmTrayTest {

	private static CoreServer server;
	private static final File SETTINGS = new File("settings.xml");
	private static final File KEPT = new File("settings.xml.test-kept");

	@BeforeAll
	static void start() throws Exception {
		// settings.xml lies in the working directory; keep a file that is already there
		if (SETTINGS.exists()) {
			// REPLACE_EXISTING keeps a kept copy left by an interrupted run from making the move
			// fail.
			Files.move(SETTINGS.toPath(), KEPT.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The listening port is not fixed; the second test reads it back through getPort.
		server = CoreServer.start(0);
		StorageImpl.init();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
		// Deleted first because the move below, without REPLACE_EXISTING, would fail onto an
		// existing file.
		SETTINGS.delete();
		if (KEPT.exists()) {
			Files.move(KEPT.toPath(), SETTINGS.toPath());
		}
	}

	@Test
	void settingsAreSavedToTheFileAndLoadedAtTheNextStart() {
		UtmTraySettings settings = UtmTraySettings.getInstance();
		settings.setAutoConnect(true);
		settings.setStartMinimized(true);
		settings.setEnableInetOnConnect(true);
		settings.setDisableInetOnDisconnect(true);
		settings.setDisableInetOnExit(true);
		settings.setBalanceWarningBorder(12.5);
		settings.setRefreshRate(7);
		settings.setLanguage("RU");
		settings.save();
		((StorageImpl) StorageImpl.getInstance()).saveSettings();

		// The in-memory flags and language are set opposite to the saved ones, so the assertions
		// only pass when load really reads them back.
		StorageImpl.init();
		settings.setAutoConnect(false);
		settings.setStartMinimized(false);
		settings.setEnableInetOnConnect(false);
		settings.setDisableInetOnDisconnect(false);
		settings.setDisableInetOnExit(false);
		settings.setLanguage("EN");
		settings.load();
		assertTrue(settings.isAutoConnect() && settings.isStartMinimized() && settings.isEnableInetOnConnect()
				&& settings.isDisableInetOnDisconnect() && settings.isDisableInetOnExit());
		assertEquals(12.5, settings.getBalanceWarningBorder());
		assertEquals(7, settings.getRefreshRate());
		assertEquals("RU", settings.getLanguage());
	}

	/**
	 * As UtmTray starts: tray icon, window, auto-connect with the saved login; then the tray
	 * menu's Internet item switches the user's Internet on the core and back.
	 */
	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void autoConnectsAndTheTrayMenuSwitchesTheInternet() throws Exception {
		// assumeTrue skips the test rather than failing it on a headless or tray-less machine.
		assumeTrue(!GraphicsEnvironment.isHeadless() && SystemTray.isSupported(), "needs a system tray");
		StorageImpl.init();
		UtmTraySettings settings = UtmTraySettings.getInstance();
		settings.setAutoConnect(true);
		settings.setStartMinimized(false);
		settings.setEnableInetOnConnect(false);
		settings.setRefreshRate(30);
		// The wrong password makes the first connect return 0; the second, with the right one,
		// must return 1 before the main tab opens.
		Utils.writeValueToPerst("Host", "127.0.0.1");
		Utils.writeValueToPerst("Port", "" + server.getPort());
		Utils.writeValueToPerst("Login", "alice");
		Utils.writeValueToPerst("Password", "wrong");
		// One-element array so the lambda run on the event thread can hand the connect result back
		// to the test thread.
		final int[] status = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			UTMTrayIcon.getInstance().show();
			status[0] = MainFrame.getInstance().connect();
		});
		assertEquals(0, status[0]);

		Utils.writeValueToPerst("Password", "alice");
		SwingUtilities.invokeAndWait(() -> {
			status[0] = MainFrame.getInstance().connect();
			if (status[0] == 1) {
				MainFrame.getInstance().openMainTab();
			}
		});
		assertEquals(1, status[0]);
		// the status checker starts once the window has its tabs; let its first round end
		SwingUtilities.invokeAndWait(() -> { });
		// Polls every 50 ms until the checker thread sleeps between rounds, so its refresh cannot
		// overlap the clicks; the 60-second timeout bounds the loop.
		while (StatusChecker.getInstance().getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(50);
		}

		Row account = server.getData().find("account", "id", 1);
		// Item 1 of the first tray icon's popup is taken as the Internet toggle.
		MenuItem internet = SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu().getItem(1);
		assertEquals("1", account.get("int_status"));
		assertTrue(internet.isEnabled());
		// Each click flips int_status on account 1 and turns the label into the opposite action.
		click(internet);
		assertEquals("0", account.get("int_status"));
		assertEquals(Utils.getResource().getString("Enable Internet"), internet.getLabel());
		click(internet);
		assertEquals("1", account.get("int_status"));
		assertEquals(Utils.getResource().getString("Disable Internet"), internet.getLabel());
		// Disconnect puts the tray icon back as it was before connecting
		SwingUtilities.invokeAndWait(() -> TestGui.button(MainFrame.getInstance(),
				Utils.getResourceWrapper().getString("Disconnect"), 0).doClick());
		// After Disconnect the toggle is disabled again.
		assertFalse(internet.isEnabled());
		SwingUtilities.invokeAndWait(() -> MainFrame.getInstance().destroy());
	}

	/**
	 * java.awt.MenuItem has no doClick, so an ACTION_PERFORMED event is dispatched; invokeAndWait
	 * lets the listener finish before the caller asserts.
	 */
	private static void click(MenuItem item) throws Exception {
		SwingUtilities.invokeAndWait(() -> item.dispatchEvent(
				new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand())));
	}
}
