/*
 * Lists the houses known to the server as a table to pick from. setTableData calls the houses list
 * function once, then turns each index of its parallel arrays into one row map. The row maps use
 * the same keys that getColumnNames declares, which ties each value to its column.
 */
package biz.evtaro.projects.utmadmin.gui.mainframe.forms.options.buildings;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetHousesList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.dealer.custom.HouseFunctions;
import biz.evtaro.utmtray.gui.model.dialog.DFModel;
import biz.evtaro.utmtray.gui.model.tab.TabPanelWithTable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The houses, as a list to pick from: id, address, post code and region.
 */
public class MainBuildingsTab extends TabPanelWithTable {

    @Override
    public String getTabName() {
        return "Houses";
    }

    @Override
    public int getTabType() {
        return MAIN;
    }

    @Override
    public String getGroupName() {
        return "Options";
    }

    @Override
    public int getMode() {
        return REFRESH_MODE;
    }

    @Override
    public Map<String, String> getColumnNames() {
        // A LinkedHashMap keeps the columns in insertion order, so ID, house, post code and region
        // appear in that order.
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("id", "ID");
        columns.put("name", "House");
        columns.put("post_code", "Post code");
        columns.put("region", "Region");
        return columns;
    }

    @Override
    public Vector<Map<String, Object>> setTableData() throws UrfaException {
        UrfaGetHousesList f = new UrfaGetHousesList(UrfaManagerImpl.getInstance());
        f.call();
        Vector<Map<String, Object>> rows = new Vector<Map<String, Object>>();
        // Each array returned by the call is indexed by the same house position, from 0 to
        // getCount minus one, so one row is built per house.
        for (int i = 0; i < f.getCount(); i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("id", f.getHouseId1()[i]);
            // The house column shows a single address string built from the street, number,
            // building and city.
            row.put("name", HouseFunctions.getHouseName(f.getStreet1()[i], f.getNumber1()[i], f.getBuilding1()[i], f.getCity1()[i]));
            row.put("post_code", f.getPostCode1()[i]);
            row.put("region", f.getRegion1()[i]);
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
