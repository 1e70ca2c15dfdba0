package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * URFA function.<br>
 * Input (no values set by default):<br>
 * group [Integer]<br>
 * Output:<br>
 * tariffs [int[]]
 */
public class UrfaGetGroupTariffList {
  private UrfaManager manager;
  private boolean invoked = false;
  private int inGroup;
  private int[] outTariffs;
  /**
   * Constructor
   * @param manager manager instance to be used.
   */
  public UrfaGetGroupTariffList(UrfaManager manager) {
    this.manager = manager;
  }
  /**
   * Actual call. May be invoked only once. Invokes function provided by manager.
   * @throws UrfaException if any URFA communication error occurred.
   */
  public void call() throws UrfaException {
    // Set first: a failed call still unlocks getTariffs, which then returns null.
    invoked = true;
    UrfaInvocation invocation = manager.startInvocation(8473);
    try {
      // group is sent as 0 when setGroup was never called.
      invocation.putInt(inGroup);
      invocation.invoke();
      { int arrayLen0 = invocation.getInt();
      outTariffs = new int[arrayLen0];
      for (int i0 = 0; i0 < arrayLen0; i0++) { outTariffs[i0] = invocation.getInt(); } }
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
  public int[] getTariffs() {
    // The caller gets the stored array itself; edits to it are visible to later calls.
    if (this.invoked) return outTariffs;
    throw new IllegalStateException("Didn't invoke");
  }
}
