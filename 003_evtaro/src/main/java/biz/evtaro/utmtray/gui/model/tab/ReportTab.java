package biz.evtaro.utmtray.gui.model.tab;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.swing.datetime.JDateTime;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmtray.gui.model.dialog.DFModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Read-only table tab for reports: a combo box picks the report type, two dates give the period.
 * Subclasses add their types in {@link #init()} with {@link #addType(String)}, build the columns
 * of the selected type in {@link #getColumnNames()} and load its rows in {@link #setTableData()}.
 */
public abstract class ReportTab extends TabPanelWithTable {
    private JComboBox typeComboBox;
    private JLabel reportTypeLabel;
    private JDateTime startDate;
    private JDateTime endDate;
    private JPanel additionalPanel;
    private String shownType;

    /**
     * Creates the tab with the period from the first day of the current month to today.
     */
    public ReportTab() {
        super();
        reportTypeLabel = new JLabel(resource.getString("Report type"));
        typeComboBox = new JComboBox();
        typeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                typeChanged();
            }
        });
        Calendar c = Calendar.getInstance();
        endDate = new JDateTime(false);
        endDate.setDate(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, 1);
        startDate = new JDateTime(false);
        startDate.setDate(c.getTime());

        // type selector above, period below
        JPanel periodPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.WEST;
        periodPanel.add(reportTypeLabel, gbc);
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        periodPanel.add(typeComboBox, gbc);
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy = 1;
        periodPanel.add(new JLabel(resource.getString("From")), gbc);
        periodPanel.add(startDate, gbc);
        periodPanel.add(new JLabel(resource.getString("To")), gbc);
        periodPanel.add(endDate, gbc);
        getAdditionalButtonsPanel().add(periodPanel, BorderLayout.CENTER);

        additionalPanel = new JPanel(new BorderLayout());
        getAdditionalButtonPanel2().add(additionalPanel, BorderLayout.CENTER);
    }

    /**
     * Reports have only the refresh button.
     *
     * @return {@link #REFRESH_MODE}
     */
    @Override
    public int getMode() {
        return REFRESH_MODE;
    }

    /**
     * Report rows cannot be removed.
     */
    @Override
    public void removeItem(Map<String, Object> row) throws UrfaException {
    }

    /**
     * Report rows have no edit dialog, so the table's context menu offers no Edit.
     */
    @Override
    protected void isEditVisible(JMenuItem mi) {
        mi.setVisible(false);
    }

    /**
     * Report rows cannot be removed, so the table's context menu offers no Delete.
     */
    @Override
    protected void isDeleteVisible(JMenuItem mi) {
        mi.setVisible(false);
    }

    /**
     * Report rows have no edit dialog.
     *
     * @return null
     */
    @Override
    public DFModel getItemDialog(Map<String, Object> row) {
        return null;
    }

    /**
     * The selected report type. Empty until a type is added, which includes the time while the
     * super constructor builds the first columns.
     *
     * @return the selected report type, never null
     */
    public String getType() {
        if (typeComboBox == null || typeComboBox.getSelectedItem() == null) {
            return "";
        }
        return (String) typeComboBox.getSelectedItem();
    }

    /**
     * Adds a report type to the selector; the first one added is selected and loaded.
     *
     * @param type localized type name, the value later returned by {@link #getType()}
     */
    public void addType(String type) {
        typeComboBox.addItem(type);
    }

    /**
     * @return start of the period, seconds since 1970
     */
    public int getStartTime() {
        return (int) (startDate.getDate().getTime() / 1000L);
    }

    /**
     * @return end of the period (end of the chosen day), seconds since 1970
     */
    public int getEndTime() {
        return (int) (endDate.getDate().getTime() / 1000L) + 24 * 60 * 60 - 1;
    }

    /**
     * @return the table the report rows are shown in
     */
    public TablePanelImpl getReportTablePanel() {
        return mainTablePanel;
    }

    /**
     * @return the label in front of the type selector
     */
    public JLabel getReportTypeLabel() {
        return reportTypeLabel;
    }

    /**
     * @return panel (border layout) after the refresh button for the subclass's own controls
     */
    public JPanel getAdditionalPanel() {
        return additionalPanel;
    }

    /**
     * Puts the sums of the numeric columns over the rows now shown into the table's summary.
     */
    public void addSummaryRows() {
        MapTableModel model = mainTablePanel.getTableModel();
        for (String column : model.getVisibleColumns()) {
            double sum = 0;
            boolean numeric = model.getRowCount() > 0;
            for (int i = 0; i < model.getRowCount() && numeric; i++) {
                Object value = model.getRow(i).get(column);
                if (value instanceof Double) {
                    sum += (Double) value;
                } else {
                    numeric = false;
                }
            }
            if (numeric) {
                mainTablePanel.putSummary(column, sum);
            }
        }
    }

    /**
     * Rebuilds the columns for the selected type and loads its rows.
     */
    private void typeChanged() {
        // a combo box also fires when the shown type is picked again (Enter after the arrow keys)
        if (getType().equals(shownType)) {
            return;
        }
        shownType = getType();
        MapTableModel model = mainTablePanel.getTableModel();
        model.removeAllRows();
        for (String id : model.getAllColumns().keySet()) {
            model.removeColumn(id);
        }
        Map<String, String> columns = getColumnNames();
        for (String id : columns.keySet()) {
            model.addColumn(id, columns.get(id), true, false);
        }
        refresh();
    }
}
