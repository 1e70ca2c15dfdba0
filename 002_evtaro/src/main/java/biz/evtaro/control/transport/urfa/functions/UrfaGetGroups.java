package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * URFA function.<br>
 * Input:<br>
 * userId [Integer] (default value - 0)<br>
 * Output:<br>
 * groups [Group[]]
 */
public class UrfaGetGroups {
  /**
   * One id/name pair from the reply; call() writes the fields directly.
   */
  public static class Group {
    private int id;
    private String name;
    public int getId() {
      return id;
    }
    public void setId(int id) {
      this.id = id;
    }
    public String getName() {
      return name;
    }
    public void setName(String name) {
      this.name = name;
    }
  }
  private UrfaManager manager;
  private boolean invoked = false;
  /**
   * Explicit default: without setUserId the request carries 0.
   */
  private int inUserId = 0;
  private Group[] outGroups;
  /**
   * Constructor
   * @param manager manager instance to be used.
   */
  public UrfaGetGroups(UrfaManager manager) {
    this.manager = manager;
  }
  /**
   * Actual call. May be invoked only once. Invokes function provided by manager.
   * @throws UrfaException if any URFA communication error occurred.
   */
  public void call() throws UrfaException {
    // Set before the request, so setUserId throws from the first attempt on, even if the call
    // fails.
    invoked = true;
    UrfaInvocation invocation = manager.startInvocation(9216);
    try {
      invocation.putInt(inUserId);
      invocation.invoke();
      { int arrayLen0 = invocation.getInt();
      outGroups = new Group[arrayLen0];
      for (int i0 = 0; i0 < arrayLen0; i0++) { outGroups[i0] = new Group();
      outGroups[i0].id = invocation.getInt();
      outGroups[i0].name = invocation.getString();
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
    // Null after a call that failed before the array was built.
    if (this.invoked) return outGroups;
    throw new IllegalStateException("Didn't invoke");
  }
}
