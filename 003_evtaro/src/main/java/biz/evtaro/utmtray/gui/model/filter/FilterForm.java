/*
 * Builds a filter panel in which the user lists rules (field, condition, value) in an editable
 * table and applies them to a report table. fillCombo turns the report table's columns into a
 * label-to-column-id map and turns the localized condition labels into numeric codes, and both
 * maps feed the combo editors of the rule table. When a rule's field changes, updateEditor picks a
 * value editor from the type found in the report's first row. filter clears the report table and
 * re-adds each row of the unfiltered dataTable that passes either all rules or at least one, as
 * chosen by andOrComboBox, testing each rule through checkRule, checkStr and checkNum.
 */
package biz.evtaro.utmtray.gui.model.filter;

import biz.evtaro.swing.table.CheckboxCellEditor;
import biz.evtaro.swing.table.ComboBoxCellEditor;
import biz.evtaro.swing.table.DateTimeCellEditor;
import biz.evtaro.swing.table.DoubleCellEditor;
import biz.evtaro.swing.table.IntegerCellEditor;
import biz.evtaro.swing.table.LongCellEditor;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.TablePanel;
import biz.evtaro.swing.table.TablePanelAdapter;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmtray.gui.localization.ResourceBundleWrapper;
import biz.evtaro.utmtray.gui.model.tab.ReportTab;
import biz.evtaro.utmutils.control.Logger;
import biz.evtaro.utmutils.control.Utils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

public class FilterForm {

    private JButton filterButton;
    /**
     * Selected index 0 means every rule must pass and 1 means at least one must pass; filter reads
     * it through getAndOrComboBox.
     */
    private JComboBox andOrComboBox;
    private JButton addButton;
    private JButton removeButton;
    /**
     * Rule table. Each row map holds "field" (a column label), "condition" (a condition label) and
     * "value", plus the bookkeeping keys "old_field" and "X-EDITORS" that updateEditor writes.
     */
    private TablePanelImpl customSearchTablePanel;
    private JPanel mainPanel;
    private JButton clearButton;

    private ResourceBundleWrapper resource = Utils.getResourceWrapper();

    /**
     * Maps each report column's display name to its column id, in column order; rule rows store
     * the name and checkRule maps it back to the id.
     */
    private Map<String, String> whatData;
    /**
     * Maps each localized condition label to the code that checkStr and checkNum switch on, for
     * example "higher" to 7.
     */
    private Map<String, Integer> criteriaData;
    /**
     * Report table whose rows filter replaces; its first row also serves as the sample that tells
     * updateEditor what type a column's values have.
     */
    private TablePanelImpl tablePanel;
    private Logger log = Utils.getLogger();
    /**
     * Full unfiltered row set; filter always reads from it, so rows that one filter dropped from
     * the report can come back on the next run.
     */
    private Vector<Map<String, Object>> dataTable;
    private ReportTab reportTab;
    /**
     * Set while updateEditor rewrites a row, so a change event raised by that rewrite cannot start
     * a second, nested rewrite.
     */
    private boolean updatingTable = false;

    /**
     * Builds a form with no report tab, so filter adds no summary rows afterwards.
     */
    public FilterForm(TablePanelImpl reportTablePanel, Vector<Map<String, Object>> dataTable) {
        this(reportTablePanel, dataTable, null);
    }

    public Map<String, String> getWhatData() {
        return whatData;
    }

    public JButton getClearButton() {
        return clearButton;
    }

    public Map<String, Integer> getCriteriaData() {
        return criteriaData;
    }

    /**
     * Returns the selected index rather than the label: 0 for all conditions, 1 for at least one.
     */
    public int getAndOrComboBox() {
        return andOrComboBox.getSelectedIndex();
    }

    public TablePanelImpl getCustomSearchTablePanel() {
        return customSearchTablePanel;
    }

    public JButton getFilterButton() {
        return filterButton;
    }

    /**
     * The fields are stored before $$$setupUI$$$ runs because building the rule table calls
     * fillCombo, which reads tablePanel's columns. Listeners are attached afterwards because the
     * buttons only exist once the layout is built. A null reportTab skips the summary rows in
     * filter.
     */
    public FilterForm(TablePanelImpl tablePanel, Vector<Map<String, Object>> dataTable, ReportTab reportTab) {
        this.tablePanel = tablePanel;
        this.dataTable = dataTable;
        this.reportTab = reportTab;
        $$$setupUI$$$();
        // Add and Remove here mirror the context-menu items of the rule table, so both paths share
        // addSearchCriteria and deleteSearchCriteria.
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addSearchCriteria();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteSearchCriteria();
            }
        });
        // Clearing drops every rule and disables Filter and Clear until addSearchCriteria enables
        // them again.
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getCustomSearchTablePanel().getTableModel().removeAllRows();
                clearButton.setEnabled(false);
                filterButton.setEnabled(false);
            }
        });
        getFilterButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                filter();
            }
        });
    }

    /**
     * Runs first inside $$$setupUI$$$, because the layout code adds customSearchTablePanel and
     * andOrComboBox and needs them to exist. The order of the combo's items fixes the meaning of
     * its index, so "All conditions" must stay first.
     */
    private void createUIComponents() {
        createCustomSearchTable();
        andOrComboBox = new JComboBox();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(resource.getString("All conditions"));
        model.addElement(resource.getString("At least one condition"));
        andOrComboBox.setModel(model);
    }

    private void createCustomSearchTable() {
        customSearchTablePanel = new TablePanelImpl(getClass().getName() + "_customSearch", true);
        MapTableModel tableModel = customSearchTablePanel.getTableModel();
        // columns
        tableModel.addColumn("field", "Field:", true, true);
        tableModel.addColumn("condition", "Condition:", true, true);
        tableModel.addColumn("value", "Value:", true, true);
        customSearchTablePanel.setEditable(true);
        customSearchTablePanel.setAppendable(false);
        // In the context menu, only Add is offered when nothing is selected, and Add plus Remove
        // otherwise; an edited row loses its "X-STATUS" entry.
        customSearchTablePanel.setTablePanelListener(new TablePanelAdapter() {
            public JMenuItem[] getTableContextMenuItems(Map<String, Object>[] selectedRows) {
                JMenuItem miRemove = new JMenuItem(resource.getString("Remove"));
                JMenuItem miAdd = new JMenuItem(resource.getString("Add"));
                miRemove.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        deleteSearchCriteria();
                    }
                });
                miAdd.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        addSearchCriteria();
                    }
                });
                if (selectedRows.length < 1) {
                    return new JMenuItem[]{miAdd};
                } else {
                    return new JMenuItem[]{miAdd, miRemove};
                }
            }

            public void performTableRowDoubleClicked(Map<String, Object> row) {
            }

            public void performSelectionChanged(Map<String, Object>[] selectedRows) {
            }

            public void performRowModified(Map<String, Object> row) {
                row.put("X-STATUS", null);
            }

            public void performColumnVisibilityChanged(String columnId, boolean isVisible) {
            }
        });
        customSearchTablePanel.applyTableSettings();

        // fillCombo must run here, before the combos are filled, because whatData and criteriaData
        // are still null until then. Both combos list the map keys, so a rule cell holds a label
        // and never a column id or a code.
        fillCombo();
        JComboBox conditionId = new JComboBox();
        JComboBox whatId = new JComboBox();
        for (Object st : whatData.keySet()) {
            whatId.addItem(st);
        }
        for (Object st : criteriaData.keySet()) {
            conditionId.addItem(st);
        }

        customSearchTablePanel.setCellEditor("field", new ComboBoxCellEditor(whatId, true, false));
        customSearchTablePanel.setCellEditor("condition", new ComboBoxCellEditor(conditionId, true, false));
        // Column index 0 is the "field" column, which is added first above. A field change is told
        // apart from other column-0 events by comparing "field" with "old_field", which
        // updateEditor records. Re-selecting the same field therefore keeps the typed value, while
        // picking a new field resets it.
        customSearchTablePanel.getTableModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                if (e.getColumn() == 0 && e.getFirstRow() >= 0) {
                    if (!customSearchTablePanel.getTableModel().data.get(e.getFirstRow()).get("field").equals(customSearchTablePanel.getTableModel().data.get(e.getFirstRow()).get("old_field"))) {
                        updateEditor(e.getFirstRow());
                    }
                }
            }
        });

    }

    /**
     * Reads the type of the chosen column from the report's first row and stores in the rule row,
     * under "X-EDITORS", a map from "value" to a matching editor. It then blanks the value so the
     * row never keeps data typed for the old field. Example: if the field's column id holds a
     * Double in report row 0, the row gets a DoubleCellEditor(4) and the value "". A null sample,
     * or any type other than Date, Integer, Boolean, Long and Double, sets "X-EDITORS" to null.
     */
    private void updateEditor(int firstRow) {
        // With an empty report there is no sample row, so nothing changes: "old_field" stays unset
        // and the value and editor remain as they were. This also happens after a filter that
        // matched no rows, because filter empties the report first.
        if (tablePanel.getTableModel().getRowCount() == 0) {
            return;
        }
        if (!updatingTable) {
            updatingTable = true;
            // Recording the field first means later column-0 events for this row, with the field
            // unchanged, no longer differ from "old_field" and do not reset the value.
            customSearchTablePanel.getTableModel().data.get(firstRow).put("old_field", customSearchTablePanel.getTableModel().data.get(firstRow).get("field"));
            String column = whatData.get(customSearchTablePanel.getTableModel().data.get(firstRow).get("field"));
            // A column id missing from the sample row gives null here, which falls through to the
            // final branch.
            Object data = tablePanel.getTableModel().data.get(0).get(column);
            if (data instanceof Date) {
                Map<String, TableCellEditor> tce = new HashMap<String, TableCellEditor>();
                tce.put("value", new DateTimeCellEditor("Not defined", true));
                customSearchTablePanel.getTableModel().data.get(firstRow).put("X-EDITORS", tce);
                customSearchTablePanel.getTableModel().data.get(firstRow).put("value", "");
            } else if (data instanceof Integer) {
                Map<String, TableCellEditor> tce = new HashMap<String, TableCellEditor>();
                tce.put("value", new IntegerCellEditor(1, 0));
                customSearchTablePanel.getTableModel().data.get(firstRow).put("X-EDITORS", tce);
                customSearchTablePanel.getTableModel().data.get(firstRow).put("value", "");
            } else if (data instanceof Boolean) {
                Map<String, TableCellEditor> tce = new HashMap<String, TableCellEditor>();
                tce.put("value", new CheckboxCellEditor());
                customSearchTablePanel.getTableModel().data.get(firstRow).put("X-EDITORS", tce);
                customSearchTablePanel.getTableModel().data.get(firstRow).put("value", "");
            } else if (data instanceof Long) {
                Map<String, TableCellEditor> tce = new HashMap<String, TableCellEditor>();
                tce.put("value", new LongCellEditor(1, 0L));
                customSearchTablePanel.getTableModel().data.get(firstRow).put("X-EDITORS", tce);
                customSearchTablePanel.getTableModel().data.get(firstRow).put("value", "");
            } else if (data instanceof Double) {
                Map<String, TableCellEditor> tce = new HashMap<String, TableCellEditor>();
                tce.put("value", new DoubleCellEditor(4));
                customSearchTablePanel.getTableModel().data.get(firstRow).put("X-EDITORS", tce);
                customSearchTablePanel.getTableModel().data.get(firstRow).put("value", "");
            } else {
                customSearchTablePanel.getTableModel().data.get(firstRow).put("X-EDITORS", null);
                customSearchTablePanel.getTableModel().data.get(firstRow).put("value", "");
            }
            // The flag is cleared only after the whole model change has been announced.
            customSearchTablePanel.getTableModel().fireTableDataChanged();
            updatingTable = false;
        }

    }

    /**
     * Sets the new rule to the first condition in criteriaData ("contains", code 1) and the first
     * report column, then lets updateEditor fit its value editor. It needs at least one report
     * column, because element 0 of whatData's keys is read. Adding a rule is what enables Filter
     * and Clear.
     */
    private void addSearchCriteria() {
        HashMap<String, Object> row = new HashMap<String, Object>();

        row.put("condition", criteriaData.keySet().toArray()[0]);
        row.put("field", whatData.keySet().toArray()[0]);
        customSearchTablePanel.getTableModel().addRow(row);
        updateEditor(customSearchTablePanel.getTableModel().getRowCount() - 1);
        filterButton.setEnabled(true);
        clearButton.setEnabled(true);
    }

    /**
     * Removes every selected rule. Filter is disabled once the table view has no rule row left,
     * while Clear keeps its current state.
     */
    private void deleteSearchCriteria() {
        for (Map<String, Object> row : customSearchTablePanel.getSelectedTableRows()) {
            customSearchTablePanel.getTableModel().removeRow(row);
        }
        if (customSearchTablePanel.getTable().getRowCount() == 0) {
            filterButton.setEnabled(false);
        }
    }

    /**
     * Rebuilds both maps from scratch. Because whatData is keyed by display name, two report
     * columns with the same name collapse into one entry that holds the later column's id at the
     * earlier column's position. Codes 1 and 11 are text tests (contains, not contains), 3 and 4
     * test equality, and 7 to 10 test ordering.
     */
    public void fillCombo() {
        whatData = new LinkedHashMap<String, String>();
        for (int i = 0; i < tablePanel.getTableModel().getColumnCount(); i++) {
            whatData.put(tablePanel.getTableModel().getColumnName(i), tablePanel.getTableModel().getColumnId(i));
        }
        criteriaData = new LinkedHashMap<String, Integer>();
        criteriaData.put(resource.getString("contains"), 1);
        criteriaData.put(resource.getString("not contains"), 11);
        criteriaData.put(resource.getString("equals"), 3);
        criteriaData.put(resource.getString("not equals"), 4);
        criteriaData.put(resource.getString("higher"), 7);
        criteriaData.put(resource.getString("lower"), 8);
        criteriaData.put(resource.getString("higher or equals"), 9);
        criteriaData.put(resource.getString("lower or equals"), 10);
    }

    /**
     * With no source rows the report is left as it is. Otherwise the report is emptied and rebuilt
     * row by row from dataTable: in "All conditions" mode a row passes when no rule fails, and in
     * the other mode when some rule holds. Every rule is evaluated for every row, with no early
     * exit. With zero rules, the first mode keeps every row and the second keeps none. Example:
     * rules "a equals 1" and "b equals 2" against a row with a=1 and b=3 pass in the second mode
     * only.
     */
    public void filter() {
        if (dataTable.size() == 0) {
            return;
        }
        boolean in;
        getReportTablePanel().getTableModel().removeAllRows();
        for (Map<String, Object> row : dataTable) {
            if (getAndOrComboBox() == 0) {
                in = true;
                for (Map<String, Object> rule : getCustomSearchTablePanel().getTableModel().data) {
                    if (!checkRule(row, rule))
                        in = false;
                }
            } else {
                in = false;
                for (Map<String, Object> rule : getCustomSearchTablePanel().getTableModel().data) {
                    if (checkRule(row, rule))
                        in = true;
                }
            }
            if (in) {
                getReportTablePanel().getTableModel().addRow(row);
            }
        }
        // Summary rows are added after the matching rows, and only when a report tab was given.
        if (reportTab != null) {
            reportTab.addSummaryRows();
        }
    }

    private TablePanel getReportTablePanel() {
        return tablePanel;
    }

    private boolean checkType() {
        for (Map<String, Object> rule : getCustomSearchTablePanel().getTableModel().data) {
            String column = getWhatData().get(rule.get("field"));
            if (dataTable.get(0).get(column) instanceof Integer) {
                try {
                    Integer.parseInt("" + rule.get("value"));
                    return true;
                } catch (NumberFormatException e) {
                    log.error(rule.get("field") + " format is incorrect", e);
                    return false;
                }
            } else if (dataTable.get(0).get(column) instanceof Double) {
                try {
                    Double.parseDouble("" + rule.get("value"));
                    return true;
                } catch (NumberFormatException e) {
                    log.error(rule.get("field") + " format is incorrect", e);
                    return false;
                }
            } else if (dataTable.get(0).get(column) instanceof Date) {
                try {
                    DateFormat df = new SimpleDateFormat();
                    df.parse("" + rule.get("value"));
                    return true;
                } catch (ParseException e) {
                    try {
                        DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                        df.parse("" + rule.get("value"));
                        return true;
                    } catch (ParseException e1) {
                        try {
                            DateFormat df = new SimpleDateFormat("dd.MM");
                            df.parse("" + rule.get("value"));
                            return true;
                        } catch (ParseException e2) {
                            log.error(rule.get("field") + " format is incorrect", e2);
                            return false;
                        }
                    }
                }
            } else if (dataTable.get(0).get(column) instanceof String) {
                return true;
            }
        }
        return false;
    }

    /**
     * Conditions 1 and 11 always compare as text, whatever the column type; "" + value turns a
     * null into "null". The other conditions compare numerically as doubles, and the rule value
     * must already hold the same boxed type as the row value (a Date, for example, compares by its
     * millisecond time). Any type mismatch ends in a ClassCastException, and the rule then counts
     * as not matched. A yes/no value compares as the text "true" or "false"; a rule value the
     * check box never set counts as "false".
     */
    boolean checkRule(Map<String, Object> item, Map<String, Object> rule) {
        // The rule cell stores a column label, so it is mapped back to the column id here; a label
        // that whatData does not know yields a null id.
        String column = getWhatData().get(rule.get("field"));
        try {
            // Codes 1 and 11 are tested before any type branch, so the text comparison takes
            // priority over every branch below.
            if (getCriteriaData().get(rule.get("condition")) == 1 || getCriteriaData().get(rule.get("condition")) == 11)
                return checkStr("" + item.get(column), "" + rule.get("value"), getCriteriaData().get(rule.get("condition")));
            else if (item.get(column) instanceof Integer)
                return checkNum(((Integer) item.get(column)).doubleValue(), ((Integer) rule.get("value")).doubleValue(), getCriteriaData().get(rule.get("condition")));
            else if (item.get(column) instanceof Long)
                return checkNum(((Long) item.get(column)).doubleValue(), ((Long) rule.get("value")).doubleValue(), getCriteriaData().get(rule.get("condition")));
            else if (item.get(column) instanceof Double)
                return checkNum((Double) item.get(column), (Double) rule.get("value"), getCriteriaData().get(rule.get("condition")));
            else if (item.get(column) instanceof Date)
                return checkNum(Long.valueOf(((Date) item.get(column)).getTime()).doubleValue(), Long.valueOf(((Date) rule.get("value")).getTime()).doubleValue(), getCriteriaData().get(rule.get("condition")));
            else if (item.get(column) instanceof String)
                return checkStr((String) item.get(column), "" + rule.get("value"), getCriteriaData().get(rule.get("condition")));
            else if (item.get(column) instanceof Boolean)
                return checkStr("" + item.get(column), "" + Boolean.valueOf("" + rule.get("value")), getCriteriaData().get(rule.get("condition")));
            else
                return false;
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * The exact tests (3, 4) are case-sensitive, while the ordering tests (7 to 10) ignore case.
     * So "ABC" equals "abc" is false, but "ABC" higher or equals "abc" is true. Contains uses
     * lastIndexOf only to learn whether n2 occurs at all. An empty n2 occurs in every string, so
     * it matches every row for contains and no row for not contains. An unknown code gives false.
     */
    private boolean checkStr(String n1, String n2, Integer rule) {
        switch (rule) {
            case 1:
                return n1.lastIndexOf(n2) != -1;
            case 3:
                return n1.equals(n2);
            case 4:
                return !(n1.equals(n2));
            case 7:
                return n1.compareToIgnoreCase(n2) > 0;
            case 8:
                return n1.compareToIgnoreCase(n2) < 0;
            case 9:
                return n1.compareToIgnoreCase(n2) >= 0;
            case 10:
                return n1.compareToIgnoreCase(n2) <= 0;
            case 11:
                return n1.lastIndexOf(n2) == -1;
            default:
                return false;
        }
    }

    /**
     * checkRule never passes codes 1 or 11 here, because those go to checkStr first. Equality uses
     * Double.equals, so NaN equals NaN, while 0.0 and -0.0 count as different even though neither
     * is lower than the other. Contains on numbers would compare text forms: 12.0 contains 2.0
     * because "12.0" holds "2.0".
     */
    boolean checkNum(Double n1, Double n2, int rule) {
        switch (rule) {
            case 1:
                return n1.toString().lastIndexOf(n2.toString()) != -1;
            case 3:
                return n1.equals(n2);
            case 4:
                return !(n1.equals(n2));
            case 7:
                return n1 > n2;
            case 8:
                return n1 < n2;
            case 9:
                return n1 >= n2;
            case 10:
                return n1 <= n2;
            case 11:
                return n1.toString().lastIndexOf(n2.toString()) == -1;
            default:
                return false;
        }
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Builds the whole layout. The left side is a panel holding the rule table above a row
        // with the and/or combo, Add and Remove; the right side is a column with Filter and Clear,
        // both created disabled. The components from createUIComponents are made first because
        // they are added here.
        createUIComponents();
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridBagLayout());
        mainPanel.add(panel1, BorderLayout.CENTER);
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel1.add(panel2, gbc);
        panel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null));
        filterButton = new JButton();
        filterButton.setEnabled(false);
        // Button labels come straight from the Language bundle rather than the wrapper; any "&" in
        // a label is turned into a mnemonic by $$$loadButtonText$$$.
        this.$$$loadButtonText$$$(filterButton, ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Filter"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(filterButton, gbc);
        final JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(spacer1, gbc);
        final JPanel spacer2 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(spacer2, gbc);
        final JPanel spacer3 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(spacer3, gbc);
        clearButton = new JButton();
        clearButton.setEnabled(false);
        this.$$$loadButtonText$$$(clearButton, ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Clear"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(clearButton, gbc);
        final JPanel spacer4 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel1.add(spacer4, gbc);
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new BorderLayout(0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel1.add(panel3, gbc);
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridBagLayout());
        panel3.add(panel4, BorderLayout.CENTER);
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        panel4.add(panel5, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(3, 0, 3, 0);
        // In panel5 the combo sits at column 1, Add at column 3 and Remove at column 5, with
        // spacer panels between them. Only the spacer at column 2 takes extra width, which pushes
        // the buttons to the right.
        panel5.add(andOrComboBox, gbc);
        addButton = new JButton();
        this.$$$loadButtonText$$$(addButton, ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Add"));
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(3, 0, 4, 0);
        panel5.add(addButton, gbc);
        removeButton = new JButton();
        this.$$$loadButtonText$$$(removeButton, ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Remove"));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.insets = new Insets(3, 0, 3, 0);
        panel5.add(removeButton, gbc);
        final JPanel spacer5 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel5.add(spacer5, gbc);
        final JPanel spacer6 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel5.add(spacer6, gbc);
        final JPanel spacer7 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel5.add(spacer7, gbc);
        final JPanel spacer8 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel5.add(spacer8, gbc);
        final JPanel panel6 = new JPanel();
        panel6.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel4.add(panel6, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // The rule table fills panel6 and takes all spare space in both directions.
        panel6.add(customSearchTablePanel, gbc);
        final JPanel spacer9 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel6.add(spacer9, gbc);
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        // Scans the text once, copying characters and dropping the "&" marker. The first "&"
        // followed by another character sets the mnemonic, recorded at its position in the output.
        // "&&" yields a single literal "&", and a trailing "&" is dropped. Example: "Sa&ve" gives
        // the text "Save" with mnemonic 'v' at index 2, and "A&&B" gives "A&B" with no mnemonic.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the outermost panel, which holds every widget of the form.
        return mainPanel;
    }
}
