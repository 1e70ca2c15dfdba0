package biz.evtaro.utmutils.swing.tab;

import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;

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
   * @return true if the connected login is permitted every function of the refresh permission
   */
  public boolean isAllowedRefresh() {
    return UrfaManagerImpl.getInstance().isPermitted(refreshPermission);
  }
}
