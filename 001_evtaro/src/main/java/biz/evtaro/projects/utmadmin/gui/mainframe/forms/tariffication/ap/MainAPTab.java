/*
 * Shows the accounting periods the server reports as a refreshable table in the Tariffication
 * group. setTableData makes one discount-periods call and turns each period it returns into a row
 * whose keys are the column ids of getColumnNames, with start and end turned into date text.
 */
package biz.evtaro.projects.utmadmin.gui.mainframe.forms.tariffication.ap;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetDiscountPeriods;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.dialog.DFModel;
import biz.evtaro.utmtray.gui.model.tab.TabPanelWithTable;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The accounting periods, as a list to pick from: the period's id ("serial_id"), its static id,
 * start and end.
 */
public class MainAPTab extends TabPanelWithTable {

    @Override
    public String getTabName() {
        return "Accounting periods";
    }

    @Override
    public int getTabType() {
        return MAIN;
    }

    @Override
    public String getGroupName() {
        return "Tariffication";
    }

    @Override
    public int getMode() {
        return REFRESH_MODE;
    }

    @Override
    public Map<String, String> getColumnNames() {
        // A LinkedHashMap keeps the ids in the order they are put, so ID, Static ID, Start date
        // and End date come out in that order; each id must match a key put into the rows in
        // setTableData.
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("serial_id", "ID");
        columns.put("static_id", "Static ID");
        columns.put("start", "Start date");
        columns.put("end", "End date");
        return columns;
    }

    @Override
    public Vector<Map<String, Object>> setTableData() throws UrfaException {
        UrfaGetDiscountPeriods f = new UrfaGetDiscountPeriods(UrfaManagerImpl.getInstance());
        f.call();
        // getDateInstance uses the default style and the default locale, so the start and end
        // cells hold formatted strings rather than Date objects.
        DateFormat df = DateFormat.getDateInstance();
        Vector<Map<String, Object>> rows = new Vector<Map<String, Object>>();
        for (UrfaGetDiscountPeriods.DiscountPeriod p : f.getDiscountPeriods()) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("serial_id", p.getPeriodId());
            row.put("static_id", p.getStaticPeriodId());
            row.put("start", df.format(p.getStartDate()));
            row.put("end", df.format(p.getStopDate()));
            rows.add(row);
        }
        return rows;
    }

    @Override
    public void removeItem(Map<String, Object> row) throws UrfaException {
    }

    @Override
    public DFModel getItemDialog(Map<String, Object> row) {
        return null;
    }
}
