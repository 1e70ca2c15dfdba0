/*
 * Lists the accounts of one user, fixed at construction, and hands the add and edit cases to
 * UserAccountEditDialog. setTableData gets the user's account ids and names in one call, then
 * loads each account's details one by one, so a user with n accounts costs n+1 calls.
 * getItemDialog passes the chosen account and the user to the dialog as a map.
 */
package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.account;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetUserAccounts;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.dealer.user.tarification.accounts.AccountFunctions;
import biz.evtaro.projects.utmadmin.functions.objects.Account;
import biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.account.accountsdialogs.UserAccountEditDialog;
import biz.evtaro.utmtray.gui.model.dialog.DFModel;
import biz.evtaro.utmtray.gui.model.tab.TabPanelWithTable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The accounts of one user with their balances. Add and Edit open the account dialog, with aid 0
 * for a new account.
 */
public class AccountsTab extends TabPanelWithTable {
    /**
     * The user whose accounts are listed; it goes into both the accounts call and every dialog's
     * item.
     */
    private final int uid;

    /**
     * @param uid the user's id
     */
    public AccountsTab(int uid) {
        super();
        this.uid = uid;
    }

    @Override
    public String getTabName() {
        return "Accounts";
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
        return NO_DELETE_MODE;
    }

    @Override
    public Map<String, String> getColumnNames() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("id", "Account");
        columns.put("name", "Name");
        columns.put("balance", "Ballance");
        columns.put("credit", "Credit");
        columns.put("blocked", "Blocked");
        columns.put("int_status", "Internet status");
        columns.put("external_id", "External account ID");
        return columns;
    }

    @Override
    public Vector<Map<String, Object>> setTableData() throws UrfaException {
        UrfaGetUserAccounts func = new UrfaGetUserAccounts(UrfaManagerImpl.getInstance());
        func.setId(uid);
        func.call();
        Vector<Map<String, Object>> rows = new Vector<Map<String, Object>>();
        // Ids and names come as parallel arrays; row i takes the i-th of each, with the other
        // cells from the Account loaded for that id.
        for (int i = 0; i < func.getAccounts().length; i++) {
            Account account = AccountFunctions.getAccount(func.getAccounts()[i]);
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("id", func.getAccounts()[i]);
            row.put("name", func.getAccountNames()[i]);
            row.put("balance", account.getBalance());
            row.put("credit", account.getCredit());
            // Zero shows as No or Off and any other value as Yes or On, in the localized words.
            row.put("blocked", resource.getString(account.getBlocked() == 0 ? "No" : "Yes"));
            row.put("int_status", resource.getString(account.getIntStatus() == 0 ? "Off" : "On"));
            row.put("external_id", account.getExternalId());
            rows.add(row);
        }
        return rows;
    }

    @Override
    public void removeItem(Map<String, Object> row) throws UrfaException {
    }

    @Override
    public DFModel getItemDialog(Map<String, Object> row) {
        Map<String, Object> item = new HashMap<String, Object>();
        // For a selected row with id 12, the dialog gets aid 12 together with this tab's uid.
        item.put("aid", row == null ? 0 : (Integer) row.get("id"));
        item.put("uid", uid);
        return new UserAccountEditDialog(item);
    }
}
