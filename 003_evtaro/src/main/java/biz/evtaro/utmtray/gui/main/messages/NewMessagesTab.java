/*
 * Lists new messages in a table tab reduced to reading: init() shows the read panel and hides the
 * add and edit buttons. setTableData() fetches the new-message list with no time range and builds
 * one row per index of the returned arrays, and getItemDialog() opens a MessageDialog for a chosen
 * row. Rows carry "sent", "subject" and "id", of which only the first two are named in
 * getColumnNames().
 */
package biz.evtaro.utmtray.gui.main.messages;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetNewMessagesList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.dialog.DFModel;
import biz.evtaro.utmtray.gui.model.tab.TabPanelWithTable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class NewMessagesTab extends TabPanelWithTable {
    private JPanel mainPanel;

    public NewMessagesTab() {
        setSmallIcon(
                new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/messages_16.png")));
    }

    public String getTabName() {
        return "Messages";
    }

    public int getMode() {
        return 3;
    }

    protected void init() {
        super.init();
        // The visibility changes follow super.init(), so they apply to the components as the base
        // setup left them.
        readPanel.setVisible(true);
        editButton.setVisible(false);
        addButton.setVisible(false);
    }

    public Map<String, String> getColumnNames() {
        Map<String, String> cn = new HashMap<String, String>();
        cn.put("sent", "Sent");
        cn.put("subject", "Subject");
        return cn;
    }

    public Vector<Map<String, Object>> setTableData() throws UrfaException {
        Vector<Map<String, Object>> data = new Vector<Map<String, Object>>();
        UrfaUser5GetNewMessagesList messagesList = new UrfaUser5GetNewMessagesList(UrfaManagerImpl.getInstance());
        messagesList.call();
        for (int i = 0; i < messagesList.getMessagesSize(); i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            // The seconds value is scaled to milliseconds in long arithmetic, so 3600 becomes
            // 3600000, one hour after the epoch.
            row.put("sent", new Date(messagesList.getSendDate1()[i]*1000L));
            row.put("subject", messagesList.getSubject1()[i]);
            row.put("id", messagesList.getId1()[i]);
            data.add(row);
        }
        return data;
    }

    public void removeItem(Map<String, Object> item) throws UrfaException {
    }

    public int getTabType() {
        return 0;
    }

    public String getGroupName() {
        return "";
    }

    /**
     * Each call builds a new dialog bound to the given row map, whose "id" entry comes from
     * setTableData().
     */
    public DFModel getItemDialog(Map<String, Object> item) {
        return new MessageDialog(item);
    }
}
