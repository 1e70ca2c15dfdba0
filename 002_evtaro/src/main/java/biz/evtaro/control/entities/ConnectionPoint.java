/*
 * Ties an owner to a router address and port and to a network address with its mask, all held as
 * ints. toString prints the id and the owner's own toString.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class ConnectionPoint extends Entity {
  public long id;
  public OwnerDescription owner;
  public int router_ip;
  public int router_port;
  public int network_ip;
  public int network_mask;  
  public Date created;
  public Date modified;
  
  public ConnectionPoint() {}
  
  public ConnectionPoint(long id) { this.id = id; }

  public String toString() {
    return "ConnectionPoint(" + id + ":" + owner + ")";    
  }
}
