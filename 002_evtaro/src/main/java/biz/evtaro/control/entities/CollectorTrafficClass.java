/*
 * Maps a traffic class description to a router address and port, with a tos value and an
 * is_outgoing flag stored as an int. toString shows only the id.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class CollectorTrafficClass extends Entity {
  public long id;
  public TrafficClassDescription class_;
  public int tos;
  public int router_ip;
  public int router_port;
  public Date created;
  public Date modified;
  public int is_outgoing;
  
  public CollectorTrafficClass() {}
  
  public CollectorTrafficClass(long id) { this.id = id; }

  public String toString() {
    return "CollectorTrafficClass(" + id + ")";
  }
}
