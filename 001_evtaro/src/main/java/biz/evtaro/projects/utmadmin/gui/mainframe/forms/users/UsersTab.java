/*
 * Shows the core's users as a table and opens a user's window from it. UsersTab is the outer tab
 * that holds the refresh permission and hands out the panel of a private UsersTable, which does
 * the loading; refreshTab passes on to it only once init is set. UsersTable fetches all users in
 * one call and shows the block and internet flags as localized words. It hides Add, has no delete,
 * and opens UserFrame on Edit.
 */
package biz.evtaro.projects.utmadmin.gui.mainframe.forms.users;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetUsersList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.gui.userframe.UserFrame;
import biz.evtaro.utmtray.gui.model.dialog.DFModel;
import biz.evtaro.utmtray.gui.model.tab.TabPanelWithTable;
import biz.evtaro.utmutils.swing.tab.TabPanel;

import java.awt.Component;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The users of the core: login, full name, basic account, its balance, block and internet state.
 * Edit or a double click on a row opens the user's window.
 */
public class UsersTab extends TabPanel {
    /** The users list function. */
    private static final int GET_USERS_LIST = 8193;

    /**
     * Created with the tab, so getMainPanel can return its panel at any time.
     */
    private final UsersTable table = new UsersTable();

    public UsersTab() {
        super();
        setRefreshPermission(new int[]{GET_USERS_LIST});
    }

    @Override
    public String getTabName() {
        return "Users";
    }

    @Override
    public int getTabType() {
        return USER;
    }

    @Override
    public String getGroupName() {
        return "Users";
    }

    /**
     * Reloads the table; its first load is its own, when it is shown.
     */
    @Override
    protected void refreshTab() throws UrfaException {
        if (init) {
            table.refresh();
        }
    }

    @Override
    protected Component getMainPanel() {
        return table.getPanel();
    }

    /**
     * The table of the users, over the core's users list.
     */
    private static class UsersTable extends TabPanelWithTable {

        @Override
        public String getTabName() {
            return "Users";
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
            columns.put("id", "ID");
            columns.put("login", "Login");
            columns.put("full_name", "Full name");
            columns.put("basic_account", "Basic account");
            columns.put("balance", "Ballance");
            columns.put("blocked", "Blocked");
            columns.put("int_status", "Internet status");
            return columns;
        }

        @Override
        public Vector<Map<String, Object>> setTableData() throws UrfaException {
            UrfaGetUsersList func = new UrfaGetUsersList(UrfaManagerImpl.getInstance());
            // The bounds 0 and Integer.MAX_VALUE are the widest range the int parameters allow, so
            // one call covers the whole range.
            func.setFrom(0);
            func.setTo(Integer.MAX_VALUE);
            func.setCard_user(0);
            func.call();
            Vector<Map<String, Object>> rows = new Vector<Map<String, Object>>();
            for (UrfaGetUsersList.User user : func.getUsers()) {
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("id", user.getId());
                row.put("login", user.getLogin());
                row.put("full_name", user.getFullName());
                row.put("basic_account", user.getBasicAccount());
                row.put("balance", user.getBalance());
                // Any nonzero flag reads as Yes or On and zero as No or Off; a block flag of 2,
                // say, shows the localized Yes, so the cells hold text, not the raw numbers.
                row.put("blocked", resource.getString(user.getIsBlocked() == 0 ? "No" : "Yes"));
                row.put("int_status", resource.getString(user.getInternetStatus() == 0 ? "Off" : "On"));
                rows.add(row);
            }
            return rows;
        }

        @Override
        public void removeItem(Map<String, Object> row) throws UrfaException {
        }

        /**
         * Users are not made here: the user window works on existing ones.
         */
        @Override
        protected void init() {
            super.init();
            addButton.setVisible(false);
        }

        @Override
        protected void edit() {
            // Only the first selected row is used when several are selected; its id and login are
            // the values setTableData put in.
            Map<String, Object> row = mainTablePanel.getSelectedTableRows()[0];
            // UserFrame uses the login only for its title; the id selects the user whose tabs it
            // builds.
            new UserFrame((Integer) row.get("id"), (String) row.get("login")).setVisible(true);
        }

        @Override
        public DFModel getItemDialog(Map<String, Object> row) {
            return null;
        }
    }
}
