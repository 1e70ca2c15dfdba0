/*
 * Gives every TablePanelListener method an empty body, so a subclass overrides only the events it
 * handles; the context menu gets no extra items because getTableContextMenuItems returns null.
 */
package biz.evtaro.swing.table;

import java.util.Map;

import javax.swing.JMenuItem;

/**
 * A {@link TablePanelListener} that does nothing, to override only what is needed.
 */
public abstract class TablePanelAdapter implements TablePanelListener {
    public JMenuItem[] getTableContextMenuItems(Map<String, Object>[] selectedRows) {
        return null;
    }

    public void performTableRowDoubleClicked(Map<String, Object> row) {
    }

    public void performSelectionChanged(Map<String, Object>[] selectedRows) {
    }

    public void performRowModified(Map<String, Object> row) {
    }

    public void performColumnVisibilityChanged(String columnId, boolean isVisible) {
    }
}
