/*
 * Named, typed parameter of a scheduler task, with string, integer and double value fields.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.DictionaryWord;
import biz.evtaro.control.storage.Entity;

public class SchedulerTaskParameter extends Entity {
     public long id;
     /**
      * Points to its task only by id.
      */
     public long scheduler_task_id;
     public DictionaryWord name;
     public int type;
     /**
      * The field initializer runs with either constructor, so string_value starts empty, never
      * null, on a new object.
      */
     public String string_value = "";
     public long integer_value;
     public double double_value;

     public SchedulerTaskParameter() {
     }

     public SchedulerTaskParameter(long id) {
          this.id = id;
     }

     public String toString() {
          return "SchedulerTaskParameter(" + id + ")";
     }
}
