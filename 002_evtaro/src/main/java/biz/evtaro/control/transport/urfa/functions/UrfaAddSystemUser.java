/*
 * Sends one request with code 17414 that carries a user id, a name, a password, an allowed IPv4
 * address and mask, and a counted list of group ids. No result is read back. Callers fill the
 * inputs through the setters, then call() writes them in a fixed order and invokes. The invoked
 * flag is set at the start of call(), and from then on every setter throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.Inet4Address;

public class UrfaAddSystemUser {
  
  private UrfaManager manager = null;
  private boolean invoked = false;
  
  private int inUid;
  private String inName;
  private String inPassword;
  private Inet4Address inAllowedIp;
  private Inet4Address inAllowedMask;
  /**
   * Must be set before call(). call() reads the array's length, so a null array throws
   * NullPointerException before invoke, and the finally block still closes the invocation.
   */
  private int[] inGroups;
  
  public UrfaAddSystemUser(UrfaManager manager) {
    this.manager = manager;
  }
  
  public void call() throws UrfaException {
    invoked = true;
    UrfaInvocation invoc = manager.startInvocation(17414);
    try {
      invoc.putInt(inUid);
      invoc.putString(inName);
      invoc.putString(inPassword);
      invoc.putIp4(inAllowedIp);
      invoc.putIp4(inAllowedMask);
      // The group list goes out as a count followed by each id. For example, {3, 7} writes 2, 3,
      // 7, and an empty array writes only 0.
      invoc.putInt(inGroups.length);
      for (int i=0; i < inGroups.length; i++) {
        invoc.putInt(inGroups[i]);
      }
      invoc.invoke();
    }
    finally {
      invoc.close();
    }
  }
  
  public void setUid(int inUid) {
    if (!invoked) {
      this.inUid = inUid;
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
  
  public void setPassword(String inPassword) {
    if (!invoked) {
      this.inPassword = inPassword;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setAllowedIp(Inet4Address inAllowedIp) {
    if (!invoked) {
      this.inAllowedIp = inAllowedIp;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setAllowedMask(Inet4Address inAllowedMask) {
    if (!invoked) {
      this.inAllowedMask = inAllowedMask;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setGroups(int[] inGroups) {
    if (!invoked) {
      this.inGroups = inGroups;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
}
