package biz.evtaro.utmutils.swing.dialog;

import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.impl.TablePanelImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Modal dialog that lets the user pick rows from the given data, shown in the given columns.
 */
public class SelectFromDataDialogModel extends SelectFromTableDialogModel {

    /**
     * @param title the dialog title
     * @param columns row key to column title of the columns shown
     * @param data the rows offered
     */
    public SelectFromDataDialogModel(String title, HashMap<String, Object> columns,
            Vector<HashMap<String, Object>> data) {
        this(title, createTable(title, columns, data));
    }

    private SelectFromDataDialogModel(String title, TablePanelImpl table) {
        super(title, table, table);
    }

    private static TablePanelImpl createTable(String title, HashMap<String, Object> columns,
            Vector<HashMap<String, Object>> data) {
        TablePanelImpl table = new TablePanelImpl(SelectFromDataDialogModel.class.getName() + "_" + title, true);
        MapTableModel model = table.getTableModel();
        for (Map.Entry<String, Object> column : columns.entrySet()) {
            model.addColumn(column.getKey(), String.valueOf(column.getValue()), true, false);
        }
        table.setEditable(false);
        table.setAppendable(false);
        for (HashMap<String, Object> row : data) {
            model.addRow(row);
        }
        return table;
    }

    /**
     * @return the selected rows, picked with OK
     */
    public Map<String, Object>[] getResult() {
        return getSelectedRows();
    }
}
