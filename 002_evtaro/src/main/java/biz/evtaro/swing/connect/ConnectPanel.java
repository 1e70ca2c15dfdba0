package biz.evtaro.swing.connect;

import biz.evtaro.control.settings.Connection;

/**
 * <b>Description: </b>
 * <br/>Connect Panel interface
 * <br/>Initialized panel must implement user interface with
 * "host/port" field
 * "login" and "password" fields
 * "connect" button
 *
 */
public interface ConnectPanel {

  /**
   * This listener will be fire when some action is performed (connect or disconnect)
   *
   * @param listener
   */
  public void setConnectionListener(ConnectionListener listener);

  /**
   * Add connection to panel
   *
   * @param connection - connection to add
   */
  public void addConnection(Connection connection);

  /**
   * Clear all connection list
   */
  public void clearConnections();

  /**
   * Return connection list added to this panel
   *
   * @return connection list
   */
  public Connection[] getConnections();

  /**
   * Refresh the panel
   */
  public void refresh();

  /**
   * Set enabled this component with active progress bar or not
   *
   * @param enabled
   */
  public void setEnabled(boolean enabled);

  /**
   * Is panel enabled
   *
   * @return enabled status
   */
  public boolean isEnabled();

  /**
   * Show error message with panel-related title
   *
   * @param message
   */
  public void showError(String message);

}
