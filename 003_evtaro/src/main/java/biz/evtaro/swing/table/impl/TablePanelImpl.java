/*
 * A Swing panel that wraps a JTable over a MapTableModel, whose rows are maps keyed by column id.
 * It adds a second header row for per-column summary values and an optional text line below it.
 * Rows can carry control keys (X-STATUS, X-COLOR, X-FONT-COLOR, X-FONT, X-ICON, X-EDITORS,
 * X-RENDERERS and per-column "_tooltip" entries), which the overridden JTable methods and the
 * renderers read on every paint or edit. User actions go out through a TablePanelListener: settled
 * selections, double-click or Enter, row edits recorded by the tracking model, column visibility
 * toggles and context-menu items. Registered JButtons are enabled or disabled from the selection,
 * and column ids and widths are saved to and restored from Storage under the table name once
 * applyTableSettings has run.
 */
package biz.evtaro.swing.table.impl;

import biz.evtaro.control.storage.Settings;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.swing.table.CheckboxCellEditor;
import biz.evtaro.swing.table.CheckboxCellRenderer;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.RecordStatus;
import biz.evtaro.swing.table.TablePanel;
import biz.evtaro.swing.table.TablePanelAdapter;
import biz.evtaro.swing.table.TablePanelListener;
import biz.evtaro.utmutils.control.export.ExportClass;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class TablePanelImpl extends JPanel implements TablePanel {
    /**
     * Localized texts for the column menu, the export item and the label for the sentinel date;
     * the bundle is looked up by this class's fully qualified name, so it must be on the classpath
     * beside the class.
     */
    private static final ResourceBundle RESOURCE =
            ResourceBundle.getBundle(TablePanelImpl.class.getName());

    /**
     * Text drawn in column 0 of the trailing append row: stringNew0 when that row is the only row
     * (index 0), stringNew otherwise; both are set through setAppendLabels.
     */
    private String stringNew = "";
    private String stringNew0 = "";

    /**
     * Every button that checkButton has accepted, so a button this panel later disables can still
     * be registered again.
     */
    private Set<JButton> checked = new HashSet<JButton>();

    private String tableName;

    public void setAppendLabels(String label, String label0) {
        stringNew = label;
        stringNew0 = label0;
    }

    /**
     * One shared popup handler attached to the table, its header and the scroll pane, so the same
     * menu and cached column items serve all three.
     */
    private PanelMouseListener panelMouseListener = new PanelMouseListener();
    boolean isSortable = true;
    boolean isColumnsMenuEnabled = true;
    boolean isEditable = false;
    boolean isAppendable = false;
    /**
     * When true, every column move, resize, add or remove is written to Storage;
     * applyTableSettings sets it, and clears it while it applies saved values.
     */
    boolean tableSettingsUsed = false;
    JMenu menuColumns;
    JMenuItem menuExport;
    /**
     * Singleton store holding at most the TableSettings records this panel looks up by tableName.
     */
    Storage storage = StorageImpl.getInstance();
    private JTable mainTable;
    JTableHeader tableSummary;
    TablePanelListener listener;
    private JScrollPane scrollPpane = null;
    /**
     * Summary values keyed by column id and read by the summary header renderer; a missing key
     * renders as an empty cell, because DefaultTableCellRenderer.setValue shows null as empty
     * text.
     */
    private Map<String, Object> summaryData = new TreeMap<String, Object>();
    private Map<String, String> summaryTooltips = new TreeMap<String, String>();
    /**
     * Shared fallback editor for columns with no entry in cellEditors; it commits its value when
     * its text field loses focus.
     */
    private DefaultCellEditor normalCellEditor =
            new DefaultCellEditorEx(new JTextField());
    /**
     * Per-column-id editors registered by callers; updateCellEditors copies them onto the
     * TableColumns, and a row's X-EDITORS map can still override them per cell.
     */
    private Map<String, TableCellEditor> cellEditors =
            new HashMap<String, TableCellEditor>();
    private Map<String, TableCellRenderer> cellRenderers =
            new HashMap<String, TableCellRenderer>();
    /**
     * Optional renderers for the summary header, keyed by column id; without one, the summary cell
     * shows the summaryData value as plain header-styled text.
     */
    private Map<String, TableCellRenderer> summaryRenderers =
            new HashMap<String, TableCellRenderer>();
    private JPanel panelTable;
    private JLabel summary;

    public void setSummaryRenderer(String column_id, TableCellRenderer renderer) {
        summaryRenderers.put(column_id, renderer);
    }

    /**
     * Asks the listener for context-menu items for the current selection. It returns an empty
     * array, never null, when there is no listener or the listener returns null, so popup can
     * iterate without checks.
     */
    JMenuItem[] getTableContextMenuItems() {
        if (listener == null) {
            return new JMenuItem[0];
        } else {
            JMenuItem[] items = listener.getTableContextMenuItems(getSelectedTableRows());
            if (items == null) {
                return new JMenuItem[0];
            }
            return items;
        }
    }


    /**
     * Walks the visible columns in view order, maps each header name to its column id and puts the
     * registered editor, or the shared text editor, on the TableColumn. It and updateCellRenderers
     * are rerun after setCellEditor, setCellRenderer, column visibility toggles and
     * applyTableSettings, because the assignment is stored on each TableColumn object.
     */
    private void updateCellEditors() {
        int cols = mainTable.getColumnCount();
        for (int i = 0; i < cols; i++) {
            String id = getTableModel().getColumnId(mainTable.getColumnName(i));
            TableCellEditor tce = cellEditors.containsKey(id) ? cellEditors.get(id) : normalCellEditor;
            mainTable.getColumnModel().getColumn(i).setCellEditor(tce);
            tableSummary.getColumnModel().getColumn(i).setCellEditor(tce);
        }
    }

    private void updateCellRenderers() {
        int cols = mainTable.getColumnCount();
        for (int i = 0; i < cols; i++) {
            String id = getTableModel().getColumnId(mainTable.getColumnName(i));
            // A column without a registered renderer gets its own fresh InternalTableCellRenderer,
            // so status icons, number and date formatting and row colours still apply to it.
            TableCellRenderer tcr = cellRenderers.containsKey(id) ? cellRenderers.get(id) : new InternalTableCellRenderer();
            mainTable.getColumnModel().getColumn(i).setCellRenderer(tcr);
            tableSummary.getColumnModel().getColumn(i).setCellRenderer(tcr);
        }
    }

    /**
     * Passing null removes the column's editor, so the column falls back to the shared text
     * editor; the change is applied to the visible columns at once.
     */
    public void setCellEditor(String column_id, TableCellEditor editor) {
        if (null == editor) {
            cellEditors.remove(column_id);
        } else {
            cellEditors.put(column_id, editor);
        }
        updateCellEditors();
    }

    /**
     * Passing null removes the column's renderer, so the column falls back to a new
     * InternalTableCellRenderer on the next update.
     */
    public void setCellRenderer(String column_id, TableCellRenderer renderer) {
        if (null == renderer) {
            cellRenderers.remove(column_id);
        } else {
            cellRenderers.put(column_id, renderer);
        }
        updateCellRenderers();
    }


    /**
     * Reports the first selected row to the listener, or null when nothing is selected; nothing is
     * reported while the panel is disabled. It is called for a double click on a non-editable cell
     * and for Enter outside editing.
     */
    void performTableRowDoubleClicked() {
        if (isEnabled() && listener != null) {
            Map<String, Object>[] selectedRows = getSelectedTableRows();
            if (selectedRows.length == 0) {
                listener.performTableRowDoubleClicked(null);
            } else {
                listener.performTableRowDoubleClicked(selectedRows[0]);
            }
        }
    }

    void performSelectionChanged() {
        if (listener != null) {
            listener.performSelectionChanged(getSelectedTableRows());
        }
    }

    void performRowModified(Map<String, Object> row) {
        if (listener != null) {
            listener.performRowModified(row);
        }
    }

    void performColumnVisibilityChanged(String columnId, boolean isVisible) {
        if (listener != null) {
            listener.performColumnVisibilityChanged(columnId, isVisible);
        }
    }

    /**
     * Turns the selected view indexes into row maps through getRow and drops any index for which
     * getRow yields null; with no selection the result is an empty array, never null.
     */
    @Override
    public Map<String, Object>[] getSelectedTableRows() {
        int[] rowIndexes = mainTable.getSelectedRows();
        Vector<Map<String, Object>> vRows = new Vector<Map<String, Object>>();
        for (int i = 0; i < rowIndexes.length; i++) {
            Map<String, Object> row = getTableModel().getRow(rowIndexes[i]);
            if (row != null) {
                vRows.add(row);
            }
        }

        Map<String, Object>[] rows = new Map[vRows.size()];
        for (int i = 0; i < vRows.size(); i++) {
            rows[i] = vRows.get(i);
        }
        return rows;
    }

    /**
     * Defaults to an unnamed, scrollable panel with a new tracking model.
     */
    public TablePanelImpl() {
        this("", true);
    }

    /**
     * tableName_ is the key under which column settings are saved and restored.
     */
    public TablePanelImpl(final String tableName_, boolean isScrollable) {
        this(tableName_, isScrollable, null);
    }

    /**
     * Builds the whole panel. A null model is replaced by TrackingMapTableModel, which records
     * edit status and hides the trailing append row; a caller-supplied model of another class does
     * not get these overrides.
     */
    public TablePanelImpl(final String tableName_, boolean isScrollable, MapTableModel model) {
        tableName = tableName_;

        if (model == null) model = new TrackingMapTableModel();

        mainTable = new JTable(model) {
            protected JTableHeader createDefaultTableHeader() {
                return new JTableHeader(columnModel) {
                    // Header tooltips repeat the header text of the column under the pointer, so a
                    // truncated title can still be read in full.
                    public String getToolTipText(MouseEvent e) {
                        Point p = e.getPoint();
                        int index = columnModel.getColumnIndexAtX(p.x);
                        return columnModel.getColumn(index).getHeaderValue().toString();
                    }
                };
            }

            // Sets a per-cell tooltip from the row-map key formed by the column id plus
            // "_tooltip"; for column id price it reads price_tooltip. The tooltip is cleared when
            // that key is absent, because JTable reuses one renderer component for many cells and
            // an earlier tooltip would otherwise stay on later cells.
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                if (c instanceof JComponent) {
                    Map<String, Object> row_ = getTableModel().getRow(row);
                    if (null != row_) {
                        String column_id = getTableModel().getColumnId(
                                getTable().getColumnModel().getColumn(column).getModelIndex()
                        );
                        String tooltip = (String) row_.get(column_id + "_tooltip");

                        JComponent jc = (JComponent) c;
                        if (null != tooltip) {
                            jc.setToolTipText(tooltip);
                        } else {
                            jc.setToolTipText(null);
                        }
                    }
                }

                return c;
            }

            @Override
            public void tableChanged(TableModelEvent e) {
                // On row deletion, the open editor and the selection are dropped before the base
                // class handles the event, so neither refers to a row index that no longer exists.
                if (e.getType() == TableModelEvent.DELETE) {
                    if (isEditing()) {
                        removeEditor();
                    }
                    clearSelection();
                }
                // The header is resized and repainted on every model change, so sort icons and
                // titles follow the model.
                if (tableHeader != null) {
                    tableHeader.resizeAndRepaint();
                }
                super.tableChanged(e);
            }

            @Override
            public void editingStopped(ChangeEvent e) {
                super.editingStopped(e);

            }

            // Finds the cell's editor the same way getCellEditor does. An edit started by an event
            // (click or key) is refused unless that editor is a CheckboxCellEditor or exactly this
            // one row is already selected, so a first click on an unselected row only selects it;
            // calls with a null event are not checked. The base call then gets a null event, and
            // the editor component receives focus.
            @Override
            @Deprecated
            public boolean editCellAt(int row, int column, EventObject e) {
                int[] rowIndexes = getSelectedRows();

                Map<String, Object> row_ = getTableModel().getRow(row);
                TableCellEditor tce = null;
                if (null != row_) {
                    Map<String, TableCellEditor> editors = (Map<String, TableCellEditor>) getTableModel().getRow(row).get("X-EDITORS");
                    if (null != editors) {
                        tce = editors.get(getTableModel().getColumnId(getColumnModel().getColumn(column).getModelIndex()));
                    }
                }

                if (null == tce) {
                    tce = super.getCellEditor(row, column);
                }

                if (null != e && !(tce instanceof CheckboxCellEditor) && (1 != rowIndexes.length || rowIndexes[0] != row)) {
                    return false;
                }
                boolean result = super.editCellAt(row, column, null);

                if (result && null != editorComp) {
                    // For an editable combo box, focus goes to its inner text editor, and that
                    // editor's next focusable component is set to the table so that focus
                    // traversal out of it returns to the table.
                    if (editorComp instanceof JComboBox) {
                        JComboBox cb = (JComboBox) editorComp;
                        if (cb.isEditable()) {
                            ((JComponent) cb.getEditor().getEditorComponent()).setNextFocusableComponent(mainTable);
                            ((JComponent) cb.getEditor().getEditorComponent()).requestFocus();
                        } else {
                            editorComp.requestFocus();
                        }
                    } else {
                        editorComp.requestFocus();
                    }
                }
                return result;
            }

            // Editor choice order is the row's X-EDITORS entry for this column id, then the JTable
            // default (the TableColumn editor set by updateCellEditors, else the class default).
            // The chosen editor is wrapped so that checkbox editors get the same selection and row
            // colours as the renderers; every other call passes straight through to it.
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                Map<String, Object> row_ = getTableModel().getRow(row);
                TableCellEditor tce = null;
                if (null != row_) {
                    Map<String, TableCellEditor> editors = (Map<String, TableCellEditor>) getTableModel().getRow(row).get("X-EDITORS");
                    if (null != editors) {
                        tce = editors.get(getTableModel().getColumnId(getColumnModel().getColumn(column).getModelIndex()));
                    }
                }

                if (null == tce) {
                    tce = super.getCellEditor(row, column);
                }

                final TableCellEditor editor = tce;

                TableCellEditor wrapper = new TableCellEditor() {

                    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                        Component c = editor.getTableCellEditorComponent(table, value, isSelected, row, column);

                        // Only JCheckBox editor components are recoloured; text fields and combo
                        // boxes keep their own look.
                        if (null != c && c instanceof JCheckBox) {
                            if (isSelected) {
                                c.setForeground(table.getSelectionForeground());
                                c.setBackground(table.getSelectionBackground());
                            } else {
                                Object color = ((MapTableModel) table.getModel()).getRow(row) != null ? ((MapTableModel) table.getModel()).getRow(row).get("X-COLOR") : null;
                                if (null == color) {
                                    // Rows without X-COLOR alternate: odd rows get a fixed light
                                    // tint and even rows the table background.
                                    c.setBackground(row % 2 == 1 ? new Color(242, 242, 220) : table.getBackground());
                                } else {
                                    Color cc = (Color) color;
                                    // With X-COLOR set, odd rows use the colour as given and even
                                    // rows a lighter variant. This editor scales green and blue by
                                    // 1.35, against 1.05 in the renderers: for X-COLOR
                                    // (200,100,100) the editor variant is (210,135,135) and the
                                    // renderer variant is (210,105,105). Each channel is capped at
                                    // 255, so 200 × 1.35 = 270 becomes 255.
                                    Color c1 = new Color(
                                              Math.min(255, (int) (1.05 * cc.getRed()))
                                            , Math.min(255, (int) (1.35 * cc.getGreen()))
                                            , Math.min(255, (int) (1.35 * cc.getBlue())));
                                            c.setBackground(row % 2 == 1 ? (Color) color : c1);
                                }

                                color = ((MapTableModel) table.getModel()).getRow(row) != null
                                    ? ((MapTableModel) table.getModel()).getRow(row).get("X-FONT-COLOR") : null;
                                if (null != color) {
                                    c.setForeground((Color) color);
                                }
                            }
                        }

                        return c;
                    }

                    public void addCellEditorListener(CellEditorListener l) {
                        editor.addCellEditorListener(l);
                    }

                    public void cancelCellEditing() {
                        editor.cancelCellEditing();
                    }

                    public Object getCellEditorValue() {
                        return editor.getCellEditorValue();
                    }

                    public boolean isCellEditable(EventObject anEvent) {
                        return editor.isCellEditable(anEvent);
                    }

                    public void removeCellEditorListener(CellEditorListener l) {
                        editor.removeCellEditorListener(l);
                    }

                    public boolean shouldSelectCell(EventObject anEvent) {
                        return editor.shouldSelectCell(anEvent);
                    }

                    public boolean stopCellEditing() {
                        return editor.stopCellEditing();
                    }

                };
                return wrapper;
            }

            // Renderer choice order is the row's X-RENDERERS entry for the column id; then, when
            // the row has no X-RENDERERS map and the cell holds a Boolean, a CheckboxCellRenderer
            // (built with false when the cell is not editable); otherwise the JTable default. When
            // X-RENDERERS exists but lacks the column, the Boolean check is skipped and the
            // default is used.
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                Map<String, Object> row_ = getTableModel().getRow(row);
                TableCellRenderer tcr = null;
                if (null != row_) {
                    Map<String, TableCellRenderer> renderers = (Map<String, TableCellRenderer>) getTableModel().getRow(row).get("X-RENDERERS");
                    if (null != renderers) {
                        tcr = renderers.get(getTableModel().getColumnId(getColumnModel().getColumn(column).getModelIndex()));
                    } else {
                        if (row_.get(getTableModel().getColumnId(getColumnModel().getColumn(column).getModelIndex())) instanceof Boolean) {
                            if (mainTable.isCellEditable(row, column)) {
                                tcr = new CheckboxCellRenderer();
                            } else {
                                tcr = new CheckboxCellRenderer(false);
                            }
                        }
                    }
                }

                if (null == tcr) {
                    tcr = super.getCellRenderer(row, column);
                }

                final TableCellRenderer tcr1 = tcr;
                // The wrapper lays row colours over whatever the inner renderer returns, and falls
                // back to its own label when the inner renderer returns null; JButton components
                // keep their own colours in every case.
                return new DefaultTableCellRenderer() {
                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        Component c = tcr1.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        if (null == c) {
                            c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        }
                        // For unselected cells the foreground is reset to the table's, then
                        // X-COLOR striping is applied, then X-FONT-COLOR. This order lets the row
                        // font colour win over the reset.
                        if (!isSelected) {
                            if(!(c instanceof JButton)) {
                                c.setForeground(table.getForeground());
                            }

                            Object color = ((MapTableModel) table.getModel()).getRow(row) != null
                                    ? ((MapTableModel) table.getModel()).getRow(row).get("X-COLOR") : null;
                            if(!(c instanceof JButton)) {
                                if (null == color) {
                                    c.setBackground(row % 2 == 1 ? new Color(242, 242, 220) : table.getBackground());
                                } else {
                                    Color cc = (Color) color;
                                    Color c1 = new Color(
                                              Math.min(255, (int) (1.05 * cc.getRed()))
                                            , Math.min(255, (int) (1.05 * cc.getGreen()))
                                            , Math.min(255, (int) (1.05 * cc.getBlue())));
                                            c.setBackground(row % 2 == 1 ? (Color) color : c1);
                                }
                            }

                            color = ((MapTableModel) table.getModel()).getRow(row) != null
                                ? ((MapTableModel) table.getModel()).getRow(row).get("X-FONT-COLOR") : null;
                            if (null != color) {
                                c.setForeground((Color) color);
                            }
                        }
                        // Selected non-button cells always show the table selection colours and
                        // ignore X-COLOR.
                        if(isSelected && !(c instanceof JButton)) {
                            c.setForeground(table.getSelectionForeground());
                            c.setBackground(table.getSelectionBackground());
                        }
                        return c;
                    }
                };
            }
        };

        // Removes the table's default Enter binding, which moves to the next row, so the key
        // listener below can treat Enter as a double click on the selected row.
        InputMap map = mainTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
        //add focuslistener to change selection on transition into

        mainTable.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // An empty table passes focus on in the direction focus was travelling. If focus
                // came from the component that follows the table in the traversal policy (a
                // backward move), it goes to the previous component; otherwise it goes to the
                // next. When the focus-cycle root is not a JComponent, focus always moves forward.
                if (mainTable.getRowCount() <= 0) {
                    Component fraComp = TablePanelImpl.this.getFocusCycleRootAncestor();
                    JComponent fra = null;
                    if (fraComp instanceof JComponent) {
                        fra = (JComponent) TablePanelImpl.this.getFocusCycleRootAncestor();
                    }

                    if (null == fra) {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                    } else {
                        FocusTraversalPolicy ftp = fra.getFocusTraversalPolicy();
                        if (e.getOppositeComponent() == ftp.getComponentAfter(
                                TablePanelImpl.this.getFocusCycleRootAncestor(), mainTable)
                                ) {
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent();
                        } else {
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                        }
                    }
                } else {
                    // A non-empty table with no selection selects the first row and the first
                    // column on entry, so Enter and the row buttons have a row to act on.
                    if ( -1 == mainTable.getSelectedRow()) {
                        mainTable.getSelectionModel().setSelectionInterval(0, 0);
                        mainTable.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
                    }
                }
            }
        });

        mainTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Tab and Shift+Tab are consumed and move focus out of the table to the next or
                // previous component, instead of JTable's default of moving between cells.
                if (KeyEvent.VK_TAB == e.getKeyCode()) {
                    e.consume();
                    if (0 != (e.SHIFT_MASK & e.getModifiers()) ) {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent();
                    } else {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                    }
                }
            }
        });

        //Листенер для сдвига скролбара к выделеной ячейке при изменении размеров таблицы
        mainTable.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                int row = mainTable.getSelectedRow();
                Rectangle rect = mainTable.getCellRect(row, 0, true);
                mainTable.scrollRectToVisible(rect);
            }
        });

        // Header cells show sort arrows through TableHeaderCellRenderer; the header gets both the
        // sort-click listener and the shared popup listener.
        mainTable.getTableHeader().setDefaultRenderer(new TableHeaderCellRenderer());
        // Object-class default renderer, used for columns that have no renderer until
        // updateCellRenderers runs.
        mainTable.setDefaultRenderer(Object.class, new InternalTableCellRenderer());
        mainTable.getTableHeader().addMouseListener(new TableHeaderMouseListener());
        mainTable.getTableHeader().addMouseListener(panelMouseListener);

        // TableSelectionListener forwards settled selections to the listener; a second selection
        // listener at the end of the constructor updates the registered buttons.
        mainTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
        mainTable.addMouseListener(new TableMouseListener());
        mainTable.addMouseListener(panelMouseListener);

        mainTable.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }
            public void keyPressed(KeyEvent e) {
                if (!mainTable.isEditing() // can be an editing process for cell and Key event on it initiates call edit mode of appropriate row
                    && KeyEvent.VK_ENTER == e.getKeyCode()) {
                    performTableRowDoubleClicked();
                }
            }
            public void keyReleased(KeyEvent e) {
            }
        });

        // Typing in a cell starts editing and hands keyboard focus to the editor component, rather
        // than leaving focus on the table.
        mainTable.setSurrendersFocusOnKeystroke(true);

        panelTable = new JPanel(new BorderLayout());
        // Without a scroll pane the header is not placed automatically, so the else branch adds it
        // to the north of the panel by hand.
        if (isScrollable) {

            scrollPpane = new JScrollPane(mainTable);
            scrollPpane.addMouseListener(panelMouseListener);
            panelTable.add(scrollPpane,BorderLayout.CENTER);
        } else {
            panelTable.setBorder(new EtchedBorder());
            panelTable.add(mainTable,BorderLayout.CENTER);
            panelTable.add(mainTable.getTableHeader(),BorderLayout.NORTH);
        }

        menuColumns = new JMenu(RESOURCE.getString("menu_Columns"));
        menuExport = new JMenuItem(RESOURCE.getString("menu_Export"));
        menuExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                export();
            }
        });

        // Every structural or width change of the columns persists the layout; column selection
        // changes do not.
        mainTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
            public void columnAdded(TableColumnModelEvent e) {
                update();
            }
            public void columnRemoved(TableColumnModelEvent e) {
                update();
            }
            public void columnMoved(TableColumnModelEvent e) {
                update();
            }
            public void columnMarginChanged(ChangeEvent e) {
                update();
            }
            public void columnSelectionChanged(ListSelectionEvent e) {
            }

            private void update() {
                // Skipped until applyTableSettings has run, and while it applies saved values, so
                // neither construction nor restoring writes over the stored record.
                if (!tableSettingsUsed) {
                    return;
                }
                // Finds the record for this table name, or creates and adds one on the first save,
                // then snapshots the current column ids and widths into it and commits.
                Iterator<? extends TableSettings> it = storage.select(TableSettings.class, "tableName='" + tableName + "'");
                TableSettings ts;
                if (it.hasNext()) {
                    ts = it.next();
                } else {
                    ts = new TableSettings();
                    ts.tableName = tableName;
                    storage.add(ts);
                }
                ts.init(mainTable);
                ts.modify();
                storage.commit();
            }
        });

        mainTable.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // The summary header becomes visible on the first model change after any summary
                // column exists and, because of the OR, stays visible afterwards.
                tableSummary.setVisible(tableSummary.isVisible() || getTableModel().summaryColumns.size() > 0);
            }
        });

        // A second header built on the same column model as the table, so its cells move and
        // resize with the table columns. It serves as the summary row and stays hidden until a
        // summary is put or summary columns appear.
        tableSummary = new JTableHeader(mainTable.getColumnModel());
        tableSummary.setVisible(false);
        tableSummary.setPreferredSize(new Dimension(10, 20));
        tableSummary.setBorder(new EtchedBorder());
        tableSummary.setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Maps the view column to a column id and renders its summaryData value, either as
                // plain header-styled text with the summary tooltip or through a registered
                // summary renderer painted with the button background.
                String name = ((MapTableModel) mainTable.getModel()).getColumnId(mainTable.convertColumnIndexToModel(column));
                ((MapTableModel) mainTable.getModel()).getSummary();
                TableCellRenderer tcr;
                if(null == (tcr = summaryRenderers.get(name))) {
                    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                    setValue(getSummary(name));
                    setToolTipText(summaryTooltips.get(name));
                    return this;
                } else {
                    Component ccc = tcr.getTableCellRendererComponent(mainTable, summaryData.get(name), isSelected, hasFocus, row, column);
                    ccc.setBackground(UIManager.getColor("Button.background"));
                    if (ccc instanceof Component) {
                        ((JComponent) ccc).setToolTipText(summaryTooltips.get(name));
                    }
                    return ccc;
                }
            }
        });

        // Free-text line under the summary header, controlled by setSummaryVisible and
        // setSummaryText and hidden at start.
        summary = new JLabel("");
        summary.setVisible(false);
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(tableSummary,BorderLayout.NORTH);
        southPanel.add(summary, BorderLayout.SOUTH);
        panelTable.add(southPanel, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        add(panelTable, BorderLayout.CENTER);

        // Enables registered buttons from the shape of the selection. An empty selection turns
        // every group off. One row turns one-row and multi-row buttons on; a field button is on
        // only when the row's field equals its value, and a block button only when the field is
        // set and differs. Several rows turn multi-row buttons on and one-row buttons off; a field
        // or block button is switched off if any selected row fails its test and is otherwise left
        // as it was.
        getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                    deactivateOneRowButtons();
                    deactivateMultiRowButtons();
                    deactivateFieldButtons();
                    deactivateFieldButtonsBlock();
                } else {
                    int minIndex = lsm.getMinSelectionIndex();
                    int maxIndex = lsm.getMaxSelectionIndex();
                    if ((minIndex == maxIndex) && (minIndex != -1)) {
                        activateOneRowButtons();
                        activateMultiRowButtons();
                        if(fieldButtons != null) {
                            for(FieldButton fb: fieldButtons) {
                                if (getSelectedTableRows().length > 0 && getSelectedTableRows()[0].get(fb.field) != null && getSelectedTableRows()[0].get(fb.field).equals(fb.value)) {
                                    fb.button.setEnabled(true);
                                } else {
                                    fb.button.setEnabled(false);
                                }
                            }
                        }
                        if(fieldButtonsBlock != null ) {
                            for(FieldButton fb: fieldButtonsBlock) {
                                if (getSelectedTableRows().length > 0 &&  getSelectedTableRows()[0].get(fb.field) != null && !getSelectedTableRows()[0].get(fb.field).equals(fb.value)) {
                                    fb.button.setEnabled(true);
                                } else {
                                    fb.button.setEnabled(false);
                                }
                            }
                        }
                    } else {
                        activateMultiRowButtons();
                        deactivateOneRowButtons();
                        if(fieldButtons != null) {
                            for(FieldButton fb: fieldButtons) {
                                for (Map<String, Object> row: getSelectedTableRows()) {
                                    if(row.get(fb.field) == null || !row.get(fb.field).equals(fb.value)) {
                                        fb.button.setEnabled(false);
                                    }
                                }
                            }
                        }
                        if(fieldButtonsBlock != null) {
                            for(FieldButton fb: fieldButtonsBlock) {
                                for (Map<String, Object> row: getSelectedTableRows()) {
                                    if(row.get(fb.field) == null || row.get(fb.field).equals(fb.value)) {
                                        fb.button.setEnabled(false);
                                    }
                                }
                            }
                        }

                    }
                }
                // Column buttons are on only when exactly one column is selected and it is not
                // view column 0.
                if (getTable().getSelectedColumnCount() == 1 && getTable().getSelectedColumn() != 0) {
                    activateColumnButtons();
                } else {
                    deactivateColumnButtons();
                }
            }
        });
    }

    /**
     * Hands the whole panel to ExportClass for CSV export; the context-menu Export item calls
     * this.
     */
    public void export() {
        ExportClass.exportToCsv(this);
    }

    /**
     * Summary value for a column id, or null when none was put.
     */
    public Object getSummary(String key) {
        return summaryData.get(key);
    }

    /**
     * Any call, even with a null value, makes the summary header visible; a null value removes the
     * entry, so the cell shows empty.
     */
    public void putSummary(String key, Object val) {
        tableSummary.setVisible(true);
        if (val != null) {
            summaryData.put(key, val);
        } else {
            summaryData.remove(key);
        }
        tableSummary.repaint();
    }

    /**
     * Same as the two-argument form, and it also sets the cell's tooltip or, when the tooltip is
     * null, removes it.
     */
    public void putSummary(String key, Object val, String tooltip) {
        tableSummary.setVisible(true);
        if (val != null) {
            summaryData.put(key, val);
        } else {
            summaryData.remove(key);
        }
        if (tooltip != null) {
            summaryTooltips.put(key, tooltip);
        } else {
            summaryTooltips.remove(key);
        }
        tableSummary.repaint();
    }

    /**
     * Restores saved column ids and widths for tableName. With no saved record it only switches
     * persistence on, so the first column change creates the record. The flag stays false during
     * initTable so the column events it fires are not written back half-applied; editors and
     * renderers are then reassigned to the rebuilt columns.
     */
    public void applyTableSettings() {
        Iterator<? extends TableSettings> it = storage.select(TableSettings.class, "tableName='" + tableName + "'");
        if (!it.hasNext()) {
            tableSettingsUsed = true;
            return;
        }
        TableSettings ts = it.next();
        tableSettingsUsed = false;
        ts.initTable(mainTable);
        tableSettingsUsed = true;

        updateCellEditors();
        updateCellRenderers();
    }

    /**
     * Storage record for one table: ids and width hold column ids and widths in view order, each
     * value followed by ';'.
     */
    private static class TableSettings extends Settings {
        public String tableName;
        public String ids;
        public String width;

        public TableSettings() {
        }

        /**
         * Rebuilds both strings from the current column model; two columns a and b with widths 120
         * and 80 give ids "a;b;" and width "120;80;". The column identifier is passed to
         * getColumnId as a column name, as in updateCellEditors.
         */
        public void init(JTable table) {
            ids = "";
            width = "";

            TableColumnModel tcm = table.getColumnModel();
            int cc = tcm.getColumnCount();
            for (int i = 0; i < cc; i++) {
                width += tcm.getColumn(i).getWidth() + ";";
                MapTableModel model = (MapTableModel) table.getModel();
                ids += model.getColumnId((String) tcm.getColumn(i).getIdentifier()) + ";";
            }
        }

        /**
         * Makes exactly the stored ids visible through setVisibleColumns, then sets preferred
         * widths by view position. String.split drops the trailing empty piece, so "120;80;"
         * yields two widths, and widths beyond the current column count are ignored. A non-numeric
         * width makes Integer.parseInt throw.
         */
        public void initTable(JTable table) {
            String[] columns = ids.split(";");
            MapTableModel model = (MapTableModel) table.getModel();
            model.setVisibleColumns(columns);

            String[] widths = width.split(";");
            for (int i = 0; i < widths.length; i++) {
                if (i < table.getColumnModel().getColumnCount()) {
                    table.getColumnModel().getColumn(i).setPreferredWidth(Integer.parseInt(widths[i]));
                }
            }
        }
    }

    /**
     * The model is cast on every call, so any model set through setTableModel must be a
     * MapTableModel.
     */
    @Override
    public MapTableModel getTableModel() {
        return (MapTableModel) mainTable.getModel();
    }

    /**
     * Default model that marks edited rows with a RecordStatus under X-STATUS, reports them to the
     * listener, and hides the last model row unless the panel is appendable.
     */
    private class TrackingMapTableModel extends MapTableModel {
        @Override
        public synchronized void setValueAt(Object obj, int row, int column) {
            // Acts only on a real change: the same object or an equal one is ignored, and null
            // over null is ignored, while null over "x" goes ahead.
            Object oldValue = getValueAt(row, column);
            if (obj != oldValue && (null == obj || !obj.equals(oldValue))) {
                // An edit counts as new only when appending is on and the row is the last visible
                // one, which is the append row.
                boolean isNew = TablePanelImpl.this.isAppendable && (row == getRowCount() - 1);

                Map<String, Object> rowData = getRow(row);
                RecordStatus rs = rowData != null ? (RecordStatus) rowData.get("X-STATUS") : null;
                // Editing a row index that has no row map creates an empty TreeMap and passes it
                // to addRow before the value is stored.
                if (rowData == null) {
                    rowData = new TreeMap<String, Object>();
                    addRow(rowData);
                }
                super.setValueAt(obj, row, column);

                // A row already at status 2 keeps it, and any other existing status becomes 1; in
                // both cases the listener gets performRowModified with the row map.
                if (rs != null) {
                    switch (rs.getStatus()) {
                        case 2:
                            performRowModified(rowData);
                            break;
                        default:
                            rs.setStatus(1);
                            performRowModified(rowData);
                            break;
                    }
                }

                // A row with no status gets 2 if it was the append row, else 1, and the listener
                // is told.
                if (rs == null && rowData != null) {
                    rs = new RecordStatus(isNew ? 2 : 1);
                    rowData.put("X-STATUS", rs);
                    performRowModified(rowData);
                }
                // Cell-updated events are fired here only for columns other than model column 0.
                if (column != 0) {
                    fireTableCellUpdated(row, column);
                }
            }
        }

        /**
         * The row count depends on isAppendable, which is why setAppendable fires
         * fireTableDataChanged. With appending off, the last row of the base model is hidden: 5
         * base rows show as 4.
         */
        @Override
        public int getRowCount() {
            if (TablePanelImpl.this.isAppendable) {
                return super.getRowCount();
            } else {
                return super.getRowCount() - 1;
            }
        }
    }


    /**
     * Passes only settled selection states to the listener and skips the intermediate events of a
     * drag.
     */
    private class TableSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent listSelectionEvent) {
            if (!listSelectionEvent.getValueIsAdjusting()) {
                performSelectionChanged();
            }
        }
    }

    /**
     * Cycles the clicked column's sort order on a single left click: 0 goes to 1, 1 to 2, and
     * anything else back to 0. Clicks are ignored when the panel is disabled or sorting is off.
     */
    private class TableHeaderMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if (!TablePanelImpl.this.isEnabled()) {
                return;
            }
            if (!TablePanelImpl.this.isSortingEnabled()) {
                return;
            }

            if (e.getButton() == MouseEvent.BUTTON1) {
                if (e.getClickCount() == 1) {
                    JTableHeader header = (JTableHeader) e.getSource();
                    int tableColumnIndex = header.columnAtPoint(e.getPoint());

                    Rectangle headerRect = header.getHeaderRect(tableColumnIndex);
                    // Clicks within 2 pixels of a column's left edge or 3 of its right edge are
                    // ignored, so a resize drag on a border does not sort. For a header cell at
                    // x=100 with width 50, only x from 103 to 146 sorts.
                    if (headerRect.x + 2 < e.getPoint().x && headerRect.x + headerRect.width - 3 > e.getPoint().x) {
                        int column = header.getTable().convertColumnIndexToModel(tableColumnIndex);
                        MapTableModel model = (MapTableModel) mainTable.getModel();
                        int order;
                        switch (model.getColumnSortOrder(column)) {
                            case 0:
                                order = 1;
                                break;
                            case 1:
                                order = 2;
                                break;
                            default:
                                order = 0;
                                break;
                        }
                        model.setColumnSortOrder(column, order);
                    }
                }
            }
        }
    }

    /**
     * A right press on a cell focuses the table, cancels any edit and selects the row only if it
     * is not already selected, so a multi-row selection survives for the context menu. A left
     * double click on a cell that is not editable acts as a row double click; on an editable cell
     * the click is left to editing.
     */
    private class TableMouseListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            if (!TablePanelImpl.this.isEnabled()) {
                return;
            }
            if (e.getButton() == MouseEvent.BUTTON3) {
                int row = mainTable.rowAtPoint(e.getPoint());
                int column = mainTable.columnAtPoint(e.getPoint());
                if (row >= 0 && column >= 0) {
                    mainTable.requestFocus();
                    TableCellEditor tce = mainTable.getCellEditor();
                    if(tce != null) {
                        tce.cancelCellEditing();
                    }
                    if (!mainTable.isRowSelected(row))
                        mainTable.changeSelection(row, column, false, false);
                }
            } else if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                int row = mainTable.rowAtPoint(e.getPoint());
                int column = mainTable.columnAtPoint(e.getPoint());
                if (!mainTable.isCellEditable(row, column)) {
                    performTableRowDoubleClicked();
                }
            }
        }
    }

    /**
     * Sort arrows and the row-status icons below are loaded once, from resources in this class's
     * package.
     */
    private static final Icon upIcon = new ImageIcon(TableHeaderCellRenderer.class.getResource("up.png"));
    private static final Icon downIcon = new ImageIcon(TableHeaderCellRenderer.class.getResource("down.png"));

    /**
     * Header cell renderer: copies the header's colours and font, shows the up icon for sort order
     * 1 and the down icon for 2, and pads the text by 2 pixels on each side.
     */
    private class TableHeaderCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            int sortOrder = 0;
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }

                MapTableModel model = (MapTableModel) mainTable.getModel();
                sortOrder = model.getColumnSortOrder(table.convertColumnIndexToModel(column));
            }

            if (sortOrder == 1) {
                setIcon(upIcon);
            } else if (sortOrder == 2) {
                setIcon(downIcon);
            } else {
                setIcon(null);
            }

            setText((value == null) ? "" : value.toString());
            setBorder(new CompoundBorder(
                    UIManager.getBorder("TableHeader.cellBorder"),
                    new EmptyBorder(new Insets(1, 2, 1, 2))
            ));
            setHorizontalAlignment(LEFT);
            return this;
        }
    }

    /**
     * Transparent 20×20 image, used in column 0 for statuses other than 1, 2, 4 and 5 so the text
     * still sits behind an icon slot.
     */
    private Icon iconEmpty = new ImageIcon(new BufferedImage(20, 20, BufferedImage.TYPE_4BYTE_ABGR));
    public static Icon iconNew = new ImageIcon(TableHeaderCellRenderer.class.getResource("NewBCard.png"));
    public static Icon iconEdit = new ImageIcon(TableHeaderCellRenderer.class.getResource("EditBCard.png"));
    private static Icon iconEditing = new ImageIcon(TableHeaderCellRenderer.class.getResource("Hourglass.png"));
    public static Icon iconDelete = new ImageIcon(TableHeaderCellRenderer.class.getResource("DelBCard.png"));
    public static Icon iconBlock = new ImageIcon(TableHeaderCellRenderer.class.getResource("lock.png"));
    public static Icon iconUnblock = new ImageIcon(TableHeaderCellRenderer.class.getResource("unlock.png"));
    public static Icon iconLoad = new ImageIcon(TableHeaderCellRenderer.class.getResource("load.png"));

    private Vector<JButton> oneRowButtons; // buttons active when one row selected
    private Vector<JButton> multiRowButtons; // buttons active when at least one row selected
    private Vector<JButton> columnButtons; // buttons active when one column is selected
    private Vector<FieldButton> fieldButtons; // buttons active when one row selected and field has appropriate value
    private Vector<FieldButton> fieldButtonsBlock; // buttons active when one row selected and field differs from the value


    /**
     * Default cell renderer: formats doubles and dates, labels the append row, shows a status icon
     * in column 0, and applies fonts and row colours from the row map's control keys.
     */
    public class InternalTableCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Doubles are shown with exactly three decimals and a dot separator in any locale:
            // 3.14159 becomes "3.142", and a locale that writes "3,142" is turned into "3.142".
            if (value instanceof Double) {
                String fs = "";
                fs = "0.000";
                value = new DecimalFormat(fs).format(value).replaceAll(",", ".");
                setValue(value);
            }
            if (value instanceof Date) {
                // This one fixed timestamp is shown as the localized Infinity text instead of a
                // date; other dates use day.month.year with 24-hour time.
                if (((Date) value).getTime() == 2000000000000L) {
                    value = RESOURCE.getString("Infinity");
                    setValue(value);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                    value = sdf.format(value);
                    setValue(value);
                }
            }

            // In the append row, column 0 shows the append label in place of its value; the row
            // count comes from the panel's table, not the table argument.
            if (isAppendable && (row == getTable().getRowCount() - 1) && column == 0) {
                if (row == 0) {
                    value = stringNew0;
                } else {
                    value = stringNew;
                }
                setValue(value);
            }
            // The base call sets the text and selection colours; the empty border is then added
            // inside whatever border it chose, giving 1 pixel above and below and 2 at the sides.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setBorder(new CompoundBorder(
                    getBorder(),
                    new EmptyBorder(new Insets(1, 2, 1, 2))
            ));


            MapTableModel model = (MapTableModel) table.getModel();
            Map<String, Object> rowMap = model.getRow(row);
            RecordStatus rs = rowMap != null ? (RecordStatus) rowMap.get("X-STATUS") : null;

            Icon icon = null;
            Font font = table.getFont();

            // The status picks the column-0 icon: 1 is edit, 2 new, 4 delete, 5 load, and anything
            // else the empty icon. A row whose status reports editing gets the hourglass icon
            // instead, and an italic font in every column.
            if (rs != null) {
                switch (rs.getStatus()) {
                    case 1:
                        if (column == 0) {
                            icon = iconEdit;
                        }
                        break;
                    case 2:
                        if (column == 0) {
                            icon = iconNew;
                        }
                        break;
                    case 4:
                        if (column == 0) {
                            icon = iconDelete;
                        }
                        break;
                    case 5:
                        if (column == 0) {
                            icon = iconLoad;
                        }
                        break;
                    default:
                        if (column == 0) {
                            icon = iconEmpty;
                        }
                        break;
                }

                if (rs.isEditing()) {
                    if (column == 0) {
                        icon = iconEditing;
                    }
                    font = font.deriveFont(Font.ITALIC);
                }
            }

            // The row's X-ICON and X-FONT override whatever the status chose; X-ICON applies only
            // to column 0, X-FONT to every column.
            if (column == 0 && rowMap != null && rowMap.get("X-ICON") != null && rowMap.get("X-ICON") instanceof Icon) {
                icon = (Icon) rowMap.get("X-ICON");
            }

            if (rowMap != null && rowMap.get("X-FONT") != null && rowMap.get("X-FONT") instanceof Font) {
                font = (Font) rowMap.get("X-FONT");
            }

            setIcon(icon);
            setFont(font);

            // The append row starts from plain table colours; when it is unselected and unfocused,
            // the striping below still replaces its background.
            if (isAppendable && (row == table.getRowCount() - 1)) {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // Colours only cells that are neither selected nor focused, with the same striping and
            // X-COLOR rules as the wrapper in getCellRenderer. For X-COLOR (100,200,250), odd rows
            // use it as given and even rows get (105,210,255), since 262 is capped at 255.
            if (!isSelected && !hasFocus) {
                Object color = ((MapTableModel) table.getModel()).getRow(row) != null ? ((MapTableModel) table.getModel()).getRow(row).get("X-COLOR") : null;
                if (null == color) {
                    setBackground(row % 2 == 1 ? new Color(242, 242, 220) : table.getBackground());
                } else {
                    Color c = (Color) color;
                    Color c1 = new Color(
                              Math.min(255, (int) (1.05 * c.getRed()))
                            , Math.min(255, (int) (1.05 * c.getGreen()))
                            , Math.min(255, (int) (1.05 * c.getBlue())));
                            setBackground(row % 2 == 1 ? (Color) color : c1);
                }

                color = ((MapTableModel) table.getModel()).getRow(row) != null
                    ? ((MapTableModel) table.getModel()).getRow(row).get("X-FONT-COLOR") : null;
                if (null != color) {
                    setForeground((Color) color);
                }
            }
            return this;
        }
    }

    /**
     * Masks the value with one asterisk per character before normal formatting: "abc" shows as
     * "***" and null as an empty cell. The masked string is neither a Double nor a Date, so only
     * the superclass's append label, icons and colours still apply.
     */
    public class PasswordCellRenderer extends InternalTableCellRenderer {
        public PasswordCellRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            String val = value == null ? "" : value.toString();
            int len = val.length();
            char[] buf = new char[len];

            for (int i = 0; i < len; i++) {
                buf[i] = '*';
            }
            value = new String(buf);
            setValue(value);

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }


    }

    /**
     * Builds the context menu on demand; isPopupTrigger is checked on press, release and click
     * because platforms differ on which of these events carries the trigger.
     */
    private class PanelMouseListener extends MouseAdapter {
        JPopupMenu menu = new JPopupMenu();
        /**
         * Column menu items cached by column id and reused each time, so each item gets one
         * ColumnChoiceListener however often the menu opens.
         */
        Map<String, JCheckBoxMenuItem> columnItems = new TreeMap<String, JCheckBoxMenuItem>();

        public void mousePressed(MouseEvent e) {
            if(menu.isPopupTrigger(e)) {
                popup(e);
            }
        }

        public void mouseReleased(MouseEvent e) {
            if(menu.isPopupTrigger(e)) {
                popup(e);
            }
        }

        public void mouseClicked(MouseEvent e) {
            if(menu.isPopupTrigger(e)) {
                popup(e);
            }
        }

        private void popup(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            // The menu is emptied and refilled each time, so its column states and listener items
            // match the current model and selection. A source other than the table, scroll pane or
            // header leaves it empty, and nothing is shown.
            menu.removeAll();
            if (e.getSource() == mainTable ||
                    e.getSource() == scrollPpane ||
                    e.getSource() == TablePanelImpl.this.mainTable.getTableHeader()) {
                menuColumns.removeAll();
                if (isColumnsMenuEnabled) {
                    menu.add(menuColumns);
                }
                menu.add(menuExport);
                MapTableModel model = (MapTableModel) TablePanelImpl.this.mainTable.getModel();
                final Map<String, String> columns = model.getAllColumns();
                // Orders column items by display name, then by id when names tie, so two columns
                // both titled Name stay separate entries in the TreeSet: ids a("Name"), b("Age")
                // and c("Name") give Age, Name(a), Name(c).
                SortedSet<String> keys = new TreeSet<String>(new Comparator<String>() {
                    public int compare(String o1, String o2) {
                        int r = columns.get(o1).compareTo(columns.get(o2));
                        return r != 0 ? r : o1.compareTo(o2);
                    }
                });
                keys.addAll(columns.keySet());
                for (String columnId : keys) {
                    JCheckBoxMenuItem menuItem = null;
                    if (columnItems.containsKey(columnId)) {
                        menuItem = columnItems.get(columnId);
                    } else {
                        menuItem = new JCheckBoxMenuItem(columns.get(columnId));
                        menuItem.addActionListener(new ColumnChoiceListener(columnId));
                        columnItems.put(columnId, menuItem);
                    }
                    menuItem.setSelected(model.isColumnVisible(columnId));
                    menuColumns.add(menuItem);
                }

                // Listener items follow a separator, and a null entry in the returned array
                // becomes another separator.
                JMenuItem[] additionalItems = getTableContextMenuItems();
                if (additionalItems.length > 0) {
                    menu.add(new JPopupMenu.Separator());
                }
                for (int i = 0; i < additionalItems.length; i++) {
                    if (additionalItems[i] == null) {
                        menu.add(new JPopupMenu.Separator());
                    } else {
                        menu.add(additionalItems[i]);
                    }
                }
            }

            if (menu.getSubElements().length > 0) {
                menu.show((Component) e.getSource(), e.getX(), e.getY());
            }
        }

        /**
         * Toggles one column's visibility, reassigns editors and renderers to the changed columns,
         * then reports the new state to the listener.
         */
        private class ColumnChoiceListener implements ActionListener {
            String columnId;

            public ColumnChoiceListener(String columnId) {
                this.columnId = columnId;
            }

            public void actionPerformed(ActionEvent e) {
                MapTableModel model = (MapTableModel) mainTable.getModel();
                model.setColumnVisible(columnId, !model.isColumnVisible(columnId));
                updateCellEditors();
                updateCellRenderers();

                performColumnVisibilityChanged(columnId, model.isColumnVisible(columnId));
            }
        }
    }

    /**
     * Without a scroll pane the panel asks for the full table height plus the header, the summary
     * row when visible and 4 pixels. With one, it asks for room for four rows plus 2 pixels, e.g.
     * 66 for a 16-pixel row height. The width comes from the table's minimum size.
     */
    @Override
    public Dimension getMinimumSize() {
        Dimension min = mainTable.getMinimumSize();
        if (null == scrollPpane) {
            min.height =
                  mainTable.getPreferredSize().height
                + mainTable.getTableHeader().getPreferredSize().height
                + 4 + (tableSummary.isVisible() ?
                tableSummary.getPreferredSize().height
                : 0) ;
        } else {
            min.height = 4 * mainTable.getRowHeight() + 2;
        }
        return min;
    }

    /**
     * Preferred size is the same computed minimum size.
     */
    @Override
    public Dimension getPreferredSize() {
        return getMinimumSize();
    }
    
    /**
     * Every perform* callback goes to this listener, and each one is skipped while it is null.
     */
    @Override
    public void setTablePanelListener(TablePanelListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void setTableModel(MapTableModel model) {
        this.mainTable.setModel(model);
    }
    
    public void setSortingEnabled(boolean sortingEnabled) {
        this.isSortable = sortingEnabled;
    }
    
    public boolean isSortingEnabled() {
        return this.isSortable;
    }
    
    public void setColumnsMenuEnabled(boolean columnsMenuEnabled) {
        this.isColumnsMenuEnabled = columnsMenuEnabled;
    }
    
    /**
     * Turns appending on or off together with editing, and passes the flag on to the model.
     */
    @Override
    public void setEditable(boolean editable) {
        this.isEditable = editable;
        this.isAppendable = editable;
        getTableModel().setEditable(editable);
    }
    
    public boolean isEditable() {
        return this.isEditable;
    }
    
    /**
     * Fires a full data change because the tracking model's getRowCount depends on this flag, so
     * the last row appears or is hidden.
     */
    public void setAppendable(boolean appendable) {
        this.isAppendable = appendable;
        getTableModel().fireTableDataChanged();
    }

    public boolean isAppendable() {
        return this.isAppendable;
    }

    public void setDefaultCellEditor(Class cellClass, TableCellEditor tce) {
        mainTable.setDefaultEditor(cellClass, tce);
    }

    public void setDefaultRenderer(Class cellClass, InternalTableCellRenderer tcr) {
        mainTable.setDefaultRenderer(cellClass, tcr);
    }

    @Override
    public JTable getTable() {
        return mainTable;
    }
    
    /**
     * Disabling also turns off editing and appending, forgets all registered buttons and replaces
     * the listener with an empty TablePanelAdapter; enabling again does not bring back the earlier
     * listener or buttons.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mainTable.setEnabled(enabled);
        setEditable(enabled);
        if (!enabled) {
            unregisterAllButtons();
            this.listener = new TablePanelAdapter() {

            };
        }
    }
    
    /**
     * Reads the table's state, which setEnabled keeps in step with the panel's.
     */
    @Override
    public boolean isEnabled() {
        return this.mainTable.isEnabled();
    }
    
    /**
     * Cell editor that stops editing, committing the current value, as soon as its text field or
     * combo box loses focus, e.g. when the user clicks another component.
     */
    public static class DefaultCellEditorEx extends DefaultCellEditor {
        public DefaultCellEditorEx(JTextField textField) {
            super(textField);
            textField.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    DefaultCellEditorEx.this.stopCellEditing();
                }
            });
        }

        public DefaultCellEditorEx(JComboBox cb) {
            super(cb);
            cb.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    DefaultCellEditorEx.this.stopCellEditing();
                }
            });
        }
    }

    /**
     * Null when the panel was built without scrolling.
     */
    public JScrollPane getScrollPane() {
        return scrollPpane;
    }

    /**
     * Each of these helpers switches one button group on or off, and does nothing while that group
     * is unregistered (null).
     */
    private void deactivateOneRowButtons() {
        if(oneRowButtons != null) {
            for (JButton button: oneRowButtons) {
                button.setEnabled(false);
            }
        }
    }

    private void activateOneRowButtons() {
        if(oneRowButtons != null) {
            for (JButton button: oneRowButtons) {
                button.setEnabled(true);
            }
        }
    }

    private void deactivateMultiRowButtons() {
        if(multiRowButtons != null) {
            for (JButton button: multiRowButtons) {
                button.setEnabled(false);
            }
        }
    }

    private void activateMultiRowButtons() {
        if(multiRowButtons != null) {
            for (JButton button: multiRowButtons) {
                button.setEnabled(true);
            }
        }
    }

    private void deactivateColumnButtons() {
        if(columnButtons != null) {
            for (JButton button: columnButtons) {
                button.setEnabled(false);
            }
        }
    }

    private void activateColumnButtons() {
        if(columnButtons != null) {
            for (JButton button: columnButtons) {
                button.setEnabled(true);
            }
        }
    }
    private void deactivateFieldButtons() {
        if(fieldButtons != null) {
            for (FieldButton fb: fieldButtons) {
                fb.button.setEnabled(false);
            }
        }
    }

    private void activateFieldButtons() {
        if(fieldButtons != null) {
            for (FieldButton fb: fieldButtons) {
                fb.button.setEnabled(true);
            }
        }
    }
    private void deactivateFieldButtonsBlock() {
        if(fieldButtonsBlock != null) {
            for (FieldButton fb: fieldButtonsBlock) {
                fb.button.setEnabled(false);
            }
        }
    }

    private void activateFieldButtonsBlock() {
        if(fieldButtonsBlock != null) {
            for (FieldButton fb: fieldButtonsBlock) {
                fb.button.setEnabled(true);
            }
        }
    }

    /**
     * Drops every group; the buttons keep their current enabled state and stay in the checked set.
     */
    public void unregisterAllButtons() {
        oneRowButtons = null;
        multiRowButtons = null;
        columnButtons = null;
        fieldButtons = null;
        fieldButtonsBlock = null;
    }

    /**
     * Adds the button once and disables it until a selection change enables it; nothing is added
     * when checkButton refuses the button.
     */
    public void registerOneRowButton(JButton button) {
        if(checkButton(button)) {
            if(oneRowButtons == null) {
                oneRowButtons = new Vector<JButton>();
            }
            if (!oneRowButtons.contains(button)) {
                oneRowButtons.add(button);
                if(button != null) {
                    button.setEnabled(false);
                }
            }
        }
    }

    /**
     * Refuses a non-null button that is already disabled and has never been accepted; anything
     * else, including null, is recorded as accepted and allowed. A button first registered while
     * enabled can therefore be registered again later, even though registration disabled it.
     */
    private boolean checkButton(JButton button) {
    if (button != null &&  !button.isEnabled() && !checked.contains(button)){
        return false;
    } else {
        checked.add(button);
        return true;
    }
    }

    /**
     * Pairs a button with the row field and value against which its enablement is tested.
     */
    class FieldButton {
        String field;
        Object value;
        JButton button;

        FieldButton(JButton button, String field, Object value) {
            this.field = field;
            this.value = value; 
            this.button = button;
        }
    }
    /**
     * For field status and value "open", a single selected row whose status is "open" enables the
     * button, and any other value disables it.
     */
    public void registerFieldButton(JButton button, String field, Object value) {
        if (checkButton(button)) {
            if (fieldButtons == null) {
                fieldButtons = new Vector<FieldButton>();
            }
            FieldButton fb = new FieldButton(button, field, value);
            if (!fieldButtons.contains(fb)) {
                fieldButtons.add(fb);
                if (fb.button != null) {
                    fb.button.setEnabled(false);
                }
            }
        }
    }

    /**
     * The inverse test: the button is enabled while the selected row's field is set and differs
     * from value, and a row without the field keeps it off.
     */
    public void registerFieldButtonBlock(JButton button, String field, Object value) {
        if(checkButton(button)) {
            if(fieldButtonsBlock == null) {
                fieldButtonsBlock = new Vector<FieldButton>();
            }
            FieldButton fb = new FieldButton(button, field, value);
            if (!fieldButtonsBlock.contains(fb)) {
                fieldButtonsBlock.add(fb);
                if(fb.button != null) {
                    fb.button.setEnabled(false);
                }
            }
        }
    }


    /**
     * Same registration rules as registerOneRowButton, but the button is enabled for any non-empty
     * selection.
     */
    public void registerMultiRowButton(JButton button) {
        if(checkButton(button)) {
            if(multiRowButtons == null) {
                multiRowButtons = new Vector<JButton>();
            }
            if (!multiRowButtons.contains(button)) {
                multiRowButtons.add(button);
                if(button != null) {
                    button.setEnabled(false);
                }
            }
        }
    }

    /**
     * Same registration rules; the button is enabled only when exactly one column other than view
     * column 0 is selected.
     */
    public void registerColumnButton(JButton button) {
        if(checkButton(button)) {
            if(columnButtons == null) {
                columnButtons = new Vector<JButton>();
            }
            if (!columnButtons.contains(button)) {
                columnButtons.add(button);
                if(button != null) {
                    button.setEnabled(false);
                }
            }
        }
    }

    /**
     * Shows or hides the free-text line below the summary header.
     */
    public void setSummaryVisible(boolean b) {
        summary.setVisible(b);
    }

    public void setSummaryText(String text) {
        summary.setText(text);
    }
}
