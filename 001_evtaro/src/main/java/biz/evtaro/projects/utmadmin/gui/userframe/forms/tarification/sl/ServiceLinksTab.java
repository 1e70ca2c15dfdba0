/*
 * Lists the service links of every account of one user and lets the operator create or open
 * IP-traffic links. setTableData asks the core for the user's account ids, then fetches each
 * account's services and flattens each service into a row map. Each row keeps service_id, type and
 * accounting_period_id besides the shown columns, because edit() reads them back to reopen a link.
 * add() chains two pickers (account, then service) before the link dialog, and both add() and
 * edit() end by refreshing the table.
 */
package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetAllServicesForUser;
import biz.evtaro.control.transport.urfa.functions.UrfaGetServicesList;
import biz.evtaro.control.transport.urfa.functions.UrfaGetUserAccounts;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs.AddIPServiceLinkDialog;
import biz.evtaro.utmtray.gui.model.dialog.DFModel;
import biz.evtaro.utmtray.gui.model.tab.TabPanelWithTable;
import biz.evtaro.utmutils.swing.dialog.SelectFromDataDialogModel;
import biz.evtaro.utmutils.swing.dialogs.Dialogs;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The service links of one user's accounts. "Add" links an IP-traffic service (picked from the
 * services of that type) to an account (picked when the user has several) in the IP-traffic link
 * dialog; "Edit" opens an IP-traffic link in it.
 */
public class ServiceLinksTab extends TabPanelWithTable {
    /** Service type of an IP-traffic service. */
    private static final int IP_TRAFFIC = 3;
    /**
     * User id; every core call here is scoped by it, and it is handed to each link dialog.
     */
    private final int uid;

    /**
     * @param uid the user's id
     */
    public ServiceLinksTab(int uid) {
        super();
        this.uid = uid;
    }

    @Override
    public String getTabName() {
        return "Service links";
    }

    @Override
    public int getTabType() {
        return USER;
    }

    @Override
    public String getGroupName() {
        return "Users";
    }

    @Override
    public int getMode() {
        // Delete is not offered in this mode, and removeItem below has an empty body.
        return NO_DELETE_MODE;
    }

    @Override
    public Map<String, String> getColumnNames() {
        // LinkedHashMap keeps the columns in insertion order; the keys are the row-map keys
        // written in setTableData.
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("id", "Slink ID");
        columns.put("account_id", "Account");
        columns.put("service_name", "Service name");
        columns.put("service_type", "Service type");
        columns.put("tariff", "Tariff");
        return columns;
    }

    @Override
    public Vector<Map<String, Object>> setTableData() throws UrfaException {
        Vector<Map<String, Object>> rows = new Vector<Map<String, Object>>();
        // The for-each evaluates getAccounts() once, then makes one services call per account: a
        // user with 3 accounts costs 4 core calls, and a user with none gets an empty table.
        for (int aid : getAccounts().getAccounts()) {
            UrfaGetAllServicesForUser links = new UrfaGetAllServicesForUser(UrfaManagerImpl.getInstance());
            links.setAccountID(aid);
            links.call();
            for (UrfaGetAllServicesForUser.Service s : links.getServices()) {
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("id", s.getSlinkID());
                row.put("account_id", aid);
                row.put("service_id", s.getId());
                row.put("service_name", s.getName());
                row.put("type", s.getType());
                // Only type 3 is labelled IP traffic; the raw type is also kept under "type" so
                // edit() can test it.
                row.put("service_type", resource.getString(s.getType() == IP_TRAFFIC ? "IP traffic" : "Other"));
                row.put("tariff", s.getTariffPlan());
                // Not a shown column; edit() passes it to the dialog so an existing link reopens
                // with its period.
                row.put("accounting_period_id", s.getAccountingPeriodId());
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Builds a fresh function object and calls the core each time, so add() reads the current
     * accounts rather than the table's rows.
     */
    private UrfaGetUserAccounts getAccounts() throws UrfaException {
        UrfaGetUserAccounts accounts = new UrfaGetUserAccounts(UrfaManagerImpl.getInstance());
        accounts.setId(uid);
        accounts.call();
        return accounts;
    }

    /**
     * Picks the account (the only one without asking) and the IP-traffic service, then opens the
     * link dialog for a new link.
     */
    @Override
    protected void add() {
        try {
            UrfaGetUserAccounts accounts = getAccounts();
            Vector<HashMap<String, Object>> data = new Vector<HashMap<String, Object>>();
            // The id and name arrays are read in parallel by index, so getAccountNames must have
            // at least as many entries as getAccounts.
            for (int i = 0; i < accounts.getAccounts().length; i++) {
                HashMap<String, Object> row = new HashMap<String, Object>();
                row.put("id", accounts.getAccounts()[i]);
                row.put("name", accounts.getAccountNames()[i]);
                data.add(row);
            }
            // A single account is taken without asking; with zero accounts the picker still opens,
            // on an empty list.
            Map<String, Object> account = data.size() == 1 ? data.get(0) : pick("Account", data);
            // Null means the picker was cancelled; returning here also skips the refresh.
            if (account == null) {
                return;
            }
            UrfaGetServicesList services = new UrfaGetServicesList(UrfaManagerImpl.getInstance());
            // Only services of the IP-traffic type are offered, matching the only dialog this tab
            // opens.
            services.setServiceType(IP_TRAFFIC);
            services.call();
            data = new Vector<HashMap<String, Object>>();
            for (UrfaGetServicesList.Service s : services.getServices()) {
                HashMap<String, Object> row = new HashMap<String, Object>();
                row.put("id", s.getServiceId());
                row.put("name", s.getServiceName());
                data.add(row);
            }
            // Unlike the account, the service picker is shown even when there is just one choice.
            Map<String, Object> service = pick("Service", data);
            if (service == null) {
                return;
            }
            new AddIPServiceLinkDialog(uid, (Integer) account.get("id"), (Integer) service.get("id"),
                    (String) service.get("name")).setVisible(true);
        } catch (UrfaException e) {
            // On a core failure the error is logged, and execution falls through to the refresh.
            log.error(resource.getString(getTabName()) + ": " + resource.getString("Cannot get data list"), e);
        }
        refresh();
    }

    private Map<String, Object> pick(String title, Vector<HashMap<String, Object>> data) {
        HashMap<String, Object> columns = new HashMap<String, Object>();
        columns.put("id", "ID");
        columns.put("name", "Name");
        // The two columns match the "id" and "name" keys of the rows built in add().
        SelectFromDataDialogModel dlg = new SelectFromDataDialogModel(resource.getString(title), columns, data);
        dlg.setSize(400, 300);
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
        // Returns the first selected row on OK and null on Cancel, which add() treats as "stop".
        return dlg.isOkPressed() ? dlg.getResult()[0] : null;
    }

    /**
     * Opens the selected link in the IP-traffic link dialog; other links have no dialog here.
     */
    @Override
    protected void edit() {
        // Only the first selected row is opened.
        Map<String, Object> row = mainTablePanel.getSelectedTableRows()[0];
        // Non-IP links are refused here, because the only dialog available is the IP-traffic one.
        if ((Integer) row.get("type") != IP_TRAFFIC) {
            Dialogs.showErrorDialog(resource.getString("Only IP traffic links are edited here"));
            return;
        }
        // Unlike add(), this passes the row's slink id and accounting period so the dialog opens
        // the existing link.
        new AddIPServiceLinkDialog(uid, (Integer) row.get("account_id"), (Integer) row.get("service_id"),
                (String) row.get("service_name"), (Integer) row.get("id"), 0,
                (Integer) row.get("accounting_period_id")).setVisible(true);
        refresh();
    }

    @Override
    public void removeItem(Map<String, Object> row) throws UrfaException {
    }

    @Override
    public DFModel getItemDialog(Map<String, Object> row) {
        return null;
    }
}
