package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * URFA function.<br>
 * Input (no values set by default):<br>
 * firewallId [Integer]<br>
 * firewallType [Integer]<br>
 * ip [String]<br>
 * login [String]<br>
 * password [String]<br>
 * comment [String]<br>
 * Output:<br>
 * (none)
 */
public class UrfaGetFirewallList {
  private UrfaManager manager;
  private boolean invoked = false;
  /**
   * Ints never set stay 0 and are sent as 0.
   */
  private int inFirewallId;
  private int inFirewallType;
  private String inIp;
  private String inLogin;
  private String inPassword;
  private String inComment;
  /**
   * Constructor
   * @param manager manager instance to be used.
   */
  public UrfaGetFirewallList(UrfaManager manager) {
    this.manager = manager;
  }
  /**
   * Actual call. May be invoked only once. Invokes function provided by manager.
   * @throws UrfaException if any URFA communication error occurred.
   */
  public void call() throws UrfaException {
    // The flag is set before the request starts, so setters refuse changes from the first attempt
    // on, even if the call then fails with an exception.
    invoked = true;
    UrfaInvocation invocation = manager.startInvocation(20482);
    try {
      // Values are written with no names, two ints then four strings, so the order of these puts
      // alone decides which value lands in which slot.
      invocation.putInt(inFirewallId);
      invocation.putInt(inFirewallType);
      // Strings never set are still null here and are handed to putString as null.
      invocation.putString(inIp);
      invocation.putString(inLogin);
      invocation.putString(inPassword);
      invocation.putString(inComment);
      // Nothing is read back after invoke; the close in finally runs whether invoke succeeds or
      // throws.
      invocation.invoke();
      // no outputs
    } finally {invocation.close();}
  }
  /**
   * Called before invocation.
   * @param firewallId argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setFirewallId(int firewallId) {
    if (!this.invoked) this.inFirewallId = firewallId;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called before invocation.
   * @param firewallType argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setFirewallType(int firewallType) {
    if (!this.invoked) this.inFirewallType = firewallType;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called before invocation.
   * @param ip argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setIp(String ip) {
    if (!this.invoked) this.inIp = ip;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called before invocation.
   * @param login argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setLogin(String login) {
    if (!this.invoked) this.inLogin = login;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called before invocation.
   * @param password argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setPassword(String password) {
    if (!this.invoked) this.inPassword = password;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called before invocation.
   * @param comment argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setComment(String comment) {
    if (!this.invoked) this.inComment = comment;
    else throw new IllegalStateException("Already invoked");
  }
}
