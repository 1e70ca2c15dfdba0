/*
 * Keeps table rows as maps from column id to value and serves them to a JTable through a cached
 * array of the rows that pass an optional filter, optionally sorted by one column. Columns are
 * registered with an id, a localized display name and an editable flag, and only the ids listed as
 * visible become table columns, in that order. Every change to rows, filter or sort rebuilds or
 * extends the cached array and fires table events. Numeric column totals are computed lazily and
 * cached until any data change clears them. The row count reported to the table is one more than
 * the cached rows, giving an empty trailing row.
 */
package biz.evtaro.swing.table;

import biz.evtaro.utmutils.control.Utils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Модель таблицы, построенная на Map.
 */
@SuppressWarnings("serial")
public class MapTableModel extends AbstractTableModel {

  public Vector<String>       getVisibleColumns() {
                                return visibleColumns;
                              }

  /**
   * Sort order codes taken by setColumnSortOrder and returned by getColumnSortOrder; UNORDERED
   * keeps rows in insertion order.
   */
  public final static int     UNORDERED   = 0;
  public final static int     ASCENDING   = 1;
  public final static int     DESCENDING  = 2;

  private Vector<String>      columns     = new Vector<String>();
  private Vector<String>      visibleColumns = new Vector<String>();
  private TreeMap<String, String> columnNames = new TreeMap<String, String>();
  private TreeMap<String, Boolean> columnEditable = new TreeMap<String, Boolean>();
  private Map<String, Class<? extends Object>> columnClasses = new TreeMap<String, Class<? extends Object>>();
  /**
   * All rows in insertion order, regardless of filter; the table shows sortedData instead.
   */
  public Vector<Map<String, Object>> data = new Vector<Map<String, Object>>();
  /**
   * Filtered and possibly sorted view of data; null means stale, and getRow, getRowCount and
   * addRow rebuild it on demand.
   */
  protected Map<String, Object>[] sortedData = null;
  /**
   * View index of the sorted column, or -1 when the sort was set by id or has been reset by
   * addRow.
   */
  protected int               sortedColumn = -1;
  private String              sortedColumnId = "";
  protected int               sortOrder   = UNORDERED;

  /**
   * Cached totals; cleared by every data change and rebuilt on the next getSummary call.
   */
  private Map<String, Object> summaryData = new HashMap<String, Object>();
  public Vector<String>       summaryColumns = new Vector<String>();
  public String               summaryTitleColumn = "";
  public boolean              isEditable = false;

  TableRowFilter              filter      = null;

  /**
   * Maps the view column index to its id and looks up the class registered with setColumnClass.
   */
  public Class<? extends Object> getColumnClass(int column) {
    String id = visibleColumns.get(column);
    return getColumnClass(id);
  }

  public Class<? extends Object> getColumnClass(String id) {
    Class<? extends Object> clazz = (Class<? extends Object>) columnClasses
        .get(id);
    // Columns without a registered class report Object, so the table falls back to its default
    // renderer.
    if (clazz == null)
      clazz = Object.class;
    return clazz;
  }

  /**
   * With no summary columns the cached map is returned as is, normally empty; otherwise an empty
   * cache triggers a recomputation over the shown rows.
   */
  public Map<String, Object> getSummary() {
    if (summaryColumns.size() == 0)
      return summaryData;
    if (summaryData.size() != 0)
      return summaryData;
    GenerateTotal gt = new GenerateTotal();
    summaryData = gt.getSummary();
    return summaryData;
  }

  public void setColumnClass(String id, Class<? extends Object> clazz) {
    columnClasses.put(id, clazz);
  }

  public int getColumnCount() {
    return visibleColumns.size();
  }

  public String getColumnName(int columnIndex) {
    return columnNames.get(visibleColumns.get(columnIndex));
  }

  public String getColumnId(int columnIndex) {
    return visibleColumns.get(columnIndex);
  }

  /**
   * Reverse lookup by display name: scans all columns, including hidden ones, in id order and
   * returns the first match, or an empty string when none matches.
   */
  public String getColumnId(String name) {
    for (String id : columnNames.keySet())
      if (columnNames.get(id).equals(name))
        return id;
    return "";
  }

  /**
   * The extra row counted here has no row map: getRow returns null for it and getValueAt returns
   * an empty string.
   */
  public int getRowCount() {
    if (null == sortedData)
      setColumnSortOrder(sortedColumn, sortedColumnId, sortOrder);

    return sortedData.length + 1;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // Index equal to the cached row count is the trailing empty row.
    if (rowIndex == sortedData.length)
      return "";
    String key = visibleColumns.get(columnIndex);
    Map<String, Object> map = getRow(rowIndex);
    return (map == null) ? null : map.get(key);
  }

  /**
   * Precedence: the row's X-EDITABLE map entry for this column id, then its X-DEFAULT entry, then
   * the column's editable flag; the model-wide isEditable flag must also be true in every case.
   */
  @SuppressWarnings("unchecked")
  public boolean isCellEditable(int row, int column) {
    Map<String, Object> _row = getRow(row);

    if (null != _row && _row.containsKey("X-EDITABLE")) {
      Map<String, Boolean> editable = (Map<String, Boolean>) _row
          .get("X-EDITABLE");

      if (editable.containsKey(visibleColumns.get(column)))
        return isEditable && editable.get(visibleColumns.get(column));

      if (editable.containsKey("X-DEFAULT"))
        return isEditable && editable.get("X-DEFAULT");
    }

    return isEditable
        && columnEditable.get(visibleColumns.get(column));
  }

  public void setEditable(boolean editable) {
    this.isEditable = editable;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
   */
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    String id = visibleColumns.get(columnIndex);
    Map<String, Object> map = getRow(rowIndex);

    // Writing into the trailing empty row creates a new row map holding just this value and
    // appends it via addRow.
    if (map == null) {
      map = new TreeMap<String, Object>();
      map.put(id, value);
      addRow(map);
    } else {
      Object oldValue = map.get(id);

      // Only a real change updates the map, clears cached totals and fires a cell update; setting
      // an equal value, or null over null, does nothing.
      if (value != oldValue
          || (null != value && !value.equals(oldValue))) {
        map.put(id, value);
        summaryData.clear();
        fireTableCellUpdated(rowIndex, columnIndex);
      }
    }

  }

  /**
   * Добавление столбца.
   * 
   * @param id
   *          Внутреннее имя столбца.
   * @param name
   *          Отображающее имя столбца, подлежащее локализации.
   * @param visible
   *          Флаг видимости. Столбцы строятся в порядке их добавления.
   */
  public void addColumn(String id, String name, boolean visible,
      boolean editable) {
    // Every added column is remembered in columns, which setVisibleColumns uses to reject unknown
    // ids.
    columns.add(id);

    // Возможность отображения нелокализуемого имени.
    try {
      // The name is treated as a resource key; if the bundle lacks it, the name is used as given.
      name = Utils.getResource().getString(name);
    } catch (MissingResourceException ex) {
    }

    columnNames.put(id, name);
    columnEditable.put(id, editable);

    // Hidden columns are registered without a structure event; they appear later via
    // setVisibleColumns or setColumnVisible.
    if (visible) {
      visibleColumns.add(id);
      fireTableStructureChanged();
    }
  }

  /**
   * Удаление столбца.
   * 
   * @param id
   *          Внутреннее имя столбца.
   */
  public void removeColumn(String id) {
    // The column is dropped from every list; rows keep their values under that id.
    try {
      columns.remove(id);
      columnNames.remove(id);
      columnEditable.remove(id);
      visibleColumns.remove(id);
    } catch (Exception ex) {
    }
    fireTableStructureChanged();
  }

  /**
   * Установка видимых столбцов. Размещение столбцов определяется последовательностью
   * их в массиве.
   * 
   * @param columns
   *          Массив с именами столбцов, подлежащих размещению на экране.
   */
  public void setVisibleColumns(String[] columns) {
    // The given order becomes the display order; ids never added through addColumn are skipped, so
    // {"a","x","b"} with x unknown yields columns a, b.
    visibleColumns.removeAllElements();
    for (String s : columns)
      if (this.columns.contains(s))
        visibleColumns.add(s);
    fireTableStructureChanged();
  }

  /**
   * Установка признака видимости для столбца.
   * 
   * @param columnId
   *          Идентификатор столбца
   * @param visible
   *          true - добавить в конец уже видимых, false - убрать из видимых
   */
  public void setColumnVisible(String columnId, boolean visible) {
    // Showing a column appends it after the visible ones; repeating the call for an already shown
    // or already hidden column fires nothing.
    if (visible) {
      if (!visibleColumns.contains(columnId)) {
        visibleColumns.add(columnId);
        fireTableStructureChanged();
      }
    } else {
      if (visibleColumns.contains(columnId)) {
        visibleColumns.remove(columnId);
        fireTableStructureChanged();
      }
    }
  }

  /**
   * Проверка признака видимости для столбца.
   * 
   * @param columnId
   *          Идентификатор столбца
   * @return true - столбец видим, false - не видим
   */
  public boolean isColumnVisible(String columnId) {
    return visibleColumns.contains(columnId);
  }

  @SuppressWarnings("unchecked")
  public Map<String, String> getAllColumns() {
    // TreeMap.clone gives a shallow copy of the id-to-name map, so callers can change the returned
    // map without touching the model's columns.
    return (Map<String, String>) columnNames.clone();
  }

  /**
   * Synchronized with the other row mutators; the table events it fires still reach listeners on
   * the calling thread.
   */
  public synchronized void addRow(Map<String, Object> row) {
    // Any data update should clear cached summary info
    summaryData.clear();

    data.add(row);

    // No cache yet: a full rebuild includes the new row, so nothing more is needed.
    if (sortedData == null) {
      setColumnSortOrder(sortedColumn, sortedColumnId, sortOrder);
      return;
    }

    // The new row goes at the end of the view only if the filter shows it; a hidden row is stored
    // in data but fires no event.
    if (null == filter || filter.isRowShown(row)) {
      Map<String, Object>[] rows = new Map[sortedData.length + 1];

      int i;
      for (i = 0; i < sortedData.length; i++)
        rows[i] = sortedData[i];
      rows[i] = row;
      sortedData = rows;
      int k = sortedData.length;
      // Appending breaks any sort order, so the model reports itself unsorted rather than
      // re-sorting.
      sortedColumn = -1;
      sortOrder = UNORDERED;
      fireTableRowsInserted(k - 1, k - 1);
    }
  }

  /**
   * Удаление всех строк из таблицы.
   */
  public synchronized void removeAllRows() {
    // The deleted range is based on data size, which may exceed the shown rows under a filter; an
    // empty model still fires a delete of row 0.
    int last = data.size();
    sortedData = null;
    data.clear();
    summaryData.clear();

    fireTableRowsDeleted(0, last > 0 ? last - 1 : 0);
  }

  /**
   * Removes by map equality and rebuilds the view with the current filter and sort.
   */
  public synchronized void removeRow(Map<String, Object> row) {
    summaryData.clear();
    data.remove(row);

    setColumnSortOrder(sortedColumn, sortedColumnId, sortOrder);
  }

  /**
   * Rebuilds the stale cache first; indexes outside the shown rows, including the trailing empty
   * row, give null.
   */
  public Map<String, Object> getRow(int rowIndex) {
    if (sortedData == null)
      setColumnSortOrder(sortedColumn, sortedColumnId, sortOrder);

    if (sortedData != null && 0 <= rowIndex && rowIndex < sortedData.length)
      return sortedData[rowIndex];

    return null;
  }

  public int getColumnSortOrder(int columnIndex) {
    // Only the column recorded as sorted reports an order; every other index reports UNORDERED.
    return (columnIndex == sortedColumn) ? sortOrder : UNORDERED;
  }

  /**
   * Applying or clearing a filter rebuilds the view with the current sort; a null filter shows
   * every row.
   */
  public void setFilter(TableRowFilter filter) {
    summaryData.clear();

    this.filter = filter;
    setColumnSortOrder(sortedColumn, sortedColumnId, sortOrder);
  }

  public TableRowFilter getFilter() {
    return filter;
  }

  /**
   * Сортировка данных таблицы.
   * 
   * @param columnIndex
   *          Индекс сортируемого столбца.
   * @param order
   *          Направление сортировки
   */
  public void setColumnSortOrder(int columnIndex, int order) {
    // A negative index clears the sort column id and, with any order, rebuilds the view.
    setColumnSortOrder(columnIndex, columnIndex < 0 ? "" : visibleColumns
        .get(columnIndex), order);
  }

  public void setColumnSortOrder(String columnId, int order) {
    // Sorting by id does not tie the sort to a view index, so getColumnSortOrder reports UNORDERED
    // for every column afterwards.
    setColumnSortOrder(-1, columnId, order);
  }

  /**
   * Rebuilds the view from data, applying the filter and then a stable sort; listeners get a
   * delete of all old rows followed by an insert of all new ones.
   */
  private void setColumnSortOrder(int columnIndex, String columnId, int order) {
    // A missing cache counts as one old row, so the first rebuild still fires a delete of row 0.
    int oldLen = null == sortedData ? 1 : sortedData.length;

    if (null == filter) {
      sortedData = new Map[data.size()];
      for (int i = 0; i < data.size(); i++)
        sortedData[i] = data.get(i);
    } else {
      Vector<Map<String, Object>> rows = new Vector<Map<String, Object>>();
      for (Map<String, Object> row : data)
        if (filter.isRowShown(row))
          rows.add(row);

      sortedData = new Map[rows.size()];
      for (int i = 0; i < rows.size(); i++)
        sortedData[i] = rows.get(i);
    }

    sortedColumnId = columnId;
    // Orders other than ASCENDING and DESCENDING are stored as UNORDERED and leave rows in data
    // order.
    if (order == ASCENDING || order == DESCENDING) {
      Arrays.sort(sortedData, new RowComparator(columnId, order));
      sortedColumn = columnIndex;
      sortOrder = order;
    } else {
      // for UNORDERED sorting is not required
      sortedColumn = columnIndex;
      sortOrder = UNORDERED;
    }

    // When the view is empty the insert event still covers row 0, which matches the trailing empty
    // row the table still counts.
    if (oldLen > 0)
      fireTableRowsDeleted(0, oldLen - 1);
    fireTableRowsInserted(0, 0 == sortedData.length ? 0 : sortedData.length - 1);
  }

  /**
   * Orders rows by one column's values, which must be Comparable with each other.
   */
  private class RowComparator implements Comparator<Map<String, Object>> {
    private String column;
    private int    order;

    public RowComparator(String column, int order) {
      this.column = column;
      this.order = order;
    }

    @SuppressWarnings("unchecked")
    public int compare(Map<String, Object> row1, Map<String, Object> row2) {
      // A row marked X-SORT = NO_SORT compares equal to any other row.
      if ("NO_SORT".equals( row1.get("X-SORT") ) ) return 0;
      if ("NO_SORT".equals( row2.get("X-SORT") ) ) return 0;

      Comparable<Object> s1 = (Comparable<Object>) row1.get(column);
      Comparable<Object> s2 = (Comparable<Object>) row2.get(column);

      if (s1 == null && s2 == null)
        return 0;

      // Nulls sort first when ascending and last when descending: values 3, null, 1 sort ascending
      // as null, 1, 3 and descending as 3, 1, null.
      if (s1 == null)
        return order == DESCENDING ? 1 : -1;
      else
      if (s2 == null)
        return order == DESCENDING ? -1 : 1;
      else
        return order == DESCENDING ? s2.compareTo(s1) : s1.compareTo(s2);
    }
  }

  /**
   * Computes totals of the summary columns over the rows currently shown, plus an optional
   * localized title cell.
   */
  protected class GenerateTotal {
    GenerateTotal() {
    }

    @SuppressWarnings("unchecked")
    private void processRow(Map<String, Object> totalData,
        Map<String, Object> row) {
      // Integer, Long and Double values are summed per column; nulls and other types are skipped,
      // and a column with no numeric value gets no entry.
      for (String fieldName : summaryColumns) {
        Object field = row.get(fieldName);
        Object curr = totalData.get(fieldName);
        if (null == field) {
          // skip this case
        } else if (field instanceof Integer) {
          // The first value found is stored as a fresh box; later values are added to it, so
          // Integer 2 then 5 gives 7.
          if (curr == null) {
            totalData.put(fieldName,
                new Integer(((Integer) field).intValue() + 0));
          } else {
            totalData.put(fieldName, new Integer(((Integer) curr).intValue()
                + ((Integer) field).intValue()));
          }
        } else if (field instanceof Long) {
          if (curr == null) {
            totalData.put(fieldName, new Long(((Long) field).longValue() + 0));
          } else {
            totalData.put(fieldName, new Long(((Long) curr).longValue()
                + ((Long) field).longValue()));
          }
        } else if (field instanceof Double) {
          if (curr == null) {
            totalData.put(fieldName, new Double(((Double) field).doubleValue()
                + 0.0));
          } else {
            totalData.put(fieldName, new Double(((Double) curr).doubleValue()
                + ((Double) field).doubleValue()));
          }
        }
        // ignore other data types
      }
    }

    public Map<String, Object> getSummary() {
      Map<String, Object> totalData = new HashMap<String, Object>();
      // When a title column is named, it holds the bundle's Total text wrapped in HTML bold tags
      // so the summary row labels itself.
      if (!"".equals(summaryTitleColumn)) {
        String strTotal = ResourceBundle.getBundle(
            MapTableModel.class.getName()).getString("Total");
        totalData.put(summaryTitleColumn, "<HTML><B>" + strTotal
            + "</B></HTML>");
      }

      // Loops over the full data size but reads through getRow, so only rows in the filtered view
      // are summed.
      for (int i = 0; i < data.size(); i++) {
        Map<String, Object> row = getRow(i);
        // rows hidden by the filter are not returned by getRow
        if (row != null)
          processRow(totalData, row);
      }

      return totalData;
    }

  }

  /**
   * Интерфейс расширения для производной модели, дающий возможность построения
   * фильтра отображаемых в таблице строк.
   * 
   */
  public interface TableRowFilter {
    /**
     * Decides per row map whether the row appears in the table view; hidden rows stay in the data.
     */
    public boolean isRowShown(Map<String, Object> row);
  }
}
