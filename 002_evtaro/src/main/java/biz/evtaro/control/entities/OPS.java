/*
 * Record with postal and technical indexes, name, address, certificate, count and workplace index.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.sql.Date;

public class OPS extends Entity {
     public long id;
     /**
      * Boxed Integer fields can hold null, unlike the int and long fields elsewhere in these
      * records.
      */
     public Integer postal_index;
     public Integer tech_index;
     public String name;
     public String address;
     public String certificate;
     public Integer total_count;
     /**
      * These dates are java.sql.Date, not java.util.Date.
      */
     public Date created;
     public Date modified;
     public Integer workplace_index;

     public OPS() {
     }

     public OPS(long id) {
          this.id = id;
     }

     public String toString() {
          return "OPS (" + id + ":" + name + ")";
     }
}
