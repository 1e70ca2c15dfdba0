/*
 * One condition row for the object given by object_sql_id. It holds a logic value, open and close
 * bracket values, two operands and an operation, all numeric, plus audit dates and modified_by.
 * toString shows the id, both operands and the operation.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class Condition extends Entity {
  public long id;
  public long object_sql_id;  
  public String type;  
  public long logic;
  public long open_bracket;
  public long first_operand;
  public long operation;
  public long second_operand;  
  public long close_bracket;
  public Date created;
  public Date modified;
  public Date deleted;
  public long modified_by;  
  
  public Condition() {}
  
  public Condition(long id) { this.id = id; }

  public String toString() {
    return "Condition(" + id + ":" + first_operand + "," + operation + "," + second_operand + ")";    
  }
}
