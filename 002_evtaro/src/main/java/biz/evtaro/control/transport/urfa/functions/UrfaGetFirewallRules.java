package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * URFA function.<br>
 * Input:<br>
 * (none)<br>
 * Output:<br>
 * ruleId [Integer]<br>
 * areAllUsersAffected [Integer]<br>
 * userId [Integer]<br>
 * groupId [Integer]<br>
 * tariffId [Integer]<br>
 * onRule [String]<br>
 * offRules [String]<br>
 * firewallId [Integer]
 */
public class UrfaGetFirewallRules {
  private UrfaManager manager;
  private boolean invoked = false;
  private int outRuleId;
  private int outAreAllUsersAffected;
  private int outUserId;
  private int outGroupId;
  private int outTariffId;
  private String outOnRule;
  private String outOffRules;
  private int outFirewallId;
  /**
   * Constructor
   * @param manager manager instance to be used.
   */
  public UrfaGetFirewallRules(UrfaManager manager) {
    this.manager = manager;
  }
  /**
   * Actual call. May be invoked only once. Invokes function provided by manager.
   * @throws UrfaException if any URFA communication error occurred.
   */
  public void call() throws UrfaException {
    // Set before the request, so getters stop throwing even if the call fails; fields not yet read
    // then return 0 or null.
    invoked = true;
    UrfaInvocation invocation = manager.startInvocation(20484);
    try {
      invocation.invoke();
      // Reads must follow the reply order exactly: five ints, two strings, then one int. Each get
      // consumes the next value, so a skipped or swapped read misaligns every later field.
      outRuleId = invocation.getInt();
      outAreAllUsersAffected = invocation.getInt();
      outUserId = invocation.getInt();
      outGroupId = invocation.getInt();
      outTariffId = invocation.getInt();
      outOnRule = invocation.getString();
      outOffRules = invocation.getString();
      // firewallId comes after the two strings, not with the other ids.
      outFirewallId = invocation.getInt();
    } finally {invocation.close();}
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getRuleId() {
    // Same guard in every getter: before call() the fields hold defaults, so reading them is
    // refused rather than returning 0 or null.
    if (this.invoked) return outRuleId;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getAreAllUsersAffected() {
    if (this.invoked) return outAreAllUsersAffected;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getUserId() {
    if (this.invoked) return outUserId;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getGroupId() {
    if (this.invoked) return outGroupId;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getTariffId() {
    if (this.invoked) return outTariffId;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public String getOnRule() {
    if (this.invoked) return outOnRule;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public String getOffRules() {
    if (this.invoked) return outOffRules;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getFirewallId() {
    if (this.invoked) return outFirewallId;
    throw new IllegalStateException("Didn't invoke");
  }
}
