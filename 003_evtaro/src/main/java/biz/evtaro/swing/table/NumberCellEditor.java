package biz.evtaro.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Edits a number cell in a right-aligned field. The value is given back as the class the
 * formatter makes; text that is not a number keeps the editor open with a red border.
 */
class NumberCellEditor extends DefaultCellEditor {
    private final JFormattedTextField field;
    private final Number defaultValue;

    NumberCellEditor(NumberFormat format, Class<? extends Number> valueClass, Number defaultValue) {
        super(new JFormattedTextField());
        field = (JFormattedTextField) getComponent();
        NumberFormatter formatter = new NumberFormatter(format);
        formatter.setValueClass(valueClass);
        field.setFormatterFactory(new DefaultFormatterFactory(formatter));
        field.setHorizontalAlignment(JTextField.RIGHT);
        this.defaultValue = defaultValue;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        field.setBorder(new LineBorder(Color.black));
        // A cell without a number of the editor's class, such as "", starts from the default.
        field.setValue(value instanceof Number ? value : defaultValue);
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        return field.getValue();
    }

    @Override
    public boolean stopCellEditing() {
        try {
            field.commitEdit();
        } catch (ParseException ex) {
            field.setBorder(new LineBorder(Color.red));
            return false;
        }
        return super.stopCellEditing();
    }
}
