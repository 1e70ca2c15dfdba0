/*
 * Sends three integers (user id, TpID and discount period) with code 9732 and reads back one
 * string. Callers set the inputs, run call(), then read getError_description(). The setters throw
 * after call() starts, and the getter throws before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaChangeDiscountPeriod {
  
  private UrfaManager manager = null;
  private boolean invoked = false;
  
  private int inUserID;
  private int inTpID;
  private int inDiscountPeriod;
  private String outError_description;
  
  public UrfaChangeDiscountPeriod(UrfaManager manager) {
    this.manager = manager;
  }
  
  public void call() throws UrfaException {
    invoked = true;
    UrfaInvocation invoc = manager.startInvocation(9732);
    try {
      // The order of the three puts fixes the order in which the values are written, and any input
      // left unset goes out as 0.
      invoc.putInt(inUserID);
      invoc.putInt(inTpID);
      invoc.putInt(inDiscountPeriod);
      invoc.invoke();
      // The string is read after invoke() and before close(). If invoke() throws, the field stays
      // null and the getter returns null.
      outError_description = invoc.getString();
    }
    finally {
      invoc.close();
    }
  }
  
  public void setUserID(int inUserID) {
    if (!invoked) {
      this.inUserID = inUserID;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setTpID(int inTpID) {
    if (!invoked) {
      this.inTpID = inTpID;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setDiscountPeriod(int inDiscountPeriod) {
    if (!invoked) {
      this.inDiscountPeriod = inDiscountPeriod;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public String getError_description() {
    if (invoked) {
      return outError_description;
    }
    else {
      throw new IllegalStateException("Didn't invoke");
    }
  }
  
}
