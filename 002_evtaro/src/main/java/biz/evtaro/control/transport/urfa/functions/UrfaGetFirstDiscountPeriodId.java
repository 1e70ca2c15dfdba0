package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * URFA function.<br>
 * Input:<br>
 * (none)<br>
 * Output:<br>
 * periodId [Integer]
 */
public class UrfaGetFirstDiscountPeriodId {
  private UrfaManager manager;
  private boolean invoked = false;
  private int outPeriodId;
  /**
   * Constructor
   * @param manager manager instance to be used.
   */
  public UrfaGetFirstDiscountPeriodId(UrfaManager manager) {
    this.manager = manager;
  }
  /**
   * Actual call. May be invoked only once. Invokes function provided by manager.
   * @throws UrfaException if any URFA communication error occurred.
   */
  public void call() throws UrfaException {
    // Set first, so getPeriodId stops throwing even when invoke or the read fails; it then returns
    // 0.
    invoked = true;
    UrfaInvocation invocation = manager.startInvocation(9729);
    try {
      invocation.invoke();
      // If this read throws, outPeriodId stays 0 and the invocation is still closed by finally.
      outPeriodId = invocation.getInt();
    } finally {invocation.close();}
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getPeriodId() {
    if (this.invoked) return outPeriodId;
    throw new IllegalStateException("Didn't invoke");
  }
}
