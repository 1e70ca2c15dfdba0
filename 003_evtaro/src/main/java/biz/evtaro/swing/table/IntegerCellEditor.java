package biz.evtaro.swing.table;

import java.text.NumberFormat;

/**
 * Edits an Integer cell.
 */
public class IntegerCellEditor extends NumberCellEditor {
    /**
     * @param clickCountToStart clicks that start editing
     * @param defaultValue value the editor starts from when the cell holds no number
     */
    public IntegerCellEditor(int clickCountToStart, int defaultValue) {
        super(integerFormat(), Integer.class, Integer.valueOf(defaultValue));
        setClickCountToStart(clickCountToStart);
    }

    static NumberFormat integerFormat() {
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setGroupingUsed(false);
        return format;
    }
}
