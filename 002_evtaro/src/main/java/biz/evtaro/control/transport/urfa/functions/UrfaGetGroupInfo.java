package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * URFA function.<br>
 * Input (no values set by default):<br>
 * groupId [Integer]<br>
 * Output:<br>
 * groupName [String]<br>
 * users [User[]]
 */
public class UrfaGetGroupInfo {
  /**
   * One entry of the users list in the reply; call() sets its fields directly.
   */
  public static class User {
    private int userId;
    private String login;
    public int getUserId() {
      return userId;
    }
    public void setUserId(int userId) {
      this.userId = userId;
    }
    public String getLogin() {
      return login;
    }
    public void setLogin(String login) {
      this.login = login;
    }
  }
  private UrfaManager manager;
  private boolean invoked = false;
  private int inGroupId;
  private String outGroupName;
  private User[] outUsers;
  /**
   * Constructor
   * @param manager manager instance to be used.
   */
  public UrfaGetGroupInfo(UrfaManager manager) {
    this.manager = manager;
  }
  /**
   * Actual call. May be invoked only once. Invokes function provided by manager.
   * @throws UrfaException if any URFA communication error occurred.
   */
  public void call() throws UrfaException {
    // Set before the request; after a failed call the getters return null for outputs not yet
    // read.
    invoked = true;
    UrfaInvocation invocation = manager.startInvocation(9225);
    try {
      invocation.putInt(inGroupId);
      invocation.invoke();
      // The group name comes first, then a user count and that many id/login pairs.
      outGroupName = invocation.getString();
      { int arrayLen0 = invocation.getInt();
      // A count of 0 yields an empty array, not null; a negative count throws
      // NegativeArraySizeException.
      outUsers = new User[arrayLen0];
      for (int i0 = 0; i0 < arrayLen0; i0++) { outUsers[i0] = new User();
      outUsers[i0].userId = invocation.getInt();
      outUsers[i0].login = invocation.getString();
      } }
    } finally {invocation.close();}
  }
  /**
   * Called before invocation.
   * @param groupId argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setGroupId(int groupId) {
    if (!this.invoked) this.inGroupId = groupId;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public String getGroupName() {
    if (this.invoked) return outGroupName;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public User[] getUsers() {
    // Returns the stored array itself, not a copy.
    if (this.invoked) return outUsers;
    throw new IllegalStateException("Didn't invoke");
  }
}
