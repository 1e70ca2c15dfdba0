package biz.evtaro.swing.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a Boolean cell as a centred check box, greyed when the cell cannot be edited.
 */
public class CheckboxCellRenderer extends JCheckBox implements TableCellRenderer {
    public CheckboxCellRenderer() {
        this(true);
    }

    /**
     * With enabled false the check box is drawn greyed.
     */
    public CheckboxCellRenderer(boolean enabled) {
        setHorizontalAlignment(SwingConstants.CENTER);
        setEnabled(enabled);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setSelected(Boolean.TRUE.equals(value));
        setOpaque(true);
        return this;
    }
}
