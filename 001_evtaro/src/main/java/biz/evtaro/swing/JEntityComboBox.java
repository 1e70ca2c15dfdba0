package biz.evtaro.swing;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.handler.TransactionListener;
import biz.evtaro.control.handler.TransactionListenerException;
import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.StorageEvent;
import biz.evtaro.control.storage.StorageListener;

import java.text.Format;
import java.util.Iterator;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

/**
 * Combobox with entity list
 * 
 */

public class JEntityComboBox extends JComboBox {
  Class<? extends Entity> entityClass;
  StorageList listener = new StorageList();
  Storage storage;
  Format format;

  /**
   * Creates new JEntityComboBox
   * @param storage Storage holding the entities
   * @param entityClass entity class
   * @param list transaction listener the request is sent to
   * @param ev event requesting entity list
   * @param format Entity to string converter
   */
  public JEntityComboBox(Storage storage, Class<? extends Entity> entityClass,
      TransactionListener list, Event ev, Format format) {
    // The model sorts entries by display text and ignores duplicates.
    super(new MyComboBoxModel());
    this.storage = storage;
    this.entityClass = entityClass;
    this.format = format;
    // Subscribes before reading the current entities, so changes made in between still arrive and
    // repeats are dropped by the model.
    storage.addListener(entityClass, 7, listener);
    Iterator i = storage.getEntities(entityClass);
    // Existing entities are replayed as type-1 events, so they get the same empty-name filtering
    // as live updates.
    if (i.hasNext())
      while (i.hasNext())
        listener.storageChanged(new StorageEvent(entityClass, (Entity) i.next(),
            1));
    // The request is sent only for an event with a non-empty name. If it fails, it is logged and
    // the box keeps what the storage already held.
    if (null != ev && !"".equals(ev.getName())) {
      Transaction t = new Transaction();
      t.addEvent(ev);
      try {
        list.onTransaction(t);
      } catch (TransactionListenerException ex) {
        Logger.getRootLogger().error("Can't send transaction!", ex);
      }
    }
  }

  /**
   * Returns selected entity
   * @return selected entity
   */
  public Object getEntity() {
    Object o = super.getSelectedItem();
    if (!(o instanceof Wrapper)) return o;
    return ((Wrapper) o).o;
  }

  /**
   * Bare objects are wrapped so the selection compares equal to the wrapped model items.
   */
  public void setSelectedItem(Object obj) {
    if (obj instanceof Wrapper)
      super.setSelectedItem(obj);
    else
      super.setSelectedItem(new Wrapper(obj));
  }

  /**
   * Storage listener
   */
  private class StorageList implements StorageListener {
    /**
     * Update entity list on storage update
     */
    public synchronized void storageChanged(StorageEvent se) {
      // Types 1 and 2 add the entity. An entity whose text formats as empty is removed instead, so
      // it disappears if its name becomes empty. Type 4 removes it.
      if (1 == se.getEventType()
          || 2 == se.getEventType()) {
        Wrapper w = new Wrapper(se.getObject());
        if (w.toString().length() <= 0)// hide entities with empty names
          removeItem(w);
        else
          addItem(w);
      } else if (4 == se.getEventType()) {
        removeItem(new Wrapper(se.getObject()));
      }
    }
  }

  /**
   * String converter class
   */
  public class Wrapper implements Comparable {
    public Object o;

    public Wrapper(Object object) {
      o = object;
    }

    /**
     * Returns string representation of entity
     */
    public String toString() {
      // Line breaks become spaces so each entry stays on one line.
      return format.format(o).replace('\r', ' ').replace('\n', ' ');
    }

    /**
     * Equality goes by the wrapped object, so a fresh Wrapper finds the stored one in removeItem.
     */
    public boolean equals(Object obj) {
      if (obj instanceof Wrapper) {
        Wrapper w = (Wrapper) obj;
        return (null == o && null == w.o) || (null != o && o.equals(w.o));
      }
      return (null == o && null == obj) || (null != o && o.equals(obj));

    }

    /**
     * Ordering follows the display text.
     */
    public int compareTo(Object o) {
      return toString().compareTo(o.toString());
    }
  }
}
