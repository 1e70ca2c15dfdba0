/*
 * Named price with currency and unit codes, a type, and a persistent set of brackets.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.impl.StorageImpl;

import org.garret.perst.IPersistentSet;

public class Price extends Entity {
          public long id;
          public String name;
          public int currency_code;
          public long unit_code;

          public long type;

          /**
           * Typed as a set of Entity, so any entity can be added, not only PriceBracket.
           */
          public IPersistentSet<Entity> brackets;

          /**
           * Each constructor creates its own scalable set from the StorageImpl instance, so
           * storage must be available before a Price is built.
           */
          public Price() {
               brackets = ((StorageImpl) StorageImpl.getInstance()).createScalableSet();
          }

          public Price(long id) {
                    this.id = id;
                    brackets = ((StorageImpl) StorageImpl.getInstance()).createScalableSet();
          }

          public String toString() {
                    return "Price(" + id + ")";
          }
}
