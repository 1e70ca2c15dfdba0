/*
 * Fills a report table with sent messages from the tab's start-to-end time window. setTableData()
 * calls the sent-message list through the shared UrfaManagerImpl instance and maps each index of
 * the returned arrays to a row with "id", "sent" and "subject". Unlike the inbox, no row gets a
 * font override.
 */
package biz.evtaro.utmtray.gui.main.messages;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetSentMessagesList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.tab.ReportTab;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class OutboxTab extends ReportTab {

    public Map<String, String> getColumnNames() {
        Map<String, String> cn = new HashMap<String, String>();
        cn.put("sent", "Sent");
        cn.put("subject", "Subject");
        return cn;
    }

    public Vector<Map<String, Object>> setTableData() throws UrfaException {
        Vector<Map<String, Object>> data = new Vector<Map<String, Object>>();
        UrfaUser5GetSentMessagesList messagesList = new UrfaUser5GetSentMessagesList(UrfaManagerImpl.getInstance());
        messagesList.setTimeStart(getStartTime());
        messagesList.setTimeEnd(getEndTime());
        messagesList.call();
        // Each index reads the same position of three parallel arrays, and the send date in
        // seconds is multiplied by 1000L, so 45 becomes 45000 milliseconds.
        for (int i = 0; i < messagesList.getMessageSize(); i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("id", messagesList.getId1()[i]);
            row.put("sent", new Date(messagesList.getSendDate1()[i]*1000L));
            row.put("subject", messagesList.getSubject1()[i]);
            data.add(row);
        }
        return data;
    }

    public String getTabName() {
        return "Outbox";
    }

    public int getTabType() {
        return 0;
    }

    public String getGroupName() {
        return "";
    }
}
