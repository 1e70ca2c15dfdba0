/*
 * Sends one remote request that carries a group id, a name and an info string through an
 * UrfaInvocation opened by the manager with the fixed code 9220, and reads nothing back. Callers
 * set the three inputs, then call call(). Once call() has started, every setter throws
 * IllegalStateException, so each instance carries a single request.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddSystemGroup {
  
  private UrfaManager manager = null;
  private boolean invoked = false;
  
  private int inGroupId;
  private String inSysGroupName;
  private String inSysGroupInfo;
  
  public UrfaAddSystemGroup(UrfaManager manager) {
    this.manager = manager;
  }
  
  /**
   * The object is marked invoked before the invocation opens, so the setters stay locked even if
   * startInvocation or invoke throws. Once startInvocation has returned, the finally block closes
   * the invocation whether invoke succeeds or fails.
   */
  public void call() throws UrfaException {
    invoked = true;
    UrfaInvocation invoc = manager.startInvocation(9220);
    try {
      invoc.putInt(inGroupId);
      invoc.putString(inSysGroupName);
      invoc.putString(inSysGroupInfo);
      invoc.invoke();
    }
    finally {
      invoc.close();
    }
  }
  
  public void setGroupId(int inGroupId) {
    if (!invoked) {
      this.inGroupId = inGroupId;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setSysGroupName(String inSysGroupName) {
    if (!invoked) {
      this.inSysGroupName = inSysGroupName;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setSysGroupInfo(String inSysGroupInfo) {
    if (!invoked) {
      this.inSysGroupInfo = inSysGroupInfo;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
}
