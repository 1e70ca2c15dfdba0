/*
 * Names an owner code; the text form is just the name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class OwnerDescription extends Entity {
     public long id;
     public int owner;
     public String name;
     public String info;

     public OwnerDescription() {
     }

     /**
      * Casts the long to int, so values outside the int range wrap around. An argument of 7 gives
      * owner 7 and name "#7", and id stays 0.
      */
     public OwnerDescription(long l) {
          this.owner = (int)l;
          this.name = "#" + this.owner;
     }

     public String toString() {
          return name;
     }
}
