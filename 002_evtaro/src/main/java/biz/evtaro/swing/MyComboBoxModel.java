/*
 * A combo-box model that stores unique elements in insertion order but shows them sorted. Sorting
 * is by toString, with null first, through a cached sorted array. A size of -1 marks the cache
 * stale. Every change resets it, and getSize, which getElementAt calls, rebuilds it when needed.
 */
package biz.evtaro.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

class MyComboBoxModel extends AbstractListModel implements MutableComboBoxModel {
	protected ArrayList data = new ArrayList();

	protected Object[] cache;

	/**
	 * -1 means the cache must be rebuilt before use.
	 */
	protected int size = -1;

	protected Object selected;

	/**
	 * Duplicates are detected with equals. The reported index is the last insertion position, not
	 * the sorted one. The first non-null element becomes selected when nothing is selected yet.
	 */
	public final void addElement(Object element) {
		if (data.contains(element)) {
			return; // no duplicates
		}
		size = -1;
		data.add(element);
		fireIntervalAdded(this, data.size() - 1, data.size() - 1);
		if (selected == null && data.size() == 1 && element != null) {
			// special case, first element added, select it
			setSelectedItem(element);
		}
	}

	/**
	 * The index is ignored; the element's place comes from the sort.
	 */
	public final void insertElementAt(Object element, int i) {
		addElement(element);
	}

	public final void removeElement(Object element) {
		// The reported index is the position in the sorted view; a removed selection is cleared.
		getSize();
		int index = Arrays.asList(cache).indexOf(element);
		size = -1;
		data.remove(element);
		if (selected != null && selected.equals(element)) {
			setSelectedItem(null);
		}
		if (index >= 0) {
			fireIntervalRemoved(this, index, index);
		}
	}

	public final void removeElementAt(int index) {
	}

	public Object getSelectedItem() {
		return selected;
	}

	/**
	 * Fires only on an actual change; the -1, -1 range marks a change of selection rather than of
	 * the list.
	 */
	public final void setSelectedItem(Object element) {
		if ((selected != null && !selected.equals(element))
				|| (selected == null && element != null)) {
			selected = element;
			fireContentsChanged(this, -1, -1);
		}
	}

	public final Object getElementAt(int index) {
		getSize();
		return cache[index];
	}

	/**
	 * Worked example: "b", "a" and null are shown as null, "a", "b".
	 */
	public final int getSize() {
		if (size < 0) {
			cache = data.toArray();
			Arrays.sort(cache, new Comparator() {
				public int compare(Object one, Object two) {
					if (null == one) {
						if (null == two) {
							return 0;
						}
						return -1;
					}
					if (null == two) {
						return 1;
					}
					return one.toString().compareTo(two.toString());
				}
			});
			size = cache.length;
		}
		return size;
	}
}
