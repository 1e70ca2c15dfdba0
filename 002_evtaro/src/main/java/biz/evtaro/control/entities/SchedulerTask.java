/*
 * Scheduled task keyed by a task code, a scheduler mask string and a family, name and version of
 * dictionary words, with the time it last ran and a state.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.DictionaryWord;
import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class SchedulerTask extends Entity {
     public long id;
     public int task;
     public String scheduler_mask;
     public DictionaryWord family;
     public DictionaryWord name;
     public DictionaryWord version;

     public Date last_time;
     public int state;

     /**
      * Defaults are an empty mask, last_time at the epoch Date(0) and state 0, so a new task has
      * no null mask or date.
      */
     public SchedulerTask() {
          scheduler_mask = "";
          last_time = new Date(0);
          state = 0;
     }

     /**
      * Calls this() first so the defaults still apply.
      */
     public SchedulerTask(long id) {
          this();
          this.id = id;
     }

     public String toString() {
          return "SchedulerTask(" + id + ")";
     }
}
