/*
 * Lists DHCP leases in a report tab with seven columns, and uses the detailed-traffic icons. Both
 * constructors set the same icons and the same required permission. setTableData sends a single
 * server request built from the inherited user id and account id, the period id and the time
 * range, and passes this tab to the request object.
 */
package biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetLeasesLog;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class DhcpLeasesReportAdmin extends ReportTab {
    public int getMode() {
        return 1;
    }

    public DhcpLeasesReportAdmin() {
        super();
        this.setSmallIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/detailed_traffic_report_24.png")));
        this.setBigIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/detailed_traffic_report.png")));
        setRefreshPermission(new int[]{4948});
    }

    public DhcpLeasesReportAdmin(int count) {
        super(count);
        this.setSmallIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/detailed_traffic_report_24.png")));
        this.setBigIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/detailed_traffic_report.png")));
        setRefreshPermission(new int[]{4948});
    }

    /**
     * The map's insertion order is the column order; keys name the fields and values are the
     * headings shown.
     */
    public Map<String, String> getColumnNames() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("user_id", "UID");
        columns.put("user_login", "Login");
        columns.put("ip", "IP");
        columns.put("mac", "MAC");
        columns.put("relay_agent_info", "Relay-Agengt info");
        columns.put("updated", "Updated");
        columns.put("expired", "Expired");
        return columns;
    }

    @Override
    public void setTableData() throws UrfaException {
        // Unlike the detailed traffic report, this uses one blocking call with no polling and no
        // way to stop it.
        UrfaGetLeasesLog getLeasesLog = new UrfaGetLeasesLog(UrfaManagerImpl.getInstance(), this);
        getLeasesLog.setUserId(this.uid);
        getLeasesLog.setAccountId(this.aid);
        getLeasesLog.setApid(getDiscountPeriodID());
        getLeasesLog.setTimeStart(getStartTime());
        getLeasesLog.setTimeEnd(getEndTime());
        getLeasesLog.call();
    }

    @Override
    public String getTabName() {
        return "DHCP lease";
    }
}
