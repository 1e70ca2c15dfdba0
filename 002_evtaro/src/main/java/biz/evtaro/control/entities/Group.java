/*
 * Named group whose toString returns its name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Group extends Entity {
   public long id;
   public String name = "";
   
   public String toString() { 
	   return name;
   }
   
   public Group() {}
   
   /**
    * Sets the name to "#" plus the id, e.g. 5 gives "#5".
    */
   public Group(long id) {
	   this.id = id;
	   this.name = "#" + id;
   }
}
