/*
 * Shows the coefficient schemes the server reports as a refreshable table in the Tariffication
 * group, built by setTableData from a single schemes-list call.
 */
package biz.evtaro.projects.utmadmin.gui.mainframe.forms.tariffication.coeff;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetCoeffSchemesList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.dialog.DFModel;
import biz.evtaro.utmtray.gui.model.tab.TabPanelWithTable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The cost-coefficient schemes: id and name.
 */
public class MainCoeffSchemeTab extends TabPanelWithTable {

    @Override
    public String getTabName() {
        return "Coefficient schemes";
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
        Map<String, String> columns = new LinkedHashMap<String, String>();
        // These ids are the keys that setTableData puts into each row, so the two must stay in
        // step.
        columns.put("id", "ID");
        columns.put("name", "Name");
        return columns;
    }

    @Override
    public Vector<Map<String, Object>> setTableData() throws UrfaException {
        UrfaGetCoeffSchemesList f = new UrfaGetCoeffSchemesList(UrfaManagerImpl.getInstance());
        f.call();
        Vector<Map<String, Object>> rows = new Vector<Map<String, Object>>();
        // The function returns ids and names as two parallel arrays read up to getCount, so row i
        // pairs the i-th of each; with a count of 2 the rows are {id: ids[0], name: names[0]} and
        // {id: ids[1], name: names[1]}, and a count of 0 gives an empty table.
        for (int i = 0; i < f.getCount(); i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("id", f.getId1()[i]);
            row.put("name", f.getName1()[i]);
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
