/*
 * Links a resource type to a property. The property is held both as property_id and as a
 * ResourceProperty reference, together with a mandatory flag and dates.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class ResourceTypeProperty extends Entity {
      public long id;
        
      public long type_id;
      public long property_id;

      /**
       * This class does not keep this reference in step with property_id.
       */
      public ResourceProperty property;

      public int mandatory;

      public Date created;
      public Date modified;
       
      public ResourceTypeProperty() {
      }

      public ResourceTypeProperty(long id) {
              this.id   = id;
      }
        
      public String toString() {
              return "ResourceTypeProperty(" + id + ", " + type_id + ")";
      }
}
