/*
 * Sends a user id and a block state as two integers with code 8195, and reads nothing back. The
 * block state is passed through without a range check. The setters throw IllegalStateException
 * once call() has set the invoked flag, including when the call then fails.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaChangeUserBlockState {
  
  private UrfaManager manager = null;
  private boolean invoked = false;
  
  private int inUserId;
  private int inBlockState;
  
  public UrfaChangeUserBlockState(UrfaManager manager) {
    this.manager = manager;
  }
  
  public void call() throws UrfaException {
    invoked = true;
    UrfaInvocation invoc = manager.startInvocation(8195);
    try {
      invoc.putInt(inUserId);
      invoc.putInt(inBlockState);
      invoc.invoke();
    }
    finally {
      invoc.close();
    }
  }
  
  public void setUserId(int inUserId) {
    if (!invoked) {
      this.inUserId = inUserId;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setBlockState(int inBlockState) {
    if (!invoked) {
      this.inBlockState = inBlockState;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
}
