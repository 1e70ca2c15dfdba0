/*
 * Business variant of Price with the same fields and a persistent set of brackets made at
 * construction.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.impl.StorageImpl;

import org.garret.perst.IPersistentSet;

public class PriceBusiness extends Entity {
          public long id;
          public String name;
          public int currency_code;
          public long unit_code;

          public long type;

          /**
           * The element type is Entity, so brackets of either kind can be added.
           */
          public IPersistentSet<Entity> brackets;

          /**
           * Both constructors need a StorageImpl instance to create the set.
           */
          public PriceBusiness() {
               brackets = ((StorageImpl) StorageImpl.getInstance()).createScalableSet();
          }

          public PriceBusiness(long id) {
                    this.id = id;
                    brackets = ((StorageImpl) StorageImpl.getInstance()).createScalableSet();
          }

          /**
           * Prints with the "Price(" prefix, so its output looks the same as a Price with the same
           * id.
           */
          public String toString() {
                    return "Price(" + id + ")";
          }
}
