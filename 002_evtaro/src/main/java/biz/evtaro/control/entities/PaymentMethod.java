/*
 * Named payment method whose text form is its name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class PaymentMethod extends Entity {

     public long id;
     public String name;

     public String toString() {
          return name;
     }

}
