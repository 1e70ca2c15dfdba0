/*
 * Resource type with a numeric type code, a name, info text and created and modified dates.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class ResourceType extends Entity {
        public long id;
        
        public long type;
        public String   name;
        public String   info;
        
        public Date       created;
        public Date       modified;
       
        public ResourceType() {
        }

        public ResourceType(long id) {
                this.id   = id;
        }
        
        /**
         * Returns the name, which is null for an object made by either constructor until it is
         * set.
         */
        public String toString() {
                return name;
        }
}
