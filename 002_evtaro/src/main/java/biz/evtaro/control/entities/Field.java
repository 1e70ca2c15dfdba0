/*
 * One field row for the object given by object_sql_id, with field, as_name and sort order numbers
 * and audit dates. toString shows the id and field.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class Field extends Entity {
  public long id;
  public long object_sql_id;  
  public String type;
  public long field;
  public long as_name;
  public long sort_order;
  public Date created;
  public Date modified;
  public Date deleted;
  public long modified_by;  
  
  public Field() {}
  
  public Field(long id) { this.id = id; }

  public String toString() {
    return "Field(" + id + ":" + field + ")";    
  }
}
