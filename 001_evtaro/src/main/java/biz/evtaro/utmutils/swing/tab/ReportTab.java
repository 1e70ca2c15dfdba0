package biz.evtaro.utmutils.swing.tab;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetDiscountPeriods;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.datetime.JDateTime;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.impl.TablePanelImpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Report tab of the administrator tools: a period (from, to and the accounting period), a Refresh
 * button and a table. Refresh runs {@link #setTableData()} on a worker thread; the report
 * functions hand their rows in through {@link #addReportRow(Map)} as they read them, so the table
 * fills while the report runs.
 */
public abstract class ReportTab extends TabPanel {
    /** user the report is about, 0 for all */
    protected int uid;
    /** account the report is about, 0 for all */
    protected int aid;

    private final int count;
    private JPanel reportPanel;
    private JPanel apPanel;
    private JPanel groupAndTypePanel;
    private JDateTime startDateTime;
    private JDateTime endDateTime;
    private JComboBox apComboBox;
    private JButton refreshButton;
    private TablePanelImpl tablePanel;
    /** true while a report run takes rows */
    private volatile boolean running = false;

    /**
     * The first report of its kind.
     */
    public ReportTab() {
        this(0);
    }

    /**
     * @param count number of this report among the open reports of its kind
     */
    public ReportTab(int count) {
        this(count, false);
    }

    /**
     * @param count number of this report among the open reports of its kind
     * @param b not used by the report tab itself
     */
    public ReportTab(int count, boolean b) {
        super();
        this.count = count;
        createReportPanel();
    }

    /**
     * @return the mode of the report
     */
    public abstract int getMode();

    /**
     * @return row key to column title, in column order
     */
    public abstract Map<String, String> getColumnNames();

    /**
     * Runs the report; its rows come in through {@link #addReportRow(Map)}.
     * @throws UrfaException if the report cannot be run
     */
    public abstract void setTableData() throws UrfaException;

    public int getTabType() {
        return REPORT;
    }

    public String getGroupName() {
        return "Reports";
    }

    /**
     * A report runs only on Refresh.
     */
    protected void refreshTab() throws UrfaException {
    }

    protected Component getMainPanel() {
        return reportPanel;
    }

    /**
     * @return the panel of the accounting period
     */
    public JPanel getApPanel() {
        return apPanel;
    }

    /**
     * @return an empty panel (grid bag layout) below the period, for the report's own controls
     */
    public JPanel getGroupAndTypePanel() {
        return groupAndTypePanel;
    }

    /**
     * @return start of the period, seconds since the epoch
     */
    public int getStartTime() {
        return (int) (startDateTime.getDate().getTime() / 1000L);
    }

    /**
     * @return end of the period, seconds since the epoch
     */
    public int getEndTime() {
        return (int) (endDateTime.getDate().getTime() / 1000L);
    }

    /**
     * @return the chosen accounting period, 0 for all
     */
    public int getDiscountPeriodID() {
        return ((PeriodItem) apComboBox.getSelectedItem()).id;
    }

    /**
     * Adds a row of the running report to the table.
     * @param row the row
     * @return false if the report was stopped and takes no more rows
     */
    public boolean addReportRow(final Map<String, Object> row) {
        if (!running) {
            return false;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tablePanel.getTableModel().addRow(row);
            }
        });
        return true;
    }

    /**
     * Stops the running report: it takes no more rows.
     */
    public void stopReport() {
        running = false;
    }

    /**
     * Fills the accounting periods, then sets the tab up.
     */
    protected void init() {
        apComboBox.removeAllItems();
        apComboBox.addItem(new PeriodItem(0, resource.getString("All")));
        try {
            UrfaGetDiscountPeriods periods = new UrfaGetDiscountPeriods(UrfaManagerImpl.getInstance());
            periods.call();
            DateFormat df = DateFormat.getDateInstance();
            for (UrfaGetDiscountPeriods.DiscountPeriod p : periods.getDiscountPeriods()) {
                apComboBox.addItem(new PeriodItem(p.getPeriodId(),
                        df.format(p.getStartDate()) + " - " + df.format(p.getStopDate())));
            }
        } catch (UrfaException e) {
            // without the list only "All" is offered
            log.debug(e);
        }
        super.init();
    }

    /**
     * Clears the table and runs the report on a worker thread; Refresh is off while it runs.
     */
    private void runReport() {
        refreshButton.setEnabled(false);
        tablePanel.getTableModel().removeAllRows();
        running = true;
        new Thread() {
            public void run() {
                try {
                    setTableData();
                } catch (UrfaException e) {
                    log.error(resource.getString(getTabName()) + ": " + resource.getString("Cannot get data"), e);
                } finally {
                    running = false;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            refreshButton.setEnabled(true);
                        }
                    });
                }
            }
        }.start();
    }

    private void createReportPanel() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        startDateTime = new JDateTime(true);
        startDateTime.setDate(c.getTime());
        c.add(Calendar.MONTH, 1);
        endDateTime = new JDateTime(true);
        endDateTime.setDate(c.getTime());

        refreshButton = new JButton(resource.getString("Refresh"));
        refreshButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/refresh16.png")));
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runReport();
            }
        });

        JPanel periodPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        periodPanel.add(new JLabel(resource.getString("From")));
        periodPanel.add(startDateTime);
        periodPanel.add(new JLabel(resource.getString("To")));
        periodPanel.add(endDateTime);
        periodPanel.add(refreshButton);

        apComboBox = new JComboBox();
        apPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        apPanel.add(new JLabel(resource.getString("Accounting period")));
        apPanel.add(apComboBox);

        groupAndTypePanel = new JPanel(new GridBagLayout());

        JPanel north = new JPanel();
        north.setLayout(new javax.swing.BoxLayout(north, javax.swing.BoxLayout.Y_AXIS));
        north.add(periodPanel);
        north.add(apPanel);
        north.add(groupAndTypePanel);

        tablePanel = new TablePanelImpl(getClass().getName() + "_" + count, true);
        MapTableModel model = tablePanel.getTableModel();
        Map<String, String> columns = getColumnNames();
        for (String id : columns.keySet()) {
            model.addColumn(id, columns.get(id), true, false);
        }
        tablePanel.setEditable(false);
        tablePanel.setAppendable(false);
        tablePanel.applyTableSettings();

        reportPanel = new JPanel(new BorderLayout());
        reportPanel.add(north, BorderLayout.NORTH);
        reportPanel.add(tablePanel, BorderLayout.CENTER);
    }

    /**
     * An accounting period in the combo box.
     */
    private static class PeriodItem {
        private final int id;
        private final String name;

        PeriodItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }
}
