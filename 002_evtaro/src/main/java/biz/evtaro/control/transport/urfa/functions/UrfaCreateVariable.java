/*
 * Sends an id, a name, an old value and a new value with code 17409, and reads nothing back. The
 * setters fill the inputs and throw IllegalStateException once call() starts.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaCreateVariable {
  
  private UrfaManager manager = null;
  private boolean invoked = false;
  
  /**
   * The id defaults to 0 and the old value to the empty string, so a caller can set only the name
   * and the value. Those two have no default and stay null if they are not set.
   */
  private int inId = 0;
  private String inName;
  private String inOldValue = "";
  private String inValue;
  
  public UrfaCreateVariable(UrfaManager manager) {
    this.manager = manager;
  }
  
  public void call() throws UrfaException {
    invoked = true;
    UrfaInvocation invoc = manager.startInvocation(17409);
    try {
      // The four values are written in this fixed order before invoke().
      invoc.putInt(inId);
      invoc.putString(inName);
      invoc.putString(inOldValue);
      invoc.putString(inValue);
      invoc.invoke();
    }
    finally {
      invoc.close();
    }
  }
  
  public void setId(int inId) {
    if (!invoked) {
      this.inId = inId;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setName(String inName) {
    if (!invoked) {
      this.inName = inName;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setOldValue(String inOldValue) {
    if (!invoked) {
      this.inOldValue = inOldValue;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setValue(String inValue) {
    if (!invoked) {
      this.inValue = inValue;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
}
