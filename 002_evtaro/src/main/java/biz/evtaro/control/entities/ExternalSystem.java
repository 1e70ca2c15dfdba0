/*
 * External system record with a staff id, name, info, state, url and parsing event id.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class ExternalSystem extends Entity {
  public long id;
  public long staff_id;  
  public String name;
  public String info;
  public int state;
  public String url;
  public long parsing_event_id;
  
  public ExternalSystem() {}
  
  public ExternalSystem(long id) { this.id = id; }
  
  /**
   * Lists every field by name, putting the string values in single quotes.
   */
  public String toString() {
	  return "ExternalSystem(" + id + ":staff_id(" + staff_id + 
	                 "),name('" + name + 
	                 "'),info('" + info + 
	                 "'),state(" + state + 
	                 "),url('" + url + 
	                 "'),parsing_event_id(" + parsing_event_id + "))";
  }
}
