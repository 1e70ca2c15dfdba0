package biz.evtaro.swing.table;

import java.util.Map;

import javax.swing.JMenuItem;

/**
 * Hears what the user does in a {@link TablePanel}.
 */
public interface TablePanelListener {
    /**
     * Returns the items to add to the context menu of the selected rows; null adds none.
     */
    JMenuItem[] getTableContextMenuItems(Map<String, Object>[] selectedRows);

    /**
     * Called on a double click or Enter, with the first selected row or null.
     */
    void performTableRowDoubleClicked(Map<String, Object> row);

    /**
     * Called when the selection has changed.
     */
    void performSelectionChanged(Map<String, Object>[] selectedRows);

    /**
     * Called when the user has changed a value of the row.
     */
    void performRowModified(Map<String, Object> row);

    /**
     * Called when the user has shown or hidden a column.
     */
    void performColumnVisibilityChanged(String columnId, boolean isVisible);
}
