package biz.evtaro.utmutils.swing.tab;

/**
 * Tab panel of the administrator tools, opened from a side menu item: the tray's tab panel,
 * whose {@link #isAllowedRefresh()} the side menu checks.
 */
public abstract class TabPanel extends biz.evtaro.utmtray.gui.model.tab.TabPanel {
}
