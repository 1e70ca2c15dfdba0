package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * URFA function.<br>
 * Input (no values set by default):<br>
 * group [Integer]<br>
 * Output:<br>
 * services [int[]]
 */
public class UrfaGetGroupServiceList {
  private UrfaManager manager;
  private boolean invoked = false;
  private int inGroup;
  private int[] outServices;
  /**
   * Constructor
   * @param manager manager instance to be used.
   */
  public UrfaGetGroupServiceList(UrfaManager manager) {
    this.manager = manager;
  }
  /**
   * Actual call. May be invoked only once. Invokes function provided by manager.
   * @throws UrfaException if any URFA communication error occurred.
   */
  public void call() throws UrfaException {
    // Set before the request, so after a failure getServices returns null rather than throwing.
    invoked = true;
    UrfaInvocation invocation = manager.startInvocation(8467);
    try {
      // An unset group is sent as 0.
      invocation.putInt(inGroup);
      invocation.invoke();
      { int arrayLen0 = invocation.getInt();
      outServices = new int[arrayLen0];
      for (int i0 = 0; i0 < arrayLen0; i0++) { outServices[i0] = invocation.getInt(); } }
    } finally {invocation.close();}
  }
  /**
   * Called before invocation.
   * @param group argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setGroup(int group) {
    if (!this.invoked) this.inGroup = group;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int[] getServices() {
    // Returns the stored array itself, not a copy.
    if (this.invoked) return outServices;
    throw new IllegalStateException("Didn't invoke");
  }
}
