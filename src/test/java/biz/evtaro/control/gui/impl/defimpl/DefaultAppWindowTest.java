/*
 * Builds a DefaultAppWindow on the Swing thread from the plugins ControlCenter.initPlugins
 * registers, under UtmLookAndFeel, and checks it by walking its component and menu tree with find.
 * Tests that click side menu items or menu entries run wholly inside invokeAndWait, so clicks and
 * assertions happen on the event thread with nothing queued in between. Each test is skipped on a
 * headless JVM. The default time zone is saved per test and restored afterwards, since one test
 * changes it for the whole JVM.
 */
package biz.evtaro.control.gui.impl.defimpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import biz.evtaro.control.ControlCenter;
import biz.evtaro.control.handler.impl.EventDispatcher;
import biz.evtaro.control.plugin.GuiPluginManager;
import biz.evtaro.control.settings.TimeZoneSettings;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.JAdvancedTabbedPane;
import biz.evtaro.swing.JSideMenuItem;
import biz.evtaro.swing.plaf.AdvancedTabbedPaneUI;
import biz.evtaro.swing.plaf.utm.UtmLookAndFeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The main window as the control centre's main class builds it (needs a display).
 */
class DefaultAppWindowTest {
	private DefaultAppWindow window;
	private Storage storage;
	/**
	 * Read when JUnit creates the test instance, before any test can change the default.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@BeforeEach
	void build() throws Exception {
		// Aborts the test as skipped when there is no display, leaving window null.
		assumeFalse(GraphicsEnvironment.isHeadless());
		UIManager.setLookAndFeel(new UtmLookAndFeel());
		StorageImpl.init();
		storage = StorageImpl.getInstance();
		GuiPluginManager plugins = ControlCenter.initPlugins(new EventDispatcher(storage), storage,
				UrfaManagerImpl.getInstance());
		SwingUtilities.invokeAndWait(() -> {
			window = new DefaultAppWindow();
			window.init(plugins);
		});
	}

	@AfterEach
	void dispose() throws Exception {
		TimeZone.setDefault(zone);
		if (window != null) {
			// Null when build was skipped or failed before the window was made.
			SwingUtilities.invokeAndWait(() -> window.dispose());
		}
	}

	private static <T> List<T> find(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		// Items of a JMenu are not its child components but live in its popup, which
		// getSubElements returns. So menu elements are walked through their sub-elements, and
		// other containers through their children.
		if (c instanceof MenuElement) {
			for (MenuElement e : ((MenuElement) c).getSubElements()) {
				find(e.getComponent(), type, found);
			}
		} else if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				find(child, type, found);
			}
		}
		return found;
	}

	@Test
	void sideMenuItemsOpenTheirPluginsInTabsAndACloseButtonClosesOne() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			List<JSideMenuItem> items = find(window, JSideMenuItem.class, new ArrayList<>());
			assertEquals(2, items.size()); // Customers and Payments report, one per group
			for (JSideMenuItem item : items) {
				item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			}
			JAdvancedTabbedPane tabs = find(window, JAdvancedTabbedPane.class, new ArrayList<>()).get(0);
			assertEquals(2, tabs.getTabCount());

			List<AdvancedTabbedPaneUI.CloseButton> buttons =
					find(tabs, AdvancedTabbedPaneUI.CloseButton.class, new ArrayList<>());
			assertEquals(2, buttons.size());
			// Closes the first of the two tabs opened above.
			buttons.get(0).doClick();
			// one view is left: it goes back to the single panel, without tabs
			assertEquals(0, tabs.getTabCount());
			assertTrue(find(tabs, AdvancedTabbedPaneUI.CloseButton.class, new ArrayList<>()).isEmpty());
		});
	}

	@Test
	void aDisabledSideMenuItemOpensNothing() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			List<JSideMenuItem> items = find(window, JSideMenuItem.class, new ArrayList<>());
			// The first item is disabled before the same clicks are sent to both items, so only
			// one plugin can open.
			items.get(0).setEnabled(false);
			for (JSideMenuItem item : items) {
				item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			}
			// only the enabled item's plugin is shown, alone and without tabs
			assertTrue(find(window, JAdvancedTabbedPane.class, new ArrayList<>()).isEmpty());
		});
	}

	@Test
	void aChosenTimeZoneBecomesTheDefaultAndIsStored() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton item : find(window.getContentPane(), AbstractButton.class, new ArrayList<>())) {
				// JMenu is skipped because it is also an AbstractButton, so only the leaf entry
				// with that text is clicked.
				if (!(item instanceof JMenu) && "Athens".equals(item.getText())) {
					item.doClick();
				}
			}
		});
		// Checked after invokeAndWait returns, off the Swing thread; the storage lookup takes the
		// first TimeZoneSettings that the empty condition yields.
		assertEquals("Europe/Athens", TimeZone.getDefault().getID());
		assertEquals("Europe/Athens", storage.select(TimeZoneSettings.class, "").next().timeZoneId);
	}
}
