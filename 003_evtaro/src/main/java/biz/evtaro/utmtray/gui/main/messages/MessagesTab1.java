/*
 * Shows all three mailboxes in one report tab. init() registers the localized names as report
 * types and adds a New message button, and setTableData() picks the server list function from
 * getType(). New messages ignore the date range, while received and sent messages pass
 * getStartTime() and getEndTime(). Double-click and the single-row Read menu item open a
 * MessageDialog on the chosen row, and the button opens one with a null item.
 */
package biz.evtaro.utmtray.gui.main.messages;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetMessagesList;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetNewMessagesList;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetSentMessagesList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.tab.ReportTab;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

public class MessagesTab1 extends ReportTab {

    /**
     * These instance fields are resolved from the resource bundle. setTableData() compares
     * getType() with them by equals(), so the strings given to addType() must be these same
     * values.
     */
    String NEW_MESSAGES = resource.getString("New messages");
    String INBOX = resource.getString("Inbox");
    String OUTBOX = resource.getString("Outbox");

    public MessagesTab1() {
        super();
        setSmallIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/messages_16.png")));
    }

    public int getTabType() {
        return 0;
    }

    public String getGroupName() {
        return "";
    }

    public Map<String, String> getColumnNames() {
        Map<String, String> cn = new HashMap<String, String>();
        cn.put("sent", "Sent");
        cn.put("subject", "Subject");
        return cn;
    }

    /**
     * The three checks are separate ifs on distinct strings, so at most one branch runs, and a
     * type equal to none of them yields an empty vector.
     */
    public Vector<Map<String, Object>> setTableData() throws UrfaException {
        Vector<Map<String, Object>> data = new Vector<Map<String, Object>>();
        if (getType().equals(NEW_MESSAGES)) {
            UrfaUser5GetNewMessagesList messagesList = new UrfaUser5GetNewMessagesList(UrfaManagerImpl.getInstance());
            messagesList.call();
            for (int i = 0; i < messagesList.getMessagesSize(); i++) {
                Map<String, Object> row = new HashMap<String, Object>();
                // Seconds times 1000L gives milliseconds as a long: 120 becomes 120000.
                row.put("sent", new Date(messagesList.getSendDate1()[i]*1000L));
                row.put("subject", messagesList.getSubject1()[i]);
                row.put("id", messagesList.getId1()[i]);
                data.add(row);
            }
        }
        if (getType().equals(INBOX)) {
            UrfaUser5GetMessagesList messagesList = new UrfaUser5GetMessagesList(UrfaManagerImpl.getInstance());
            messagesList.setTimeStart(getStartTime());
            messagesList.setTimeEnd(getEndTime());
            messagesList.call();
            for (int i = 0; i < messagesList.getMessagesSize(); i++) {
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("sent", new Date(messagesList.getSendDate1()[i]*1000L));
                row.put("subject", messagesList.getSubject1()[i]);
                row.put("id", messagesList.getId1()[i]);
                // A row is bold only when the lowest flag bit is set; for example, flag 5 gives 5
                // & 1 = 1. Rows without that bit carry no "X-FONT" entry.
                if ((messagesList.getFlag1()[i] & 1)>0){
                    Font f = getReportTablePanel().getFont().deriveFont(Font.BOLD);
                    row.put("X-FONT", f);
                }
                data.add(row);
            }
        }
        if (getType().equals(OUTBOX)) {
            UrfaUser5GetSentMessagesList messagesList = new UrfaUser5GetSentMessagesList(UrfaManagerImpl.getInstance());
            messagesList.setTimeStart(getStartTime());
            messagesList.setTimeEnd(getEndTime());
            messagesList.call();
            // The sent list's count comes from getMessageSize(), not from getMessagesSize() as in
            // the other two branches.
            for (int i = 0; i < messagesList.getMessageSize(); i++) {
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("id", messagesList.getId1()[i]);
                row.put("sent", new Date(messagesList.getSendDate1()[i]*1000L));
                row.put("subject", messagesList.getSubject1()[i]);
                data.add(row);
            }
        }
        return data;
    }

    public String getTabName() {
        return "Messages";
    }

    protected void init() {
        super.init();
        addType(NEW_MESSAGES);
        addType(INBOX);
        addType(OUTBOX);
        getReportTypeLabel().setText(resource.getString("Mail box"));
        JButton messageButton = new JButton(resource.getString("New message"));
        messageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                newMessage();
            }
        });

        // The button fills the center of the additional panel, next to the type selector that is
        // relabelled as the mail box chooser above.
        getAdditionalPanel().add(messageButton, BorderLayout.CENTER);
    }

    private void newMessage() {
        new MessageDialog(null).run(this);
    }

    protected void doubleClick() {
        // Opens only the first selected row, even when several rows are selected.
        readMessage(getReportTablePanel().getSelectedTableRows()[0]);
    }

    private void readMessage(final Map<String, Object> item) {
        new MessageDialog(item).run(this);
    }

    /**
     * Returns a single Read item only when exactly one row is selected. For no rows or several
     * rows it returns null.
     */
    protected JMenuItem[] getMenuItems(final Map<String, Object>[] selectedRows) {
        if (selectedRows.length == 1) {
            JMenuItem read= new JMenuItem(resource.getString("Read"));
            read.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    readMessage(selectedRows[0]);
                }
            });
            return new JMenuItem[]{
                    read
            };
        }
        return null;
    }
}
