/*
 * Processed event with int family, name and version codes, the time it was processed, and a
 * processing state.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class ProcessedEvent extends Entity {
           public long id;
           /**
            * Here these are ints, while HandledEvent keeps the same three keys as DictionaryWord
            * objects.
            */
           public int family;
           public int name;
           public int version;

           public Date processing_instant;
           public int processing_state;

           public ProcessedEvent() {
           }

           public ProcessedEvent(long id) {
                      this.id = id;
           }

           public String toString() {
                      return "ProcessedEvent(" + id + ")";
           }
}
