/*
 * Value of one resource property for a resource, held in integer, double, string or text fields.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class ResourceParameter extends Entity {
           public long id;

           public long resource_id;
           public ResourceProperty type;
           
           public long    integer_value;
           public double  double_value;
           public String  string_value;
           
           public String  text_value;
           
           /**
            * Reads type.name, so a parameter with no type set throws NullPointerException here.
            */
           public String toString() {
                      return "ResourceParameter(" + type.name + ")";
           }

           public ResourceParameter() {
           }

           public ResourceParameter(long id) {
                      this.id   = id;
           }
}
