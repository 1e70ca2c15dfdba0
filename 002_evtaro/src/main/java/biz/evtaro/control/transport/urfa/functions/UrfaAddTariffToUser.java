/*
 * Sends six integer inputs with code 12312 and reads back one integer result. The order of use is:
 * set the inputs, call call(), then read getRet(). The setters throw once call() has started and
 * getRet() throws until it has, so each object is used once. Any input left unset goes out as 0.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddTariffToUser {
  
  private UrfaManager manager = null;
  private boolean invoked = false;
  
  private int inUserID;
  private int inAccountID;
  private int inCurrent;
  private int inNext;
  private int inAccountingPeriod;
  private int inTplink_id;
  /**
   * This is filled only after invoke() returns. If call() throws before that point, the invoked
   * flag is already set, so getRet() returns 0.
   */
  private int outRet;
  
  public UrfaAddTariffToUser(UrfaManager manager) {
    this.manager = manager;
  }
  
  /**
   * The six putInt calls follow the order of the fields, and moving one changes which value lands
   * in which slot of the request. The result is read after invoke() and before close() runs in the
   * finally block.
   */
  public void call() throws UrfaException {
    invoked = true;
    UrfaInvocation invoc = manager.startInvocation(12312);
    try {
      invoc.putInt(inUserID);
      invoc.putInt(inAccountID);
      invoc.putInt(inCurrent);
      invoc.putInt(inNext);
      invoc.putInt(inAccountingPeriod);
      invoc.putInt(inTplink_id);
      invoc.invoke();
      outRet = invoc.getInt();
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
  
  public void setAccountID(int inAccountID) {
    if (!invoked) {
      this.inAccountID = inAccountID;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setCurrent(int inCurrent) {
    if (!invoked) {
      this.inCurrent = inCurrent;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setNext(int inNext) {
    if (!invoked) {
      this.inNext = inNext;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setAccountingPeriod(int inAccountingPeriod) {
    if (!invoked) {
      this.inAccountingPeriod = inAccountingPeriod;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setTplink_id(int inTplink_id) {
    if (!invoked) {
      this.inTplink_id = inTplink_id;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public int getRet() {
    if (invoked) {
      return outRet;
    }
    else {
      throw new IllegalStateException("Didn't invoke");
    }
  }
}
