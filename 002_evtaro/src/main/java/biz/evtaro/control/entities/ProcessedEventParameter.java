/*
 * Named, typed parameter of a processed event, with string, integer and double value fields.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class ProcessedEventParameter extends Entity {
           public long id;
           /**
            * Points to its event only by id.
            */
           public long processed_event_id;

           public int name;
           public int type;
           
           public String string_value;
           public long integer_value;
           public double double_value;

           public ProcessedEventParameter() {
           }

           /**
            * Takes a boxed Long; passing null throws NullPointerException when it is unboxed into
            * the field.
            */
           public ProcessedEventParameter(Long id) {
                      this.id = id;
           }

           public String toString() {
                      return "ProcessedEventParameter(" + id + ")";
           }
}
