/*
 * Sends a single card id with code 16900 and reads no result. setCardId throws
 * IllegalStateException once call() has begun, and an unset id goes out as 0.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaBlockCard {
  
  private UrfaManager manager = null;
  private boolean invoked = false;
  
  private int inCardId;
  
  public UrfaBlockCard(UrfaManager manager) {
    this.manager = manager;
  }
  
  /**
   * The invocation is closed in the finally block even when invoke() throws.
   */
  public void call() throws UrfaException {
    invoked = true;
    UrfaInvocation invoc = manager.startInvocation(16900);
    try {
      invoc.putInt(inCardId);
      invoc.invoke();
    }
    finally {
      invoc.close();
    }
  }
  
  public void setCardId(int inCardId) {
    if (!invoked) {
      this.inCardId = inCardId;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
}
