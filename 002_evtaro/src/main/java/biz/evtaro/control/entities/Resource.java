/*
 * Named resource with a resource type and created and modified dates.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class Resource extends Entity {
        public long id;

        public ResourceType  type;
        public String   name;

        public Date       created;
        public Date       modified;

        public Resource() {
        }

        public Resource(long id) {
                this.id   = id;
        }

        public String toString() {
                return "Resource(" + id + ":" + name + ")";
        }
}
