/*
 * Operation done by a staff member, tied to an event and holding a state code.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Operation extends Entity {
     public long id;    //operation id
     public long staff_id; //operation staff
     public String name; //operation name
     public String info; //operation description
     public long event_id; //event id
     public int state; //operation state

     public Operation() {
     }

     public Operation(long id) {
          this.id = id;
     }

     /**
      * Shows every field. For example, id 3 by staff 9 gives
      * "Operation(3:staff_id(9),name('…'),info('…'),event_id(…),state(…))".
      */
     public String toString() {
          return "Operation(" + id + ":staff_id(" + staff_id + "),name('" + name + "'),info('" + info + "'),event_id(" + event_id + "),state(" + state + "))";
     }
}
