package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * URFA function.<br>
 * Input (no values set by default):<br>
 * userId [Integer]<br>
 * Output:<br>
 * groups [Group[]]
 */
public class UrfaGetGroupsForUsers {
  /**
   * One group entry of the reply, filled field by field in call() rather than through the setters.
   */
  public static class Group {
    private int groupId;
    private String groupName;
    public int getGroupId() {
      return groupId;
    }
    public void setGroupId(int groupId) {
      this.groupId = groupId;
    }
    public String getGroupName() {
      return groupName;
    }
    public void setGroupName(String groupName) {
      this.groupName = groupName;
    }
  }
  private UrfaManager manager;
  private boolean invoked = false;
  /**
   * Not initialized, so an unset userId is sent as 0.
   */
  private int inUserId;
  private Group[] outGroups;
  /**
   * Constructor
   * @param manager manager instance to be used.
   */
  public UrfaGetGroupsForUsers(UrfaManager manager) {
    this.manager = manager;
  }
  /**
   * Actual call. May be invoked only once. Invokes function provided by manager.
   * @throws UrfaException if any URFA communication error occurred.
   */
  public void call() throws UrfaException {
    // Set before the request; setters lock and getGroups unlocks even when the call then fails.
    invoked = true;
    UrfaInvocation invocation = manager.startInvocation(9552);
    try {
      invocation.putInt(inUserId);
      invocation.invoke();
      { int arrayLen0 = invocation.getInt();
      outGroups = new Group[arrayLen0];
      for (int i0 = 0; i0 < arrayLen0; i0++) { outGroups[i0] = new Group();
      outGroups[i0].groupId = invocation.getInt();
      outGroups[i0].groupName = invocation.getString();
      } }
    } finally {invocation.close();}
  }
  /**
   * Called before invocation.
   * @param userId argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setUserId(int userId) {
    if (!this.invoked) this.inUserId = userId;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public Group[] getGroups() {
    // Returns the stored array, not a copy.
    if (this.invoked) return outGroups;
    throw new IllegalStateException("Didn't invoke");
  }
}
