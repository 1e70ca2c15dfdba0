/*
 * Reports funds moved between accounts in seven columns. The three constructors pass their
 * arguments on to ReportTab and require the same permission. setTableData sends one request with
 * the inherited uid and the time range, and passes this tab to it. init hides the panel from
 * getApPanel, since no discount period id is sent.
 */
package biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetFundsFlowReport;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.util.LinkedHashMap;
import java.util.Map;

public class FundsFlowReportAdmin extends ReportTab {

    @Override
    public int getMode() {
        return 1;
    }

    public FundsFlowReportAdmin() {
        super();
        setRefreshPermission(new int[]{20508});
    }

    public FundsFlowReportAdmin(int count) {
        super(count);
        setRefreshPermission(new int[]{20508});
    }

    public FundsFlowReportAdmin(int count, boolean b) {
        super(count, b);
        setRefreshPermission(new int[]{20508});
    }

    /**
     * Insertion order of the LinkedHashMap gives the column order, with "account_id_from" first
     * and "full_name" last.
     */
    public Map<String, String> getColumnNames() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("account_id_from", "Account ID from");
        columns.put("account_id_to", "Account ID to");
        columns.put("amount", "Amount");
        columns.put("date", "Date");
        columns.put("uid", "UID");
        columns.put("login", "Login");
        columns.put("full_name", "Full name");
        return columns;
    }

    @Override
    public void setTableData() throws UrfaException {
        // The request is sent once, and any UrfaException it throws propagates to the caller.
        UrfaGetFundsFlowReport reply = new UrfaGetFundsFlowReport(
                UrfaManagerImpl.getInstance(), this);
        reply.setUid(uid);
        reply.setTimeStart(getStartTime());
        reply.setTimeEnd(getEndTime());
        reply.call();
    }

    public String getTabName() {
        return "Funds Flow";
    }

    @Override
    protected void init() {
        super.init();
        getApPanel().setVisible(false);
    }
}
