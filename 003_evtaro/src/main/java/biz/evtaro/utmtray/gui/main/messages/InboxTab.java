/*
 * Fills a report table with received messages from the tab's start-to-end time window.
 * setTableData() asks the shared UrfaManagerImpl instance for the message list, then turns each
 * index of the returned parallel arrays into one row keyed like getColumnNames(), plus an "id"
 * entry and an optional bold font.
 */
package biz.evtaro.utmtray.gui.main.messages;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetMessagesList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.tab.ReportTab;

import java.awt.Font;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class InboxTab extends ReportTab {

    public Map<String, String> getColumnNames() {
        Map<String, String> cn = new HashMap<String, String>();
        cn.put("sent", "Sent");
        cn.put("subject", "Subject");
        return cn;
    }

    public Vector<Map<String, Object>> setTableData() throws UrfaException {
        Vector<Map<String, Object>> data = new Vector<Map<String, Object>>();
        UrfaUser5GetMessagesList messagesList = new UrfaUser5GetMessagesList(UrfaManagerImpl.getInstance());
        messagesList.setTimeStart(getStartTime());
        messagesList.setTimeEnd(getEndTime());
        messagesList.call();

        for (int i = 0; i < messagesList.getMessagesSize(); i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            // Send dates come as seconds, and the 1000L factor makes the product a long count of
            // milliseconds, so 90 becomes 90000, one and a half minutes after the epoch.
            row.put("sent", new Date(messagesList.getSendDate1()[i]*1000L));
            row.put("subject", messagesList.getSubject1()[i]);
            row.put("id", messagesList.getId1()[i]);
            // Only the lowest flag bit counts: flag 3 gives 3 & 1 = 1 and a bold "X-FONT" entry,
            // while flag 2 gives 0 and the row keeps the table font.
            if ((messagesList.getFlag1()[i] & 1)>0){
                Font f = getReportTablePanel().getFont().deriveFont(Font.BOLD);
                row.put("X-FONT", f);
            }
            data.add(row);
        }
        return data;
    }

    public String getTabName() {
        return "Inbox";
    }

    public int getTabType() {
        return 0;
    }

    public String getGroupName() {
        return "";
    }
}
