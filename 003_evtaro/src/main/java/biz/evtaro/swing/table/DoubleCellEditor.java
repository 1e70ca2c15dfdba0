package biz.evtaro.swing.table;

import java.text.NumberFormat;

/**
 * Edits a Double cell, showing up to the given number of fraction digits.
 */
public class DoubleCellEditor extends NumberCellEditor {
    public DoubleCellEditor(int fractionDigits) {
        super(format(fractionDigits), Double.class, Double.valueOf(0));
        setClickCountToStart(1);
    }

    private static NumberFormat format(int fractionDigits) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(fractionDigits);
        return format;
    }
}
