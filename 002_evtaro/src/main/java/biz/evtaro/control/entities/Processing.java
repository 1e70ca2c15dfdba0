/*
 * Progress record tagged by a mark string, with a percent-done value and a persistent set of data
 * entities.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.impl.StorageImpl;

import org.garret.perst.IPersistentSet;

public class Processing extends Entity {
     public String mark;
     public double percent_done;
     public IPersistentSet<Entity> data;

     /**
      * Progress starts at 0.0, and a new set comes from the StorageImpl instance, which must be
      * available.
      */
     public Processing (final String mark) {
          this.mark = mark;
          this.percent_done = 0.0;
          this.data = ((StorageImpl)StorageImpl.getInstance()).createScalableSet();
     }
}
