package biz.evtaro.swing.table;

/**
 * Edits a Long cell.
 */
public class LongCellEditor extends NumberCellEditor {
    /**
     * @param clickCountToStart clicks that start editing
     * @param defaultValue value the editor starts from when the cell holds no number
     */
    public LongCellEditor(int clickCountToStart, long defaultValue) {
        super(IntegerCellEditor.integerFormat(), Long.class, Long.valueOf(defaultValue));
        setClickCountToStart(clickCountToStart);
    }
}
