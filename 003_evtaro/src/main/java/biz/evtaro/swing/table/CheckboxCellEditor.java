package biz.evtaro.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Edits a Boolean cell with a centred check box that one click toggles. A cell that holds no
 * Boolean starts unticked.
 */
public class CheckboxCellEditor extends DefaultCellEditor {
    public CheckboxCellEditor() {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }
}
