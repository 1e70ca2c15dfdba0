package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.util.Map;

/**
 * Base of the report functions that hand each row to their report tab as soon as it is read,
 * rather than collecting the whole reply first.
 */
public abstract class UrfaPushToReport {
    /** manager that runs the call */
    protected UrfaManager manager;
    /** the row being read */
    protected Map<String, Object> row;
    /** set once the report tab took no more rows: the rest of the reply is left unread */
    public boolean exit = false;
    private ReportTab reportTab;

    /**
     * Without a report tab: rows are read and dropped.
     */
    public UrfaPushToReport() {
    }

    /**
     * @param manager manager that runs the call
     * @param reportTab tab that takes the rows
     */
    public UrfaPushToReport(UrfaManager manager, ReportTab reportTab) {
        this.manager = manager;
        this.reportTab = reportTab;
    }

    /**
     * Hands a row to the report tab.
     * @param row the row read
     * @return false if the report was stopped, in which case {@link #exit} is set
     */
    protected boolean addToReport(Map<String, Object> row) {
        if (reportTab != null && !reportTab.addReportRow(row)) {
            exit = true;
        }
        return !exit;
    }
}
