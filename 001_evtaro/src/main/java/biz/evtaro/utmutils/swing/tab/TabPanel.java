package biz.evtaro.utmutils.swing.tab;

import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.JSideMenuItem;

/**
 * Tab of the administrator tools: the tray's tab, whose refresh is allowed only when the connected
 * login is permitted every function set by {@link #setRefreshPermission(int[])}.
 */
public abstract class TabPanel extends biz.evtaro.utmtray.gui.model.tab.TabPanel {

  /**
   * Sets the functions this tab needs to be refreshed.
   * @param refreshPermission function ids, null for none
   */
  public void setRefreshPermission(int[] refreshPermission) {
    this.refreshPermission = refreshPermission;
  }

  /**
   * Links the side menu item and this tab both ways, so the side menu can check the tab's refresh
   * permission.
   * @param sideMenuItem the item that opens this tab
   */
  public void setSideMenuItem(JSideMenuItem sideMenuItem) {
    super.setSideMenuItem(sideMenuItem);
    sideMenuItem.setTab(this);
  }

  /**
   * @return true if the connected login is permitted every function of the refresh permission
   */
  public boolean isAllowedRefresh() {
    return UrfaManagerImpl.getInstance().isPermitted(refreshPermission);
  }
}
