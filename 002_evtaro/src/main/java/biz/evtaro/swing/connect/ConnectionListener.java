package biz.evtaro.swing.connect;

import biz.evtaro.control.settings.Connection;

/**
 * <b>Description: </b>
 * <br/>Listener that fire when some action was pressed in connect panel
 * 
 */
public interface ConnectionListener {

  /**
   * Actions listed here
   */
  public static final int CONNECT = 0x01;
  public static final int DISCONNECT = 0x02;
  /**
   * RECONNECT's value equals CONNECT | DISCONNECT, so a bitwise test against either flag also
   * matches it.
   */
  public static final int RECONNECT = 0x03;

  /**
   * This event fire when some action is performed in connect panel
   *
   * @param connection - connection parameters
   * @param action -
   * <br/>CONNECT - when "Connect" button is pressed
   * <br/>DISCONNECT - when "Disconnect" button is pressed
   */
  public void connectionPerformed(Connection connection, int action);

}
