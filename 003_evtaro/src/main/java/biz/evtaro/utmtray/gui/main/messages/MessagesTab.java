/*
 * Hosts three message views behind one combo box. The combo holds the localized names for new,
 * received and sent messages, and each selection change calls refresh(), which reaches
 * refreshTab(). That swaps the matching sub-tab's panel into messageTabPanel. The constructor
 * builds the components first, since initBox() needs boxComboBox to be non-null.
 */
package biz.evtaro.utmtray.gui.main.messages;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.utmtray.gui.model.tab.TabPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class MessagesTab extends TabPanel {
    private JPanel mainPanel;
    private JComboBox boxComboBox;
    private JPanel messageTabPanel;

    /**
     * Created once per MessagesTab and kept, so each sub-tab's panel is reused whenever the combo
     * switches back to it rather than rebuilt.
     */
    private TabPanel newMessages = new NewMessagesTab();
    private TabPanel inbox = new InboxTab();
    private TabPanel outbox = new OutboxTab();

    public MessagesTab() {
        $$$setupUI$$$();
    }

    public String getTabName() {
        return "Messages";
    }

    public int getTabType() {
        return 0;
    }

    public String getGroupName() {
        return "";
    }

    /**
     * Items are added before super.init() so the combo already holds its three choices when the
     * base initialization runs.
     */
    protected void init() {
        initBox();
        super.init();
    }

    private void initBox() {
        boxComboBox.addItem(resource.getString("New messages"));
        boxComboBox.addItem(resource.getString("Inbox"));
        boxComboBox.addItem(resource.getString("Outbox"));
        // The listener is attached after the items because adding the first item to an empty combo
        // selects it and fires an action event, which would otherwise trigger a refresh during
        // setup.
        boxComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                refresh();
            }
        });
    }

    /**
     * Matches the selected item against the same localized strings used in initBox(). removeAll()
     * comes first so the center holds at most one sub-panel, and a selection matching none of the
     * three leaves the current panel in place.
     */
    protected void refreshTab() throws UrfaException {
        if (boxComboBox.getSelectedItem().equals(resource.getString("New messages"))) {
            messageTabPanel.removeAll();
            messageTabPanel.add(newMessages.getPanel(), BorderLayout.CENTER);
        } else if (boxComboBox.getSelectedItem().equals(resource.getString("Inbox"))) {
            messageTabPanel.removeAll();
            messageTabPanel.add(inbox.getPanel(), BorderLayout.CENTER);
        } else if (boxComboBox.getSelectedItem().equals(resource.getString("Outbox"))) {
            messageTabPanel.removeAll();
            messageTabPanel.add(outbox.getPanel(), BorderLayout.CENTER);
        }
    }

    protected Component getMainPanel() {
        return this.mainPanel;
    }

    // Builds the form: mailbox selector on top, selected box below
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        mainPanel.add(topPanel, BorderLayout.NORTH);
        boxComboBox = new JComboBox();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(boxComboBox, gbc);
        JPanel spacer = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        // The spacer in column 1 has weightx 1.0 and the combo has none, so all extra width goes
        // to the spacer and the combo keeps its preferred width at the left edge.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(spacer, gbc);
        messageTabPanel = new JPanel();
        messageTabPanel.setLayout(new BorderLayout(0, 0));
        mainPanel.add(messageTabPanel, BorderLayout.CENTER);
    }

    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
