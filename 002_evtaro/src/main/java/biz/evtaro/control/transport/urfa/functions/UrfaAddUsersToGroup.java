/*
 * Sends a group id followed by a counted list of user ids with code 9223, and reads nothing back.
 * The setters throw IllegalStateException once call() has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddUsersToGroup {
  
  private UrfaManager manager = null;
  private boolean invoked = false;
  
  private int inGroupId;
  private int[] inUsers;
  
  public UrfaAddUsersToGroup(UrfaManager manager) {
    this.manager = manager;
  }
  
  public void call() throws UrfaException {
    invoked = true;
    UrfaInvocation invoc = manager.startInvocation(9223);
    try {
      invoc.putInt(inGroupId);
      // The list is written as its length, then each id; for example, {5, 8, 9} writes 3, 5, 8, 9.
      // An unset (null) array throws NullPointerException here, and the finally block still closes
      // the invocation.
      invoc.putInt(inUsers.length);
      for (int i=0; i < inUsers.length; i++) {
        invoc.putInt(inUsers[i]);
      }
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
  
  public void setUsers(int[] inUsers) {
    if (!invoked) {
      this.inUsers = inUsers;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
}
