package biz.evtaro.swing.table;

import biz.evtaro.swing.datetime.JDateTime;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a Date cell with a {@link JDateTime}. A cell without a date shows the given text, and
 * is given back as Date(0) until a date is picked. Enter or a date picked in the popup ends the
 * edit.
 */
public class DateTimeCellEditor extends AbstractCellEditor implements TableCellEditor {
    private final JDateTime dateTime;

    /**
     * @param nullText text shown while the cell holds no date
     * @param showTime whether the time of day is edited too
     */
    public DateTimeCellEditor(String nullText, boolean showTime) {
        dateTime = new JDateTime(showTime);
        dateTime.setNullDateValue(nullText);
        dateTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        dateTime.setDate(value instanceof Date ? (Date) value : new Date(0));
        return dateTime;
    }

    public Object getCellEditorValue() {
        return dateTime.getDate();
    }
}
