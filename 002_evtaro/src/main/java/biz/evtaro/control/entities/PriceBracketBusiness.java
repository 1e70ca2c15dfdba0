/*
 * Business variant of a price bracket, pointing back to a PriceBusiness instead of a Price.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class PriceBracketBusiness extends Entity {
          public long id;
          /**
           * Setting this does not add the bracket to the parent's brackets set.
           */
          public PriceBusiness price;
          public double from;
          public double to;
          public double value;

          public PriceBracketBusiness() {
          }

          public PriceBracketBusiness(long id) {
                    this.id = id;
          }

          public String toString() {
                    return "PriceBracketBusiness(" + id + ")";
          }
}
