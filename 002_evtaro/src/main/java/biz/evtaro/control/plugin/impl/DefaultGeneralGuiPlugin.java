/*
 * Builds a Swing work area with a collapsible filter section, a main table over a map-based row
 * model, a totals header, an apply/cancel bar and a summary label, and passes user actions to
 * empty protected hooks that subclasses override. A subclass registers columns with
 * addTableColumn, which also feeds the field list of the advanced filter, and fills rows with
 * addTableRow; each cell edit then passes through TrackingMapTableModel, which tags the row with a
 * RecordStatus under the "X-STATUS" key and calls performRowModified. Typing in the simple filter
 * only records a time stamp, and a timer task that polls every 500 ms calls performSimpleFiltering
 * on the event thread once the text has been still for more than FILTERING_DELAY. Column order and
 * widths are saved to storage as TableSettings, but only after applyTableSettings has run.
 * createRootComponent must run before any method that touches mainTable, the filter fields or the
 * summary and apply widgets, because it creates all of them.
 */
package biz.evtaro.control.plugin.impl;

import biz.evtaro.control.gui.impl.defimpl.JRollPanel;
import biz.evtaro.control.plugin.GeneralGuiPlugin;
import biz.evtaro.control.storage.Settings;
import biz.evtaro.swing.table.MapTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * Компонент для работы с плагинами общего назначения.
 */
@SuppressWarnings("serial")
public abstract class DefaultGeneralGuiPlugin extends GeneralGuiPlugin {
  /**
   * Every visible label comes from this bundle, and the static nested filter classes read it in
   * their own static fields, so a missing key fails as soon as those classes are initialized.
   */
  private static final ResourceBundle RESOURCE = ResourceBundle.getBundle(DefaultGeneralGuiPlugin.class.getName());

  /**
   * Задержка перед выполнением запроса при фильтрации.
   */
  protected static final long FILTERING_DELAY = 1000;

  /**
   * When false, getRowCount hides the last model row, and Enter or a left double-click calls
   * performTableRowDoubleClicked. When true, the three-argument addTableColumn makes new columns
   * editable. The flag is read each time it is needed, not cached.
   */
  private boolean isEditable = true;
  private JLabel labelApply;
  /**
   * Set in createMainTable to the runtime class name, so each concrete subclass keeps its own
   * stored column layout.
   */
  private String tableName;
  
  /**
   * Keeps the column-model listener from writing to storage while columns are being set up.
   * applyTableSettings sets it, and nothing shown clears it again.
   */
  private boolean tableSettingsUsed = false;
  /**
   * A second header that shares the main table's column model, so its cells follow the width and
   * order of the real columns; it draws one totals cell under each column.
   */
  private JTableHeader tableSummary;
  
  private JPanel panelFilter;
  /**
   * Holds only the simple text field; built by createFilterPanel.
   */
  private JPanel panelRegularFilter;

  /**
   * Built by createFilterPanel; isAdvancedFilterActive reports true only while this panel sits
   * inside panelFilter.
   */
  private JPanel panelAdvancedFilter;

  /**
   * Пользовательсуий фильтр. Если null - используетсяипанель,
   * заданная по промолчанию.
   */
  private JComponent customFilter = null;

  private JTable tableAdvancedFilter;
  /**
   * Four columns, logic, field, operator and value, one row per condition; the reset button
   * empties it.
   */
  private MapTableModel advancedFilterTableModel;

  /**
   * Column id to title, filled by addTableColumn. Being a TreeMap, it gives the field combo its
   * ids in sorted order, and a repeated id replaces the earlier title.
   */
  private Map<String, String> advancedFilterFields = new TreeMap<String, String>();
  /**
   * Stays null when a custom filter is set, because createFilterPanel is then not called.
   */
  private JTextField textSimpleFilter;

  private JPanel panelSummary;
  private JLabel textSummary;

  private JPanel panelApply;
  private JButton buttonApply;
  private JButton buttonCancel;

  /**
   * Kept so popup() can tell, by identity, that a click came from the table's scroll area.
   */
  private JScrollPane paneTable;

  /**
   * Таблица.
   */
  protected JTable mainTable;

  /**
   * A single instance is added to many panels, the table, its header and the scroll pane, so they
   * share one popup and one cache of column checkboxes.
   */
  private PanelMouseListener panelMouseListener = new PanelMouseListener();
  /**
   * Reused submenu; popup() empties and refills it every time the menu opens.
   */
  private JMenu menuColumns;

  /**
   * Looked up relative to TableHeaderCellRenderer, so the images must sit in this class's package.
   */
  private static final Icon upIcon = new ImageIcon(TableHeaderCellRenderer.class.getResource("up.png"));
  private static final Icon downIcon = new ImageIcon(TableHeaderCellRenderer.class.getResource("down.png"));

  /**
   * A 20x20 image whose pixels start fully transparent. Unchanged rows get it as a blank icon so
   * that the text in the first column lines up with rows that show a status icon.
   */
  private Icon iconEmpty = new ImageIcon(new BufferedImage(20, 20, BufferedImage.TYPE_4BYTE_ABGR));
  private Icon iconNewItem = new ImageIcon(TableHeaderCellRenderer.class.getResource("NewBCard.png"));
  private Icon iconEditItem = new ImageIcon(TableHeaderCellRenderer.class.getResource("EditBCard.png"));
  private Icon iconEditing = new ImageIcon(TableHeaderCellRenderer.class.getResource("Hourglass.png"));

  /**
   * Создает новый экземпляр класса.
   *
   * @param name идентификационое имя плагина.
   * @param description описание плагина.
   */
  public DefaultGeneralGuiPlugin(String name, String description) {
    super(name, description);
  }
  /**
   * Must be called before createRootComponent to take effect. A JPanel is used as the filter
   * section directly, and any other component is wrapped in a left-aligned FlowLayout panel. In
   * that case no filter timer is started, so typing never triggers performSimpleFiltering, and
   * getSimpleFilterText has no text field to read.
   */
  protected void setCustomFilter(JComponent filter) {
    customFilter = filter;
  }

  /**
   * Создает корневой компонент плагина: панель фильтра, основную таблицу
   * и панель итогов.
   *
   * @return корневой компонент.
   */
  @Override
  protected JComponent createRootComponent() {
    // The root panel only holds the roll panel, and it gets the shared listener so that a
    // right-click on the empty background is also routed through popup().
    JPanel panelRoot = new JPanel(new BorderLayout());
    panelRoot.addMouseListener(panelMouseListener);

    JRollPanel rollPanel = new JRollPanel(new boolean[]{true, true, true});
    rollPanel.addMouseListener(panelMouseListener);

    panelRoot.add(rollPanel, BorderLayout.CENTER);

    // Created in both branches, but it is only wired to a text field and a timer when the default
    // filter panel is built.
    FilterDocumentListener listener = new FilterDocumentListener();
    
    if(null==customFilter) {
        createFilterPanel(listener);
    } else {
        if(customFilter instanceof JPanel) {
            panelFilter = (JPanel)customFilter;
        } else {
            panelFilter = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panelFilter.add(customFilter);
        }
    }
    rollPanel.addHideable(RESOURCE.getString("label_Filter"), panelFilter);

    // The table section has an empty title, unlike the two hideable sections around it.
    rollPanel.addMain(
      "", 
      createMainTable(), 
      true
    );

    // The summary panel is built only now, so textSummary is null until this point.
    createSummaryPanel();
    rollPanel.addHideable(RESOURCE.getString("label_Summary"), panelSummary);

    return panelRoot;
  }

  /**
   * Creates mainTable and everything that depends on it: the tracking model, the renderers and
   * listeners, the hidden apply bar, the column submenu and the totals header. It also sets
   * tableName, which applyTableSettings and the settings listener use as their storage key.
   */
  protected JPanel createMainTable() {
    tableName = getClass().getName();
    mainTable = new JTable(new TrackingMapTableModel());
    // The header renderer reads each column's sort order from the model and shows an up or down
    // arrow.
    mainTable.getTableHeader().setDefaultRenderer(new TableHeaderCellRenderer());
    mainTable.setDefaultRenderer(Object.class, new TableCellRenderer());
    // Two separate header listeners are added: one changes the sort order on a left click, the
    // other opens the column popup.
    mainTable.getTableHeader().addMouseListener(new TableHeaderMouseListener());
    mainTable.getTableHeader().addMouseListener(panelMouseListener);
    // Every selection event, including the intermediate ones fired while the user drags, is passed
    // on to performSelectionChanged.
    mainTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
    mainTable.addMouseListener(new TableMouseListener());
    mainTable.addMouseListener(panelMouseListener);
    mainTable.addKeyListener(new KeyListener() {
      public void keyTyped(KeyEvent e) {
      }

      public void keyPressed(KeyEvent e) {
        // In read-only mode Enter acts like a double-click on the row. In editable mode the event
        // is left to JTable's own Enter handling.
        if (!isEditable && KeyEvent.VK_ENTER == e.getKeyCode()) {
          performTableRowDoubleClicked();
        }
      }

      public void keyReleased(KeyEvent e) {
      }
    });

    JPanel panelTable = new JPanel(new BorderLayout());
    panelTable.setBorder(new EmptyBorder(new Insets(0, 2, 0, 2)));

    paneTable = new JScrollPane(mainTable);
    paneTable.addMouseListener(panelMouseListener);

    panelTable.add(paneTable, BorderLayout.CENTER);

    // The apply bar starts hidden; setApplyPanelVisible shows it.
    createApplyPanel();
    panelApply.setVisible(false);
    
    menuColumns = new JMenu(RESOURCE.getString("menu_Columns"));

    /*
     * Saves column widths and order to the table settings.
     */
    mainTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
			public void columnAdded(TableColumnModelEvent e) {update();}
			public void columnMarginChanged(ChangeEvent e) {update();}
			public void columnMoved(TableColumnModelEvent e) {update();}
			public void columnRemoved(TableColumnModelEvent e) {update();}
			public void columnSelectionChanged(ListSelectionEvent e) {}
			
			// Finds the settings record whose tableName matches, or adds a new one, copies the
			// current column ids and widths into it, and commits. It runs on every margin change,
			// so dragging a column edge commits once for each event.
			private void update() {
				if(!tableSettingsUsed)
					return;
				TableSettings stngs;
				Iterator it = getStorage().select(TableSettings.class, "tableName='"+tableName+"'");
				if (it.hasNext()) stngs = (TableSettings) it.next();
				else {
					stngs = new TableSettings();
					stngs.tableName=tableName;
					getStorage().add(stngs);
				}				
				stngs.init(mainTable);
				stngs.modify();
				getStorage().commit();
			}
		});
    
    // Hidden until setSummaryTitleColumn is called. The width given here is stretched by the NORTH
    // slot of the BorderLayout, so only the 20-pixel height applies.
    tableSummary = new JTableHeader(mainTable.getColumnModel());
    tableSummary.setVisible(false);
    tableSummary.setPreferredSize(new Dimension(10, 20));
    tableSummary.setBorder(new EtchedBorder());
		
		tableSummary.setDefaultRenderer(new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
              boolean hasFocus, int row, int column) {
				
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				
				
				// The view column's header text is mapped back to a column id, and that id is used
				// to look up the total in the model's getSummary map.
				String id = ((MapTableModel)mainTable.getModel()).getColumnId(mainTable.getColumnName(column));
				setValue(((MapTableModel)mainTable.getModel()).getSummary().get(id));
        return this;
      }
    });

    // The totals header sits directly under the table, with the apply bar below it.
    JPanel panelSouth = new JPanel(new BorderLayout());
    panelSouth.add(panelApply, BorderLayout.SOUTH);
    panelSouth.add(tableSummary, BorderLayout.NORTH);

    panelTable.add(panelSouth, BorderLayout.SOUTH);

    return panelTable;
  }
 
  /**
   * Call after the subclass has added its columns. If a record exists for tableName, initTable
   * restores the stored visible columns and widths. The flag is set only after the restore, so the
   * column events the restore fires are not saved straight back; with no record, saving starts at
   * once.
   */
  protected void applyTableSettings()
  {	
  	Iterator it = getStorage().select(TableSettings.class, "tableName='"+tableName+"'");
  	if (!it.hasNext()) {
  		tableSettingsUsed = true;
			return;
		} 
  	TableSettings tableSettings = (TableSettings)it.next();  	
  	tableSettings.initTable(mainTable);
  	tableSettingsUsed = true;
  }    

  /**
   * Builds the default filter section and also assigns it to panelFilter; the return value is the
   * same object. The mode panel is left empty here. At the end it starts a daemon java.util.Timer
   * that runs the listener with no initial delay and then every 500 ms, for as long as the
   * application runs.
   */
  protected JPanel createFilterPanel(FilterDocumentListener listener) {
    panelFilter = new JPanel(new BorderLayout());
    panelFilter.addMouseListener(panelMouseListener);

    JPanel panelFilterSouth = new JPanel(new BorderLayout(0, 2));
    panelFilterSouth.addMouseListener(panelMouseListener);

    panelFilter.add(panelFilterSouth, BorderLayout.CENTER);

    JPanel panelFilterMode = new JPanel(new GridBagLayout());
    panelFilterMode.addMouseListener(panelMouseListener);

    panelFilterSouth.add(panelFilterMode, BorderLayout.NORTH);

    /**
     * Начало панели обычного фильтра.
     */
    panelRegularFilter = new JPanel(new GridBagLayout());
    
    panelFilterSouth.add(panelRegularFilter, BorderLayout.CENTER);

    textSimpleFilter = new JTextField();
    
    // The document listener only records the time of each change; the filtering itself is started
    // by the timer task.
    textSimpleFilter.getDocument().addDocumentListener(listener);
    textSimpleFilter.addKeyListener(new KeyListener() {
      public void keyTyped(KeyEvent e) {
      }

      public void keyPressed(KeyEvent e) {
        // Enter moves focus to the table and selects its first row, so the user can go from typing
        // a filter straight to keyboard navigation.
        if (KeyEvent.VK_ENTER == e.getKeyCode()) {
          mainTable.grabFocus();
          mainTable.getSelectionModel().setSelectionInterval(0, 0);
        }
      }

      public void keyReleased(KeyEvent e) {
      }
    });
    
    
    // Weight 1 with horizontal fill makes the text field use the full width of the section.
    panelRegularFilter.add(textSimpleFilter, new GridBagConstraints(0, 0, 1, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    /**
     * Окончание панели обычного фильтра.
     */
    
    /**
     * Начало панели расширенного фильтра.
     */
    panelAdvancedFilter = new JPanel(new GridBagLayout());

    // Each column gets a class below that is paired with a default editor registered on the table,
    // giving combo boxes for logic, field and operator and the plain default editor for value.
    advancedFilterTableModel = new AdvancedFilterTableModel();
    advancedFilterTableModel.addColumn("logic", " ", true, true);
    advancedFilterTableModel.setColumnClass("logic", AdvancedFilterLogic.class);
    advancedFilterTableModel.addColumn("field", RESOURCE.getString("advancedFilterColumn_Field"), true, true);
    advancedFilterTableModel.setColumnClass("field", AdvancedFilterField.class);
    advancedFilterTableModel.addColumn("operator", RESOURCE.getString("advancedFilterColumn_Operator"), true, true);
    advancedFilterTableModel.setColumnClass("operator", AdvancedFilterOperator.class);
    advancedFilterTableModel.addColumn("value", RESOURCE.getString("advancedFilterColumn_Value"), true, true);

    tableAdvancedFilter = new JTable(advancedFilterTableModel);
    // Column reordering is turned off in the condition table.
    tableAdvancedFilter.getTableHeader().setReorderingAllowed(false);
    tableAdvancedFilter.getTableHeader().setDefaultRenderer(new TableHeaderCellRenderer());
    tableAdvancedFilter.setDefaultEditor(AdvancedFilterLogic.class, new AdvancedFilterLogicEditor());
    tableAdvancedFilter.setDefaultEditor(AdvancedFilterField.class, new AdvancedFilterFieldEditor());
    tableAdvancedFilter.setDefaultEditor(AdvancedFilterOperator.class, new AdvancedFilterOperatorEditor());

    JScrollPane paneAdvancedTableFilter = new JScrollPane(tableAdvancedFilter);
    // Sets a minimum size so the condition table cannot shrink below 100x100 in the GridBag
    // layout.
    paneAdvancedTableFilter.setMinimumSize(new Dimension(100, 100));

    panelAdvancedFilter.add(paneAdvancedTableFilter, new GridBagConstraints(
      0, 0, 1, 1, 1, 0,
      GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0
    ));

    JButton buttonAdvancedFilterReset = new JButton(RESOURCE.getString("button_ClearAdvancedFilter"));
    buttonAdvancedFilterReset.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Removes every condition row; no filtering is run here.
        advancedFilterTableModel.removeAllRows();
      }
    });
    panelAdvancedFilter.add(buttonAdvancedFilterReset, new GridBagConstraints(
        1, 0, 1, 1, 0, 0,
        GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0
    ));

    JButton buttonAdvancedFilterApply = new JButton(RESOURCE.getString("button_PerformAdvancedFilter"));
    buttonAdvancedFilterApply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Only the button starts advanced filtering; editing conditions does nothing until it is
        // pressed.
        performAdvancedFiltering();
      }
    });
    panelAdvancedFilter.add(buttonAdvancedFilterApply, new GridBagConstraints(
        2, 0, 1, 1, 0, 0,
        GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
    ));
    /**
     * Окончание панели расширенного фильтра.
     */
    
    new Timer(true).schedule(listener, 0, 500);

    return panelFilter;
  }

  /**
   * Returns the current text as typed, without trimming. It needs the default filter panel to have
   * been built.
   */
  protected String getSimpleFilterText() {
    return textSimpleFilter.getText();
  }

  /**
   * Устанавливает возможность редактирования таблицы.
   * @param isEditable новое значение.
   */
  protected void setEditable(boolean isEditable) {
    // The method only stores the flag. Nothing is repainted or re-fired here, and columns that
    // were already added keep the editability they were given. Each reader sees the new value the
    // next time it checks.
    if (this.isEditable == isEditable) {
      return;
    }

    this.isEditable = isEditable;
  }

  /**
   * Builds a panel with a single label in the centre; setSummaryText sets what it shows.
   */
  private void createSummaryPanel() {
    panelSummary = new JPanel(new BorderLayout());
    panelSummary.addMouseListener(panelMouseListener);

    JPanel panelSummarySouth = new JPanel(new BorderLayout(0, 2));
    panelSummarySouth.addMouseListener(panelMouseListener);

    panelSummary.add(panelSummarySouth, BorderLayout.CENTER);

    textSummary = new JLabel();

    panelSummarySouth.add(textSummary, BorderLayout.CENTER);
  }

  private void createApplyPanel() {
    panelApply = new JPanel(new BorderLayout());
    panelApply.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

    JPanel panelButtons = new JPanel(new GridBagLayout());
    panelButtons.setBackground(Color.WHITE);
    panelButtons.setBorder(new CompoundBorder(
            new EtchedBorder(),
            new EmptyBorder(new Insets(5, 5, 5, 5))));

    panelApply.add(panelButtons, BorderLayout.CENTER);

    // The look-and-feel warning icon is painted into an ARGB image, because an Icon cannot be
    // scaled directly, and the image is then scaled to 24x24.
    Icon icon = UIManager.getIcon("OptionPane.warningIcon");
    Image img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
    icon.paintIcon(panelButtons, img.getGraphics(), 0, 0);
    icon = new ImageIcon(img.getScaledInstance(24, 24, Image.SCALE_SMOOTH));

    // setApplyPanelVisible resets this label to the same prompt, and beginApplyProcessing replaces
    // it with the processing text.
    labelApply = new JLabel(RESOURCE.getString("panelApply_Prompt"), icon, JLabel.LEFT);
    panelButtons.add(labelApply, new GridBagConstraints(
            0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));

    buttonApply = new JButton(RESOURCE.getString("panelApply_Apply"));
    buttonApply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        performApplyModifications();
      }
    });
    panelButtons.add(buttonApply, new GridBagConstraints(
            1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

    buttonCancel = new JButton(RESOURCE.getString("panelApply_Cancel"));
    buttonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        performDiscardModifications();
      }
    });
    panelButtons.add(buttonCancel, new GridBagConstraints(
            2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Добавляет новую колонку. Если таблица находится в редактируемом
   * режиме, вызов метода эквивалентен
   * <code>addTableColumn(id, title, visible, true)</code>,
   * в противном случае эквивалентно
   * <code>addTableColumn(id, title, visible, false)</code>.
   *
   * @param id идентификационный код колонки.
   * @param title заголовок колонки.
   * @param visible признак видимости.
   */
  protected void addTableColumn(String id, String title, boolean visible) {
    // Uses the current isEditable value, so setEditable has to be called before columns are added
    // if it is to affect them.
    addTableColumn(id, title, visible, isEditable);
  }

  /**
   * Добавляет новую колонку.
   *
   * @param id идентификационный код колонки.
   * @param title заголовок колонки.
   * @param visible признак видимости.
   * @param editable признак доступности для редактирования.
   */
  protected void addTableColumn(String id, String title, boolean visible, boolean editable) {
    // Also records the column as an advanced-filter field under the same id and title, so every
    // table column becomes selectable in the field combo.
    MapTableModel model = (MapTableModel) mainTable.getModel();
    model.addColumn(id, title, visible, editable);
    advancedFilterFields.put(id, title);
  }
  
  protected void addSummaryColumn(String id) {
  	MapTableModel model = (MapTableModel) mainTable.getModel();
  	// Appends the id to the model's summaryColumns collection. This method does not change the
  	// totals header's visibility.
  	model.summaryColumns.add(id);
  }
  
  protected void setSummaryTitleColumn(String id) {
  	MapTableModel model = (MapTableModel) mainTable.getModel();
  	// This is the only method shown that makes the totals header visible.
  	model.summaryTitleColumn = id;
  	tableSummary.setVisible(true);
  }

  /**
   * Удаляет все строки таблицы.
   */
  protected void removeAllTableRows() {
    MapTableModel model = (MapTableModel) mainTable.getModel();
    model.removeAllRows();
  }

  /**
   * Добавляет строку в таблицу.
   *
   * @param row значения в строке в виде карты, где ключ - идентификационный
   * код колонки, а значение - фактическое значение.
   */
  protected void addTableRow(Map<String, Object> row) {
    MapTableModel model = (MapTableModel) mainTable.getModel();
    model.addRow(row);
  }

  /**
   * Возвращает массив выделенных строк таблицы.
   *
   * @return массив выделенных строк таблицы. Каждая строка - карта, где
   * ключ - идентификационный код колонки, а значение - фактическое значение.
   */
  protected Map<String, Object>[] getSelectedTableRows() {
    // The selected view indices are passed straight to getRow. Indices for which getRow returns
    // null are skipped, so the array can be shorter than the selection.
    MapTableModel model = (MapTableModel) mainTable.getModel();

    int rows[] = mainTable.getSelectedRows();
    Vector<Map<String, Object>> sourceRows = new Vector<Map<String, Object>>();
    for(int i=0; i<rows.length; i++) {
      Map<String, Object> row = model.getRow(rows[i]);
      if(row!=null) sourceRows.add(row);
    }

    Map<String, Object>res[] = new TreeMap[sourceRows.size()];
    for (int i = 0; i < sourceRows.size(); i++) {
      res[i] = sourceRows.get(i);
    }

    return res;
  }

  /**
   * Устанавливает текст итоговой панели.
   *
   * @param text текст итоговой панели.
   */
  protected void setSummaryText(String text) {
    textSummary.setText(text);
  }

  /**
   * Задает видимость управляющей панели и сбрасывает ее текст.
   *
   * @param isVisible признак видимости управляющей панели.
   */
  protected void setApplyPanelVisible(boolean isVisible) {
    // Undoes what beginApplyProcessing did: the prompt text comes back and the Apply button is
    // shown and enabled again, whatever visibility is requested for the bar.
    labelApply.setText(RESOURCE.getString("panelApply_Prompt"));
    panelApply.setVisible(isVisible);
    buttonApply.setVisible(true);
    buttonApply.setEnabled(true);
  }

  /**
   * Вызывается непосредстенно перед началом модификации списка.
   */
  protected void beginApplyProcessing() {
    // Cancelling the active editor throws away the value typed into the open cell, so that
    // half-edited input is not mixed into the changes being applied. The repaint and the hidden
    // Apply button show that processing is under way.
    labelApply.setText(RESOURCE.getString("panelApply_processing"));
    TableCellEditor cellEditor = mainTable.getCellEditor();
    if (cellEditor != null) {
      cellEditor.cancelCellEditing();
    }
    mainTable.repaint();
    buttonApply.setVisible(false);
  }

  /**
   * Находится ли активной простая фильтрация.
   * <br/>Переопределите метод для настройки своей логики.
   *
   * @return истина, если фактически активной является простая фильтрация.
   */
  protected boolean isSimpleFilterActive() {
    // The filter timer calls this from its own thread, not the event thread, so an override must
    // be safe to call from there.
    return true;
  }

  /**
   * Находится ли активной расширенная фильтрация.
   * <br/>Переопределите метод для настройки своей логики.
   *
   * @return истина, если фактически активной является расширенная фильтрация.
   */
  protected boolean isAdvancedFilterActive() {
    // isAncestorOf checks containment at any depth, so this returns true only while the advanced
    // panel is somewhere inside the filter section.
    return panelFilter.isAncestorOf(panelAdvancedFilter);

  }

  /**
   * Вызывается при двойном клике мыши на строку таблицы.
   */
  protected void performTableRowDoubleClicked() {
  }

  /**
   * Вызывается при обнаружении изменения фильтра и необходимости произвести
   * фактически фильтрацию. Непосредтвенно перед вызовом данного метод фильтр
   * является простым, а не расширенным.Если необходимо использовать условия
   * фильтра, следует использовать метод {@link #getSimpleFilterText()}.
   *
   * <br/>Переопределите метод для настройки своей логики.
   */
  protected void performSimpleFiltering() {
  }

  /**
   * Вызывается при нажатии на кнопку выполнения расширенной фильтрации.
   *
   * <br/>Переопределите метод для настройки своей логики.
   */
  protected void performAdvancedFiltering() {
  }

  /**
   * Возвращает меню для контекстного меню таблицы с плагинами.
   * Данный метод не возвращает <code>null</code>, а только пустой массив,
   * поэтому его необходимо переопределить для поддерки меню.
   *
   * @return меню для контекстного меню таблицы с плагинами.
   */
  protected JMenuItem[] getTableContextMenuItems() {
    // Called each time the popup opens over the table body. An empty array means no separator and
    // no extra items are added.
    return new JMenuItem[0];
  }

  /**
   * Вызывается при изменении текущей строки в таблице.
   * <br/>Переопределите метод для настройки своей логики.
   */
  protected void performSelectionChanged() {
  }

  /**
   * Вызывается при изменении строки таблицы.
   * <br/>Переопределите метод для настройки своей логики.
   *
   * @param row изменяемая строка, описанная в виде карты. Каждый элемент в
   * карте - значение из соответствующей колонки, где ключ - идентификационный
   * код колонки, а значение - фактическое значение по колонке.
   */
  protected void performRowModified(Map<String, Object> row) {
  }

  /**
   * Вызывается добавлении строки в таблицу.
   * <br/>Переопределите метод для настройки своей логики.
   *
   * @param row добавляемая строка, описанная в виде карты. Каждый элемент в
   * карте - значение из соответствующей колонки, где ключ - идентификационный
   * код колонки, а значение - фактическое значение по колонке.
   */
  protected void performRowAdded(Map<String, Object> row) {
  }

  /**
   * Вызывается при нажатии на кнопку <code>Применить</code>.
   * <br/>Переопределите метод для настройки своей логики.
   */
  protected void performApplyModifications() {
  }

  /**
   * Вызывается при нажатии на кнопку <code>Отменить</code>.
   * <br/>Переопределите метод для настройки своей логики.
   */
  protected void performDiscardModifications() {
  }

  /**
   * Статус записи. В таблице статус хранится в поле X-STATUS.
   */
  public static class RecordStatus {
    /**
     * Статус: строка не изменялась пользователем.
     */
    public static final int NONE = 0;
    /**
     * Статус: строка отредактирована пользователем.
     */
    public static final int MODIFIED = 1;
    /**
     * Статус: новая строка, созданная пользователем.
     */
    public static final int NEW = 2;
    /**
     * Статус: изменения по строке отправлены.
     */
    public static final int SENT = 3;
    /**
     * Статус: изменения по строке применены.
     */
    public static final int UPDATED = 4;
    /**
     * Статус: строка удалена.
     */
    public static final int DELETED = 5;

    /**
     * No range check is made. The renderer shows NONE, SENT, UPDATED and any unknown code with the
     * blank icon.
     */
    private int status = NONE;
    /**
     * When true, the renderer shows the hourglass icon in the first column and draws the whole row
     * in italics, whatever the status code.
     */
    private boolean editing = false;
    
    public RecordStatus(int status) {
      setStatus(status);
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }
    
    public boolean isEditing() {
      return editing;
    }
    
    public void setEditing(boolean editing) {
      this.editing = editing;
    }
  }

  /**
   * Средство расскраски и рисования ячейки таблицы.
   */
  private class TableCellRenderer extends DefaultTableCellRenderer {
    /**
     * The icon goes only in view column 0, that is, whichever column is currently leftmost.
     * DELETED and MODIFIED share the edit icon. A row without an X-STATUS value gets no icon at
     * all, not even the blank one.
     */
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected,
        boolean hasFocus, int row, int columnInView) {

      super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, columnInView);
      // The padding is added inside whatever border the superclass chose for the selection and
      // focus state.
      setBorder(new CompoundBorder(getBorder(), new EmptyBorder(new Insets(1, 2, 1, 2))));

      MapTableModel model = (MapTableModel)table.getModel();

      Map<String,Object> theRow = model.getRow(row);

      RecordStatus status = (theRow != null)
        ? (RecordStatus) (theRow.get("X-STATUS"))
        : null;
      Icon icon = null;
      Font font = table.getFont();
      if (status != null) {
        switch(status.getStatus()) {
          case RecordStatus.DELETED:
            if (columnInView==0) icon = iconEditItem;
            break;
          case RecordStatus.MODIFIED:
            if (columnInView==0) icon = iconEditItem;
            break;
          case RecordStatus.NEW:
            if (columnInView==0) icon = iconNewItem;
            break;
          default:
            if (columnInView==0) icon = iconEmpty;
            break;
        }
        // The editing flag is checked after the switch, so the hourglass replaces any status icon.
        if (status.isEditing()) {
          if (columnInView==0) icon = iconEditing;
          font = font.deriveFont(Font.ITALIC);
        }
      }
      setIcon(icon);
      setFont(font);

      // In editable mode the last row, which getRowCount hides in read-only mode and whose first
      // edit is marked NEW, is always drawn in the table's normal colours, even when it is
      // selected.
      if (isEditable && row==table.getRowCount()-1) {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }
       
      
      return this;
    }
  }

  /**
   * Средство скраски и рисования заголовка таблицы.
   */
  private class TableHeaderCellRenderer extends DefaultTableCellRenderer {
    /**
     * Shared by the main header and the condition table's header. The sort order is always read
     * from mainTable's model, at the model index converted through the table being drawn.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int columnInView) {
      // 0 - без сортировки, 1 - по возрастанию, 2 - по убыванию
      int sortOrder = 0;

      if (table != null) {
        JTableHeader header = table.getTableHeader();
        if (header != null) {
          setForeground(header.getForeground());
          setBackground(header.getBackground());
          setFont(header.getFont());
        }
        int columInModel = table.convertColumnIndexToModel(columnInView);
        MapTableModel model = (MapTableModel) (mainTable.getModel());
        sortOrder = model.getColumnSortOrder(columInModel);
      }

      // Order codes: 1 shows the up arrow, 2 the down arrow, and 0 or any other value shows no
      // icon.
      if (sortOrder == 1) {
        setIcon(upIcon);
      } else if (sortOrder == 2) {
        setIcon(downIcon);
      } else {
        setIcon(null);
      }

      setText((value == null) ? "" : value.toString());
      setBorder(new CompoundBorder(UIManager.getBorder("TableHeader.cellBorder"), new EmptyBorder(new Insets(1, 2, 1, 2))));
      setHorizontalAlignment(JLabel.LEFT);

      return this;
    }
  }

  /**
   * Модель таблицы, отслеживающая статус изменяемых строк.
   */

  private class TrackingMapTableModel extends MapTableModel {
    /**
     * Only a value that differs from the current one is processed; an equal value leaves the row
     * and its status as they were. For a row that already has a status, NEW stays NEW with no hook
     * call, while any other code, DELETED included, becomes MODIFIED and performRowModified runs
     * before the write, so the hook sees the old value. For example, an edit to a NONE row calls
     * the hook with the old cell value still in the row.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (!aValue.equals(getValueAt(rowIndex, columnIndex))) {
        // Captured before the write, so the test uses the row count as the user saw it.
        boolean isBehindLastRow = (rowIndex == getRowCount()-1);
        Map<String, Object> theRow = getRow(rowIndex);
        RecordStatus status = (theRow != null)
          ? (RecordStatus) (theRow.get("X-STATUS"))
          : null;
          
        if (status != null) {
        	switch(status.getStatus()) {
          case RecordStatus.NEW:
            break;
          default:        	
          	status.setStatus(RecordStatus.MODIFIED);
          	performRowModified(theRow);
        	}          
      	}
      
        super.setValueAt(aValue, rowIndex, columnIndex);        

        // The row is fetched again after the write. A row without a status is then tagged NEW if
        // it was the last row and MODIFIED otherwise, and the hook runs after the new value is
        // stored.
        theRow = getRow(rowIndex);
        if ((status == null) && (theRow != null)) {
          int rStatus = isBehindLastRow
            ? RecordStatus.NEW
            : RecordStatus.MODIFIED;
          status = new RecordStatus(rStatus);
          theRow.put("X-STATUS", status);
          performRowModified(theRow);
        }
					 
				// Column 0 is redrawn so that its status icon follows the change made in another
				// cell.
				if(columnIndex!=0)
		      fireTableCellUpdated(rowIndex, 0); //refresh status icon in the first column
      }
    }
    
    /**
     * In read-only mode the last model row is not reported, so the table never shows it.
     */
    public int getRowCount() {
    	if(isEditable)
    		return super.getRowCount();
    	else
    		return super.getRowCount()-1;
    }
  };

  /**
   * One instance both receives text-field edits on the event thread and runs on the timer thread.
   * lastModification is volatile so the timer sees each new stamp; lastSearch is used only on the
   * timer thread.
   */
  protected class FilterDocumentListener extends TimerTask implements DocumentListener {
    /**
     * It starts at construction time while lastSearch starts at 0, so one search runs about 1500
     * ms after the timer starts even if nothing has been typed.
     */
    volatile long lastModification = Calendar.getInstance().getTimeInMillis();
    long lastSearch = 0;

    public FilterDocumentListener() {
    }

    public void changedUpdate(DocumentEvent e) {
      update(e);
    }

    public void insertUpdate(DocumentEvent e) {
      update(e);
    }

    public void removeUpdate(DocumentEvent e) {
      update(e);
    }

    private void update(DocumentEvent e) {
      lastModification = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * This runs on the java.util.Timer thread every 500 ms; performSimpleFiltering is handed to
     * the Swing event thread.
     */
    public void run() {
      long now = Calendar.getInstance().getTimeInMillis();

      // The text must have been still for more than 1000 ms, and no search may have started since
      // the last edit. For example, a last keystroke at t=10000 fails at 10500 (500 ms) and at
      // 11000 (1000 ms, which is not more), fires at 11500, and then stays quiet because
      // lastSearch is now ahead of lastModification.
      if ((now - lastModification) > FILTERING_DELAY && lastSearch < lastModification) {
        lastSearch = now;

        if (isSimpleFilterActive()) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              performSimpleFiltering();
            }
          });
        }
      }
    }
  }

  private class TableSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      performSelectionChanged();
    }
  }

  /**
   * Обрабатывает щелчки мыши.
   */
  private class TableMouseListener extends MouseAdapter {
    /**
     * A right-click cancels any open edit and moves the selection to the clicked row, unless that
     * row is already selected, so a multi-row selection survives for the context menu. The menu
     * itself is opened by the shared PanelMouseListener.
     */
    public void mousePressed(MouseEvent e) {
      if (e.getButton() == MouseEvent.BUTTON3) {
        int row = mainTable.rowAtPoint(e.getPoint());
        int column = mainTable.columnAtPoint(e.getPoint());

        if (row >= 0 && column >= 0) {
          mainTable.requestFocus();
          TableCellEditor editor = mainTable.getCellEditor();
          if (editor != null) {
            editor.cancelCellEditing();
          }
          
          if (!mainTable.isRowSelected(row)) {
            mainTable.changeSelection(row, column, false, false);
          }
        }
      } else if (!isEditable && e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
        performTableRowDoubleClicked();
      }
    }
  }

  /**
   * Обрабатывает щелчки мыши по заголовку таблицы.
   */
  private class TableHeaderMouseListener extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
      if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1) {
        JTableHeader header = (JTableHeader) e.getSource();
        int column = header.columnAtPoint(e.getPoint());
        
        Rectangle r = header.getHeaderRect(column);
        // Clicks within 2 px of a column's left edge or 3 px of its right edge are ignored, so
        // that grabbing a border to resize a column does not change the sort.
        if (!(r.x + 2 < e.getPoint().x && r.x + r.width - 3 > e.getPoint().x)) {
          return;
        }

        int columInModel = header.getTable().convertColumnIndexToModel(column);

        MapTableModel model = (MapTableModel) (mainTable.getModel());
        int order;

        // 0 - без сортировки, 1 - по возрастанию, 2 - по убыванию
        switch (model.getColumnSortOrder(columInModel)) {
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

        model.setColumnSortOrder(columInModel, order);
      }
    }
  }

  // <editor-fold defaultstate="collapsed" desc="Расширенный фильтр">
  /**
   * Комбо для выбора логических операторов в расширенной фильтрации.
   */
  private class AdvancedFilterLogicEditor extends DefaultCellEditor {
    /**
     * The combo list is fixed. Picking a value works through AdvancedFilterLogic.equals, which
     * compares the condition codes.
     */
    public AdvancedFilterLogicEditor() {
      super(new JComboBox());
      JComboBox combo = (JComboBox) editorComponent;
      combo.setEditable(false);
      combo.addItem(new AdvancedFilterLogic(AdvancedFilterLogic.AND));
      combo.addItem(new AdvancedFilterLogic(AdvancedFilterLogic.OR));

    }
  }

  /**
   * Используется в расширенной фильтрации для хранения кода логического оператора
   * и отображения вместо него названия оператора на
   * текущем языке.
   */
  protected static class AdvancedFilterLogic {

    /**
     * The codes AND and OR are what the table stores, and s_AND and s_OR are their translated
     * labels, read once when the class is initialized.
     */
    public static final String AND = "AND";
    public static final String OR = "OR";
    private static final String s_AND = RESOURCE.getString("advancedFilterLogic_AND");
    private static final String s_OR = RESOURCE.getString("advancedFilterLogic_OR");
    private String condition = AND;

    public AdvancedFilterLogic(String condition) {
      setCondition(condition);
    }

    /**
     * Any code other than AND or OR throws IllegalArgumentException, so an instance only ever
     * holds one of those two codes.
     */
    public void setCondition(String condition) {
      if (!AND.equals(condition) && !OR.equals(condition)) {
        throw new IllegalArgumentException("condition");
      }
      this.condition = condition;
    }

    public String getCondition() {
      return condition;
    }

    /**
     * Instances are equal when their codes match, so a fresh instance stored in a cell matches the
     * item in the combo list.
     */
    public boolean equals(Object obj) {
      if (!(obj instanceof AdvancedFilterLogic) || obj == null) {
        return false;
      } else {
        return getCondition().equals(((AdvancedFilterLogic) obj).getCondition());
      }
    }

    public String toString() {
      if (AND.equals(condition)) {
        return s_AND;
      } else if (OR.equals(condition)) {
        return s_OR;
      } else {
        return "";
      }
    }
  }

  /**
   * Используется в расширенной фильтрации для хранения идентификационного кода
   * поля и текстового описания соответствующего поля.
   */
  protected static class AdvancedFilterField {

    /**
     * The id is what the filter uses and what equals compares; the text is only for display,
     * through toString.
     */
    private String id;
    private String text;

    public AdvancedFilterField(String id, String text) {
      this.id = id;
      this.text = text;
    }

    public String getId() {
      return id;
    }

    public boolean equals(Object obj) {
      if (!(obj instanceof AdvancedFilterField) || obj == null) {
        return false;
      } else {
        return getId().equals(((AdvancedFilterField) obj).getId());
      }
    }

    public String toString() {
      return text;
    }
  }

  /**
   * Комбо для выбора полей в расширенной фильтрации.
   * Набор полей - ранее зарегистрированные поля таблицы.
   */
  private class AdvancedFilterFieldEditor extends DefaultCellEditor {
    public AdvancedFilterFieldEditor() {
      super(new JComboBox());
      ((JComboBox) editorComponent).setEditable(false);
    }

    /**
     * The items are rebuilt from advancedFilterFields each time an edit starts, so columns added
     * after the editor was created still appear. The current cell value is then selected by
     * matching its id.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      JComboBox combo = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
      combo.removeAllItems();
      for (String id : advancedFilterFields.keySet()) {
        combo.addItem(new AdvancedFilterField(id, advancedFilterFields.get(id)));
      }
      combo.setSelectedItem(value);
      return combo;
    }
  }

  /**
   * Используется в расширенной фильтрации для хранения кода оператора расширенной
   * фильтрации и отображения вместо него текстового описания оператора на
   * текущем языке.
   */
  protected static class AdvancedFilterOperator {

    /**
     * Three operator codes with translated labels. The CONTAINS default on op is always replaced,
     * because the constructor goes through setOperator.
     */
    public static final String EQUALS = "EQUALS";
    public static final String NOT_EQUALS = "NOT_EQUALS";
    public static final String CONTAINS = "CONTAINS";
    private static final String s_EQUALS = RESOURCE.getString("advancedFilterOperator_EQUALS");
    private static final String s_NOT_EQUALS = RESOURCE.getString("advancedFilterOperator_NOT_EQUALS");
    private static final String s_CONTAINS = RESOURCE.getString("advancedFilterOperator_CONTAINS");
    private String op = CONTAINS;

    public AdvancedFilterOperator(String operator) {
      setOperator(operator);
    }

    /**
     * Any code other than the three constants throws IllegalArgumentException.
     */
    public void setOperator(String op) {
      if (!EQUALS.equals(op) && !NOT_EQUALS.equals(op) && !CONTAINS.equals(op)) {
        throw new IllegalArgumentException("op");
      }
      this.op = op;
    }

    public String getOperator() {
      return op;
    }

    /**
     * Equality compares operator codes, for the same combo-matching reason as AdvancedFilterLogic.
     */
    public boolean equals(Object obj) {
      if (!(obj instanceof AdvancedFilterOperator) || obj == null) {
        return false;
      } else {
        return getOperator().equals(((AdvancedFilterOperator) obj).getOperator());
      }
    }

    public String toString() {
      if (EQUALS.equals(op)) {
        return s_EQUALS;
      } else if (NOT_EQUALS.equals(op)) {
        return s_NOT_EQUALS;
      } else if (CONTAINS.equals(op)) {
        return s_CONTAINS;
      } else {
        return "";
      }
    }
  }

  /**
   * Комбо для выбора оператора в расширенной фильтрации.
   */
  private class AdvancedFilterOperatorEditor extends DefaultCellEditor {
    public AdvancedFilterOperatorEditor() {
      super(new JComboBox());
      JComboBox combo = (JComboBox) editorComponent;
      combo.setEditable(false);
      combo.addItem(new AdvancedFilterOperator(AdvancedFilterOperator.EQUALS));
      combo.addItem(new AdvancedFilterOperator(AdvancedFilterOperator.NOT_EQUALS));
      combo.addItem(new AdvancedFilterOperator(AdvancedFilterOperator.CONTAINS));
    }
  }

  /**
   * Таблица расширенной фильтрации.
   */
  private static class AdvancedFilterTableModel extends MapTableModel {
    /**
     * The logic cell of the first condition row is locked, so a logic operator can be set only
     * from the second condition on. Every other cell uses the base model's rule.
     */
    public boolean isCellEditable(int row, int column) {
      if (row == 0 && column == 0) {
        return false;
      } else {
        return super.isCellEditable(row, column);
      }
    }
  }

  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Управление контекстным меню">
  private class PanelMouseListener extends MouseAdapter {
    JPopupMenu menu = new JPopupMenu();
    Map<String, JCheckBoxMenuItem> columnItems = new TreeMap<String, JCheckBoxMenuItem>();

    /**
     * The popup-trigger test is repeated on press, release and click because platforms differ in
     * which of these events marks a popup request.
     */
    public void mousePressed(MouseEvent e) {
      if (menu.isPopupTrigger(e)) {
        popup(e);
      }
    }

    public void mouseReleased(MouseEvent e) {
      if (menu.isPopupTrigger(e)) {
        popup(e);
      }
    }

    public void mouseClicked(MouseEvent e) {
      if (menu.isPopupTrigger(e)) {
        popup(e);
      }
    }

    private void popup(MouseEvent e) {
      // The menu is rebuilt from scratch each time. For components other than the table, its
      // scroll pane or its header it stays empty, and the check before show() then keeps it from
      // opening.
      menu.removeAll();

      if (e.getSource() == mainTable || e.getSource() == paneTable || e.getSource() == mainTable.getTableHeader()) {
        menuColumns.removeAll();
        menu.add(menuColumns);
        
        MapTableModel model = (MapTableModel) mainTable.getModel();
        Map<String, String> columns = model.getAllColumns();
        for (String id : columns.keySet()) {
          JCheckBoxMenuItem item = null;
          // A checkbox and its listener are created once per column id and then reused; only the
          // checked state is refreshed from the model each time.
          if (columnItems.containsKey(id)) {
            item = columnItems.get(id);
          } else {
            item = new JCheckBoxMenuItem(columns.get(id));
            item.addActionListener(new ColumnChoiceListener(id));
            columnItems.put(id, item);
          }
          item.setSelected(model.isColumnVisible(id));
          menuColumns.add(item);
        }

        // Items supplied by the plugin are added only when the right-click is on the table body,
        // not on the header or the scroll area.
        if (e.getSource() == mainTable) {
          JMenuItem[] managerMenu = getTableContextMenuItems();
          if (managerMenu.length > 0) {
            menu.add(new JPopupMenu.Separator());
          }
          for (int i = 0; i < managerMenu.length; i++) {
            menu.add(managerMenu[i]);
          }
        }
      }
      
      if (menu.getSubElements().length > 0) {
        menu.show((Component) e.getSource(), e.getX(), e.getY());
      }
    }

    private class ColumnChoiceListener implements ActionListener {

      String columnId;

      public ColumnChoiceListener(String columnId) {
        this.columnId = columnId;
      }

      /**
       * Toggles the model's visibility flag for this column id, so choosing the item a second time
       * restores the previous state.
       */
      public void actionPerformed(ActionEvent event) {
        MapTableModel model = (MapTableModel) mainTable.getModel();
        model.setColumnVisible(columnId, !model.isColumnVisible(columnId));
      }
    }
  }// </editor-fold>
  
	/**
	 * The record stored by getStorage. tableName is the lookup key, and ids and width are lists
	 * that each end in ";", in view order, one entry per shown column.
	 */
	private static class TableSettings extends Settings {
		public String tableName;
		public String ids;
		public String width;

		public TableSettings()
		{
		}

		/**
		 * Records columns in their current view order. For example, shown columns "name" at 80 px
		 * and "phone" at 120 px give width "80;120;" and ids "name;phone;", with each id found
		 * from the column's identifier through getColumnId.
		 */
		public void init(JTable table) 
		{
			ids = "";
			width = "";
			TableColumnModel columnModel = table.getColumnModel();
			int n = columnModel.getColumnCount();
			for (int i=0; i<n; i++)
			{
				width += "" + columnModel.getColumn(i).getWidth() + ";";				
				ids += ((MapTableModel)table.getModel()).getColumnId((String)columnModel.getColumn(i).getIdentifier()) + ";";
			}
		}
	
		/**
		 * The reverse of init: the stored ids go to the model's setVisibleColumns first, and the
		 * preferred widths are applied afterwards.
		 */
		public void initTable(JTable table)
		{
			// Both strings end in ";", and split drops the trailing empty piece, so "80;120;"
			// gives two widths. A width goes to the view column at the same index, widths past the
			// shown columns are skipped (none is shown when every column was hidden), and each
			// piece used must parse as an int.
			String result[] = ids.split(";");
			((MapTableModel)table.getModel()).setVisibleColumns(result);			
			result = width.split(";");
			for (int i = 0; i< result.length && i < table.getColumnModel().getColumnCount(); i++)
				table.getColumnModel().getColumn(i).setPreferredWidth(Integer.parseInt(result[i]));
		}
	}
}
