/*
 * Checks that MyComboBoxModel, which keeps its items sorted, reports the removal of the selected
 * item at its sorted index to list data listeners and then leaves nothing selected.
 */
package biz.evtaro.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

class MyComboBoxModelTest {

    @Test
    void removingTheShownItemTellsTheViewAndClearsTheSelection() {
        JComboBox box = new JComboBox(new MyComboBoxModel());
        box.addItem("b"); // the first item is selected
        box.addItem("a");
        List<String> removed = new ArrayList<>();
        box.getModel().addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
                removed.add(e.getIndex0() + "-" + e.getIndex1());
            }

            public void contentsChanged(ListDataEvent e) {
            }
        });
        // After "b" and then "a" are added the order is a, b, so removing the selected "b" should
        // give one removal event that covers index 1 alone.
        box.removeItem("b");
        assertEquals(List.of("1-1"), removed); // "b" stood second in the sorted list
        // The selection does not pass to the remaining "a"; it becomes null.
        assertNull(box.getSelectedItem());
        assertEquals(1, box.getItemCount());
    }
}
