/*
 * Sends a zone id and a zone name with code 20563 and reads nothing back. The two setters fill the
 * inputs and throw IllegalStateException once call() has set the invoked flag. That flag is set
 * before the invocation opens, so even a failed call locks the setters.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddZone {
  
  private UrfaManager manager = null;
  private boolean invoked = false;
  
  private int inZoneId;
  private String inZoneName;
  
  public UrfaAddZone(UrfaManager manager) {
    this.manager = manager;
  }
  
  public void call() throws UrfaException {
    invoked = true;
    UrfaInvocation invoc = manager.startInvocation(20563);
    try {
      invoc.putInt(inZoneId);
      invoc.putString(inZoneName);
      invoc.invoke();
    }
    finally {
      invoc.close();
    }
  }
  
  public void setZoneId(int inZoneId) {
    if (!invoked) {
      this.inZoneId = inZoneId;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setZoneName(String inZoneName) {
    if (!invoked) {
      this.inZoneName = inZoneName;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
}
