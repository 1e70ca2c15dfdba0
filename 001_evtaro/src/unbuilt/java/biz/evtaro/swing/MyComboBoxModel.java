package biz.evtaro.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Comparative entity combo box model
 * 
 */

class MyComboBoxModel extends AbstractListModel implements MutableComboBoxModel {

  /**
   * data keeps insertion order, cache is a sorted copy, and size -1 marks the cache as stale.
   */
  protected ArrayList data = new ArrayList();
  protected Object cache[];
  protected int size = -1;
  protected Object selected;

  /**
   * Equal elements are ignored. The first non-null element is selected if nothing is selected yet.
   */
  public final void addElement(Object object) {
    if (data.contains(object))
      // ignore duplicates
      return;
    size = -1;// mark cache as invalid
    data.add(object);
    fireIntervalAdded(this, data.size() - 1, data.size() - 1);
    if (selected == null && data.size() == 1 && object != null) {
      setSelectedItem(object);// first object - select it
    }
  }

  /**
   * The index is ignored, since the position comes from sorting.
   */
  public final void insertElementAt(Object obj, int i) {
    addElement(obj);
  }

  /**
   * The reported index is the position in the sorted view; a removed selection is cleared.
   */
  public final void removeElement(Object obj) {
    getSize();
    int i = Arrays.asList(cache).indexOf(obj);
    size = -1;// mark cache as invalid
    data.remove(obj);
    if (selected != null && selected.equals(obj))
      setSelectedItem(null);
    if (i >= 0)
      fireIntervalRemoved(this, i, i);
  }

  public final void removeElementAt(int i) {
    // removal by index is not supported
  }

  public Object getSelectedItem() {
    return selected;
  }

  /**
   * Fires only on a real change. An index range of -1 to -1 signals a selection change.
   */
  public final void setSelectedItem(Object object) {
    if ((this.selected != null && !this.selected.equals(object))
        || (this.selected == null && object != null)) {
      this.selected = object;
      fireContentsChanged(this, -1, -1);
    }
  }

  public final Object getElementAt(int i) {
    getSize(); // initialize cache if needed
    return cache[i];
  }

  /**
   * The cache is rebuilt lazily, with null first and the rest ordered by toString. For example,
   * adding "b" then "a" shows "a", "b".
   */
  public final int getSize() {
    if (size < 0) {
      cache = data.toArray();
      Arrays.sort(cache, new Comparator() {
        public int compare(Object o1, Object o2) {
          if (null == o1) return (null == o2 ? 0 : -1);
          if (null == o2) return 1;
          return o1.toString().compareTo(o2.toString());
        }
      });
      size = cache.length; // update cache size
    }
    return size;
  }
}
