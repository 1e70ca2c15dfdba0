/*
 * Generic record with a type string, info text, created, modified and deleted dates, and the id of
 * the last modifier.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class ObjectSQL extends Entity {
     public long id;
     public String type;
     public String info;
     public Date created;
     public Date modified;
     public Date deleted;
     public long modified_by;
     
     public ObjectSQL() {
     }

     public ObjectSQL(long id) {
          this.id = id;
     }

     /**
      * Only the id and the info text are shown.
      */
     public String toString() {
          return "ObjectSQL(" + id + ":" + info + ")";
     }
}
