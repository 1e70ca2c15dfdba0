package biz.evtaro.swing.table;

import java.util.Map;

import javax.swing.JTable;

/**
 * A table of row maps in a panel, as the dialogs, filters and exporters use it.
 */
public interface TablePanel {
    /**
     * Returns the model that holds the rows.
     */
    MapTableModel getTableModel();

    /**
     * Replaces the model that holds the rows.
     */
    void setTableModel(MapTableModel model);

    /**
     * Returns the table that shows the rows.
     */
    JTable getTable();

    /**
     * Returns the selected rows; never null.
     */
    Map<String, Object>[] getSelectedTableRows();

    /**
     * Sets the listener told of double clicks, selection, edits and the context menu.
     */
    void setTablePanelListener(TablePanelListener listener);

    /**
     * Sets whether the user may edit the cells.
     */
    void setEditable(boolean editable);

    /**
     * Enables or disables the table.
     */
    void setEnabled(boolean enabled);

    /**
     * Returns whether the table is enabled.
     */
    boolean isEnabled();
}
