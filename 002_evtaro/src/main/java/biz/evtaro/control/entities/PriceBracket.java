/*
 * One price bracket: a value that applies between the from and to bounds, pointing back to its
 * Price.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class PriceBracket extends Entity {
          public long id;
          /**
           * Back reference; the Price's brackets set is not updated by this class.
           */
          public Price price;
          public double from;
          public double to;
          public double value;

          public PriceBracket() {
          }

          public PriceBracket(long id) {
                    this.id = id;
          }

          public String toString() {
                    return "PriceBracket(" + id + ")";
          }
}
