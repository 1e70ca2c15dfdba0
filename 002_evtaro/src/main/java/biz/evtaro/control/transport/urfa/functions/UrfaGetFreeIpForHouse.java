package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.Inet4Address;

/**
 * URFA function.<br>
 * Input (no values set by default):<br>
 * houseId [Integer]<br>
 * Output:<br>
 * ip [Inet4Address]<br>
 * errorCode [String]
 */
public class UrfaGetFreeIpForHouse {
  private UrfaManager manager;
  private boolean invoked = false;
  private int inHouseId;
  private Inet4Address outIp;
  private String outErrorCode;
  /**
   * Constructor
   * @param manager manager instance to be used.
   */
  public UrfaGetFreeIpForHouse(UrfaManager manager) {
    this.manager = manager;
  }
  /**
   * Actual call. May be invoked only once. Invokes function provided by manager.
   * @throws UrfaException if any URFA communication error occurred.
   */
  public void call() throws UrfaException {
    // Set before the request: after a failed call the getters return whatever was read before the
    // failure, and null for the rest.
    invoked = true;
    UrfaInvocation invocation = manager.startInvocation(10259);
    try {
      // houseId is the only input; if it was never set it is sent as 0.
      invocation.putInt(inHouseId);
      invocation.invoke();
      // The reply is an IPv4 address followed by an error string, read in that order.
      outIp = invocation.getIp4();
      outErrorCode = invocation.getString();
    } finally {invocation.close();}
  }
  /**
   * Called before invocation.
   * @param houseId argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setHouseId(int houseId) {
    if (!this.invoked) this.inHouseId = houseId;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public Inet4Address getIp() {
    // Returns the address as read; it is not checked against the error code here.
    if (this.invoked) return outIp;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public String getErrorCode() {
    if (this.invoked) return outErrorCode;
    throw new IllegalStateException("Didn't invoke");
  }
}
