/*
 * Sends a user id as an int and a quota as a long with code 20507, and reads no result back. The
 * two setters fill these values and throw IllegalStateException once call() has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddTrafficQuotaToUser {
  
  private UrfaManager manager = null;
  private boolean invoked = false;
  
  private int inUserId;
  private long inQuita;
  
  public UrfaAddTrafficQuotaToUser(UrfaManager manager) {
    this.manager = manager;
  }
  
  public void call() throws UrfaException {
    invoked = true;
    UrfaInvocation invoc = manager.startInvocation(20507);
    try {
      invoc.putInt(inUserId);
      // The quota is written with putLong rather than putInt, matching its long field.
      invoc.putLong(inQuita);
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
  
  public void setQuita(long inQuita) {
    if (!invoked) {
      this.inQuita = inQuita;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
}
