/*
 * Serves a Swing table whose rows are maps from column id to value, kept in the public data list
 * and shown through sortedData, a filtered and optionally sorted array view. Column ids, display
 * names, editability and classes are held in maps keyed by id, while visibleColumns turns a table
 * column index into an id. The view is rebuilt lazily by setColumnSortOrder whenever sortedData is
 * null. Row and filter changes clear a cached totals map that getSummary refills through
 * GenerateTotal. One blank row past the end of the view lets a user type in a new record.
 */
package biz.evtaro.swing.table;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MapTableModel extends AbstractTableModel {

    public static final int UNORDERED = 0;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;

    /**
     * Every known column id in insertion order; visibleColumns holds the subset shown, in display
     * order, and only it is used to resolve column indexes.
     */
    private Vector<String> columns = new Vector<String>(); // список столбцов
    private Vector<String> visibleColumns = new Vector<String>();
    private TreeMap<String, String> columnNames = new TreeMap<String, String>(); // заголовки столбцов
    private TreeMap<String, Boolean> columnEditable = new TreeMap<String, Boolean>();
    private Map<String, Class<? extends Object>> columnClasses = new TreeMap<String, Class<? extends Object>>();
    /**
     * Each row may also carry an "X-EDITABLE" entry, a map from column id to Boolean that
     * overrides the per-column editability for that row only.
     */
    public Vector<Map<String, Object>> data = new Vector<Map<String, Object>>(); // набор данных
    /**
     * Null means stale: getRowCount, getRow and addRow rebuild it from data on next access; it
     * never contains rows the filter rejects.
     */
    protected Map<String, Object>[] sortedData = null; // отсортированный набор данных для отображения
    /**
     * A visible column index, not an id, so any change that shifts visible indexes resets it to -1
     * and sortOrder to UNORDERED.
     */
    protected int sortedColumn = -1; // по какой колонке идет сортировка
    protected int sortOrder = UNORDERED; // направление сортировки
    /**
     * An empty map doubles as the "needs recomputing" marker, so every mutation clears it instead
     * of updating totals.
     */
    private Map<String, Object> summaryData = new HashMap<String, Object>();
    public Vector<String> summaryColumns = new Vector<String>();
    public String summaryTitleColumn = "";

    public boolean isEditable = false;
    TableRowFilter filter = null;

    /*
     * @see javax.swing.table.TableModel#getColumnClass()
     */
    public Class<? extends Object> getColumnClass(final int columnIndex) {
        return this.getColumnClass(this.visibleColumns.get(columnIndex));
    }

    /**
     * @param columnID-
     *            идентификатор колонки
     * @return тип данных в колонке
     */
    public Class<? extends Object> getColumnClass(final String columnID) {
        // Columns never given a class fall back to Object, so the table treats their values
        // generically.
        Class columnClass = this.columnClasses.get(columnID);
        if (columnClass == null) {
            columnClass = Object.class;
        }
        return columnClass;
    }


    public Map<String, Object> getSummary() {
        if (this.summaryColumns.size() == 0)  {
            return this.summaryData;
        }
        // A cached non-empty result is reused; an empty one is recomputed on each call, including
        // a real total that came out empty.
        if (this.summaryData.size() != 0) {
            return  this.summaryData;
        }

        else {
            this.summaryData = new GenerateTotal().getSummary();
            return this.summaryData;
        }
    }

    /**
     * установка класса данных для колонки
     * 
     * @param columnID-
     *            ID колонки
     * @param columnClass-
     *            тип данных в колонке
     */
    public void setColumnClass(final String columnID, final Class<? extends Object> columnClass) {
        this.columnClasses.put(columnID, columnClass);
    }

    /*
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return this.visibleColumns.size();
    }

    /*
     * @see javax.swing.table.TableModel#getColumnName()
     */
    @Override
    public String getColumnName(final int columnIndex) {
        return this.columnNames.get(this.visibleColumns.get(columnIndex));
    }

    /**
     * возращает идентификатор колонки
     * 
     * @param columnIndex-
     *            индекс столбца
     */
    public String getColumnId(final int columnIndex) {
        return this.visibleColumns.get(columnIndex);
    }

    /**
     * возращает идентификатор колонки по её имени
     * 
     * @returns идентификатор колонки, или пустая строка, если столбец не найден
     * @param name-
     *            имя столбца
     */

    public String getColumnId(final String name) {
        // Scans ids in sorted id order and returns the first whose display name matches, so with
        // two columns named alike the lexically smaller id wins.
        for (final String columnId : this.columnNames.keySet()) {
            if (this.columnNames.get(columnId).equals(name)) {
                return columnId;
            }
        }
        return "";
    }

    /*
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        if (null == this.sortedData) {
            this.setColumnSortOrder(this.sortedColumn, this.sortOrder);
        }
        // The extra row is the blank entry row after the last shown record; with three shown rows
        // the table reports four.
        return this.sortedData.length + 1;
    }

    /*
     * @see javax.swing.table.TableModel#getValueAt(int int )
     */
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Reads sortedData directly, so it must already be built, which the table's earlier
        // getRowCount call ensures; the extra row shows as an empty string.
        if (rowIndex == this.sortedData.length) {
            return "";
        }

        final String columnId = this.visibleColumns.get(columnIndex);
        final Map row = this.getRow(rowIndex);
        if (row == null) {
            return null;
        }
        return row.get(columnId);
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        final Map row = this.getRow(rowIndex);
        // A row-level flag for this column wins over the column default, but both are still gated
        // by the model-wide isEditable; the blank entry row has no map and uses the column
        // default.
        if ((null != row) && row.containsKey("X-EDITABLE")) {
            final Map map = (Map)row.get("X-EDITABLE");
            if (map.containsKey(this.visibleColumns.get(columnIndex))) {
                return this.isEditable && (Boolean)map.get(this.visibleColumns.get(columnIndex));
            }
        }
        return this.isEditable && this.columnEditable.get(this.visibleColumns.get(columnIndex));
    }

    public void setEditable(final boolean isEditable) {
        this.isEditable = isEditable;
    }

    @Override
    public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
        final String columnId = this.visibleColumns.get(columnIndex);
        final Map row = this.getRow(rowIndex);

        // Typing into the blank entry row creates a new record holding only this one column and
        // appends it through addRow, which fires the insert event.
        if (row == null) {
            final Map map = new TreeMap<String, Object>();
            map.put(columnId, value);
            this.addRow(map);
        }
        else {
            final Object oldValue = row.get(columnId);

            // Writes whenever the new value is a different reference from the stored one; only the
            // very same object, or null over null, is skipped without an event.
            if ((value != oldValue) || ((null != value) && !value.equals(oldValue))) {
                row.put(columnId, value);
                // The edit may change a summed column, so the cached totals are dropped before
                // listeners repaint.
                this.summaryData.clear();
                this.fireTableCellUpdated(rowIndex, columnIndex);
            }
        }
    }

    /**
     * метод добавления колонки
     * 
     * @param columnId-
     *            ID колонки(ключ в Map)
     * @param columnName-
     *            имя колонки для отображения
     */
    public void addColumn(final String columnId, final String columnName, final boolean visible, final boolean editable) {
        this.columns.add(columnId);
        this.columnNames.put(columnId, columnName);
        this.columnEditable.put(columnId, editable);
        // Hidden columns change no table structure, so only visible ones fire the event; they are
        // appended, leaving the current sort index valid.
        if (visible) {
            this.visibleColumns.add(columnId);
            this.fireTableStructureChanged();
        }
    }

    /**
     * метод удаления колонки
     * 
     * @param columnId-
     *            ID колонки(ключ в Map)
     */
    public void removeColumn(final String columnId) {
        try {
            this.columns.remove(columnId);
            this.columnNames.remove(columnId);
            this.columnEditable.remove(columnId);
            this.visibleColumns.remove(columnId);
        } catch (final Exception e) {
            // ошибки удаления игнорируются
        }
        // Removing a visible column may shift indexes under the sorted column, so sorting is
        // reset; the view itself is not rebuilt.
        this.sortedColumn = -1;
        this.sortOrder = UNORDERED;
        // обновить
        this.fireTableStructureChanged();
    }

    /**
     * установка видимых колонок
     * 
     * @param columnIds-
     *            массив идентификаторов колонок; ещё не созданные колонки пропускаются
     */
    public void setVisibleColumns(final String[] columnIds) {
        // удалим все видимые колонки
        this.visibleColumns.removeAllElements();
        // добавим все заданные колонки
        for (final String columnId : columnIds) {
            // Display order follows the given array; ids never added through addColumn are
            // silently skipped.
            if (this.columns.contains(columnId)) {
                this.visibleColumns.add(columnId);
            }
        }
        this.sortedColumn = -1;
        this.sortOrder = UNORDERED;
        // и обновим модель
        this.fireTableStructureChanged();
    }

    /**
     * делает указанную колонку видимой/невидимой
     * 
     * @param columnId-
     *            ID колонки
     * @param visible-
     *            - видимость
     */
    public void setColumnVisible(final String columnId, final boolean visible) {
        if (visible) {
            if (!this.visibleColumns.contains(columnId)) {
                // Showing appends at the end, which shifts no existing index, so the sort state is
                // kept.
                this.visibleColumns.add(columnId);
                this.fireTableStructureChanged();
            }
        } else {
            if (this.visibleColumns.contains(columnId)) {
                this.visibleColumns.remove(columnId);
                // Hiding can shift later indexes, so the sort state is reset along with the
                // structure event.
                this.sortedColumn = -1;
                this.sortOrder = UNORDERED;
                this.fireTableStructureChanged();
            }
        }
    }

    /**
     * возращает, видима ли колонка
     * 
     * @param columnId-
     *            ID колонки
     */
    public boolean isColumnVisible(final String columnId) {
        return this.visibleColumns.contains(columnId);
    }

    /**
     * метод получения списка всех колонок не важно, видимы или нет
     * 
     * @return - Map , в которой ключом является ID колонки, а значением имя колонки для отображения
     * 
     */
    public Map<String, String> getAllColumns() {
        // Returns a shallow copy of the id-to-name map, ordered by id rather than by display
        // order, so callers can change it without affecting the model.
        return (Map)this.columnNames.clone();
    }

    /**
     * метод добавляет запись в массив данных
     * 
     * @param map-
     *            запись
     */
    public synchronized void addRow(final Map<String, Object> map) {
        this.summaryData.clear();
        this.data.add(map);
        // With no view yet, a full rebuild covers the new row through the filter and current
        // order, and fires its own events.
        if (this.sortedData == null) {
            this.setColumnSortOrder(this.sortedColumn, this.sortOrder);
            return;
        }
        // A row the filter rejects is kept in data but never shown or announced.
        if ((null == this.filter) || this.filter.isRowShown(map)) {
            @SuppressWarnings({
                "unchecked"
            })
            final Map<String, Object>[] newData = new Map[this.sortedData.length + 1];
            int i = 0;
            // Copies the view into an array one longer; with three shown rows the new row lands at
            // index 3 and the insert event covers 3 to 3.
            while (i < this.sortedData.length) {
                newData[i] = this.sortedData[i++];
            }
            newData[i] = map;
            this.sortedData = newData;
            final int row = this.sortedData.length;
            // The row is placed last regardless of the current order, so the view is marked
            // unordered rather than re-sorted.
            this.sortedColumn = -1;
            this.sortOrder = UNORDERED;
            this.fireTableRowsInserted(row - 1, row - 1);
        }
    }

    /**
     * метод удаляет все записи из массива данных
     */
    public synchronized void removeAllRows() {
        final int size = this.data.size();
        this.sortedData = null;
        this.data.clear();
        this.summaryData.clear();
        // The deleted range comes from the stored row count, not the shown count; an empty model
        // still reports row 0 deleted.
        this.fireTableRowsDeleted(0, (size > 0 ? (size - 1) : 0));
    }

    /**
     * метод удаляет из массива данных одну запись
     */
    public synchronized void removeRow(final Map<String, Object> row) {

        // Vector.remove uses equals, and map equality compares contents, so the first row with
        // equal contents is removed; the view is then fully rebuilt keeping the current sort.
        this.data.remove(row);
        this.summaryData.clear();
        this.setColumnSortOrder(this.sortedColumn, this.sortOrder);
    }

    /**
     * метод доступа к записи из массива данных
     * 
     * @param rowIndex-
     *            номер записи в массиве
     * 
     * @return - запись
     */
    public Map<String, Object> getRow(final int rowIndex) {
        if (this.sortedData == null) {
            this.setColumnSortOrder(this.sortedColumn, this.sortOrder);
        }
        // Out-of-range indexes, including the blank entry row, yield null rather than throwing;
        // GenerateTotal relies on this.
        if ((this.sortedData == null) || (rowIndex < 0) || (rowIndex >= this.sortedData.length)) {
            return null;
        }
        return this.sortedData[rowIndex];
    }

    /**
     * возращает направление сортировки для заданной колонки
     * 
     * @param columnIndex-
     *            индекс колонки
     * @return - направление сортировки для заданной колонки
     */
    public int getColumnSortOrder(final int columnIndex) {
        // Only the column recorded as sorted reports an order; every other column reads as
        // unordered.
        return (columnIndex == this.sortedColumn) ? this.sortOrder : UNORDERED;
    }

    public void setFilter(final TableRowFilter filter) {
        this.summaryData.clear();
        this.filter = filter;
        // The filter applies only at rebuild and addRow time, so changing it here rebuilds the
        // view with the current sort.
        this.setColumnSortOrder(this.sortedColumn, this.sortOrder);
    }

    public TableRowFilter getFilter() {
        return this.filter;
    }

    /**
     * cортировка данных взависимости от выбранного заголовока и от типа сортировки
     * 
     * @param columnIndex-
     *            индекс колонки
     * @param order-
     *            порядок сортировки - UNORDERED, ASCENDING, DESCENDING
     */
    public void setColumnSortOrder(final int columnIndex, final int order) {
        // число строк до пересортировки
        final int newRow = ((null == this.sortedData) ? 1 : this.sortedData.length);
        // Without a filter every stored row is shown, in data order, before any sorting.
        if (null == this.filter) {
            this.sortedData = new Map[this.data.size()];
            for (int i = 0; i < this.data.size(); i++) {
                this.sortedData[i] = this.data.get(i);
            }
        }
        else {
            final Vector<Map<String, Object>> filteredVector = new Vector<Map<String, Object>>();
            for (final Map<String, Object> row : this.data) {
                if (this.filter.isRowShown(row)) {
                    filteredVector.add(row);
                }
            }
            this.sortedData = new Map[filteredVector.size()];
            for (int i = 0; i < filteredVector.size(); i++) {
                this.sortedData[i] = filteredVector.get(i);
            }
        }
        // Any order other than ASCENDING or DESCENDING leaves rows in data order; columnIndex is
        // recorded but reads as unordered.
        if ((order != ASCENDING) && (order != DESCENDING)) {
            // нет сортировки
            this.sortedColumn = columnIndex;
            this.sortOrder = UNORDERED;
        }
        else {
            // сортировка
            final String columnId = this.visibleColumns.get(columnIndex);
            Arrays.sort(this.sortedData, new RowComparator(columnId, order));
            this.sortedColumn = columnIndex;
            this.sortOrder = order;
        }
        // Listeners get a full delete then a full insert: going from four rows to six fires delete
        // 0 to 3, then insert 0 to 5; with no earlier view one row is reported deleted.
        if (newRow > 0) {
            this.fireTableRowsDeleted(0, newRow - 1);
        }
        this.fireTableRowsInserted(0, (0 == this.sortedData.length ? 0 : this.sortedData.length - 1));
    }

    /**
     * Sums the summary columns over the rows currently shown, producing one map keyed by column id
     * for a totals line.
     */
    protected class GenerateTotal {
        GenerateTotal() {
            super();
        }

        private void processRow(final Map<String, Object> totalRow, final Map<String, Object> row) {
            for (final String colId : MapTableModel.this.summaryColumns) {
                final Object rowData = row.get(colId);
                final Object doneData = totalRow.get(colId);
                if (null == rowData) {
                    continue;
                }

                // The running total takes the type of the row value; a column is expected to hold
                // one numeric type, and other types are skipped. For Integer cells 2 and 3 the
                // total becomes Integer 5, with int addition wrapping on overflow.
                if (rowData instanceof Integer) {
                    if (doneData == null) {
                        totalRow.put(colId, new Integer(((Integer)rowData).intValue()));
                    }
                    else {
                        final int sum = ((Integer)doneData).intValue() + ((Integer)rowData).intValue();
                        totalRow.put(colId, new Integer(sum));
                    }
                }
                else if (rowData instanceof Long) {
                    if (doneData == null) {
                        totalRow.put(colId, new Long(((Long)rowData).longValue()));
                    }
                    else {
                        final long sum = ((Long)doneData).longValue() + ((Long)rowData).longValue();
                        totalRow.put(colId, new Long(sum));
                    }
                }
                else if (rowData instanceof Double) {
                    if (doneData == null) {
                        totalRow.put(colId, new Double(((Double)rowData).doubleValue()));
                    }
                    else {
                        final double sum = ((Double)doneData).doubleValue() + ((Double)rowData).doubleValue();
                        totalRow.put(colId, new Double(sum));
                    }
                }
            }
        }

        public Map<String, Object> getSummary() {
            final Map<String, Object> totalRow = new HashMap<String, Object>();
            // An empty title column means no label; otherwise the label text comes from the bundle
            // named after this class, key "Total", wrapped in bold HTML for the renderer.
            if (!"".equals(MapTableModel.this.summaryTitleColumn)) {
                final String summaryText = ResourceBundle.getBundle(MapTableModel.class.getName()).getString("Total");
                totalRow.put(MapTableModel.this.summaryTitleColumn, "<HTML><B>" + summaryText + "</B></HTML>");
            }
            // Loops up to the stored row count but reads through getRow, so indexes past the
            // filtered view return null and are skipped: with five stored and three shown rows,
            // indexes 3 and 4 add nothing.
            for (int rowIndex = 0; rowIndex < MapTableModel.this.data.size(); rowIndex++) {
                final Map<String, Object> row = MapTableModel.this.getRow(rowIndex);
                // строки, скрытые фильтром, не учитываются
                if (row != null) {
                    this.processRow(totalRow, row);
                }
            }
            return totalRow;
        }
    }

    /**
     * Внутренний компаратор для сортировки строк
     */
    private class RowComparator implements Comparator<Map<String, Object>> {
        private String column;
        private int order;

        public RowComparator(final String column, final int order) {
            this.column = column;
            this.order = order;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Comparator#compare( java.lang.Object, java.lang.Object)
         */
        public int compare(final Map<String, Object> row1, final Map<String, Object> row2) {
            final Comparable data1 = (Comparable)row1.get(this.column);
            final Comparable data2 = (Comparable)row2.get(this.column);
            int result = 0;
            if ((data1 == null) && (data2 == null)) {
                result = 0;
            }
            else if (data1 == null) {
                result = (this.order == DESCENDING) ? 1 : -1;
            }
            else if (data2 == null) {
                result = (this.order == DESCENDING) ? -1 : 1;
            }
            else {
                // Descending swaps the operands instead of negating the result, which keeps the
                // comparison exact for any compareTo return value.
                result = (this.order == DESCENDING) ? data2.compareTo(data1) : data1.compareTo(data2);
            }
            return result;
        }
    }

    /**
     * A predicate applied at view rebuilds and in addRow; rows it rejects stay in data but are
     * hidden and left out of totals.
     */
    public static interface TableRowFilter {
        public boolean isRowShown(final Map<String, Object> row);
    }

}
