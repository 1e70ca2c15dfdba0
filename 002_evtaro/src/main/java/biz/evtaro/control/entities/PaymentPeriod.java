/*
 * Period with start and end values held as longs and a status code.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class PaymentPeriod extends Entity {
     public long id;
     public long start;
     public long end;
     public int status;
}
