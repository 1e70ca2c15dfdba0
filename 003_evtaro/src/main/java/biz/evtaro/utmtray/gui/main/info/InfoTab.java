/*
 * Shows the connected user's data on the main window's first tab, and lets the user toggle the
 * Internet and change the contact fields. refreshTab reads the user record from the server, fills
 * every field, keeps the record in userInfo and sets the tray icon's Internet mark. save builds an
 * edit request from that kept record plus the six editable fields, so it depends on a successful
 * refresh first; after the server takes the edit the tab refreshes again. The Internet button
 * decides its direction from the kept record and leaves the switch itself to MainFrame.
 */
package biz.evtaro.utmtray.gui.main.info;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5EditUser;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetUserInfo;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.main.MainFrame;
import biz.evtaro.utmtray.gui.model.tab.TabPanel;
import biz.evtaro.utmtray.gui.tray.UTMTrayIcon;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.utils.Resolve;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * First tab of the main window: the user's data, balance and Internet state. The user may turn
 * the Internet on or off and correct the contact data.
 */
public class InfoTab extends TabPanel {
    private JPanel mainPanel;
    private JPanel fieldsPanel;
    private JTextField loginTextField;
    private JTextField fullNameTextField;
    private JTextField accountTextField;
    private JTextField balanceTextField;
    private JTextField creditTextField;
    private JTextField blockedTextField;
    private JTextField internetTextField;
    private JTextField actualAddressTextField;
    private JTextField workTelephoneTextField;
    private JTextField homeTelephoneTextField;
    private JTextField mobileTelephoneTextField;
    private JTextField webPageTextField;
    private JTextField icqTextField;
    private JButton internetButton;
    private JButton saveButton;
    private JButton additionalInfoButton;
    /** last data read from the server; the fields the tab does not show are sent back as read */
    private UrfaUser5GetUserInfo userInfo;

    /**
     * $$$setupUI$$$ runs first because the listeners attach to buttons it creates.
     */
    public InfoTab() {
        setSmallIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/find16.png")));
        $$$setupUI$$$();
        internetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Off (or unknown) turns it on, on turns it off.
                MainFrame.getInstance().changeInternet(userInfo != null && userInfo.getIntStatus() == 1 ? 0 : 1);
            }
        });
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        additionalInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each click opens a new dialog with an empty item map.
                new AdditionalInfoDialog(new HashMap<String, Object>()).run(InfoTab.this);
            }
        });
    }

    @Override
    public String getTabName() {
        return "Info";
    }

    @Override
    public int getTabType() {
        return 0;
    }

    @Override
    public String getGroupName() {
        return "";
    }

    /**
     * Reads the user's data and shows it; the tray icon follows the Internet state.
     *
     * @throws UrfaException if the data cannot be read
     */
    @Override
    protected void refreshTab() throws UrfaException {
        // userInfo is replaced only after the call returns, so a failed read keeps the last record
        // for save and for the Internet button.
        UrfaUser5GetUserInfo info = new UrfaUser5GetUserInfo(UrfaManagerImpl.getInstance());
        info.call();
        userInfo = info;
        // Only status 1 counts as on; any other value shows Off and offers Enable Internet.
        boolean on = info.getIntStatus() == 1;
        loginTextField.setText(info.getLogin());
        fullNameTextField.setText(info.getFullName());
        accountTextField.setText("" + info.getBasicAccount());
        balanceTextField.setText("" + Resolve.do_round(2, info.getBalance()));
        creditTextField.setText("" + Resolve.do_round(2, info.getCredit()));
        // Any blocked value other than 0 shows as Yes.
        blockedTextField.setText(resource.getString(info.getIsBlocked() == 0 ? "No" : "Yes"));
        internetTextField.setText(resource.getString(on ? "On" : "Off"));
        internetButton.setText(resource.getString(on ? "Disable Internet" : "Enable Internet"));
        actualAddressTextField.setText(info.getActualAddress());
        workTelephoneTextField.setText(info.getWorkTelephone());
        homeTelephoneTextField.setText(info.getHomeTelephone());
        mobileTelephoneTextField.setText(info.getMobileTelephone());
        webPageTextField.setText(info.getWebPage());
        icqTextField.setText(info.getIcqNumber());
        // Keeps the tray icon's mark in step with the status just read: 1 when on, 0 otherwise.
        UTMTrayIcon.getInstance().setInet(on ? 1 : 0);
    }

    /**
     * Sends the corrected contact data; the other fields go back as they were read.
     */
    private void save() {
        // Before the first successful refresh there is no record to copy the hidden fields from,
        // so nothing is sent.
        if (userInfo == null) {
            return;
        }
        UrfaUser5EditUser editUser = new UrfaUser5EditUser(UrfaManagerImpl.getInstance());
        // Full name, juridical address, passport and bank data come from the kept record, not from
        // the form, so the edit does not blank them; full name is shown read-only and cannot
        // change here.
        editUser.setFullName(userInfo.getFullName());
        editUser.setJuridicalAddress(userInfo.getJuridicalAddress());
        editUser.setPasport(userInfo.getPassport());
        editUser.setBankId(userInfo.getBankId());
        editUser.setBankAccount(userInfo.getBankAccount());
        // Only these six fields take the user's edits.
        editUser.setActualAddress(actualAddressTextField.getText());
        editUser.setWorkTelephone(workTelephoneTextField.getText());
        editUser.setHomeTelephone(homeTelephoneTextField.getText());
        editUser.setMobileTelephone(mobileTelephoneTextField.getText());
        editUser.setWebPage(webPageTextField.getText());
        editUser.setIcqNumber(icqTextField.getText());
        try {
            editUser.call();
        } catch (UrfaException e) {
            // On failure the error is logged and the form keeps the user's unsaved edits, since no
            // refresh follows.
            Utils.getLogger().error(resource.getString("Cannot save details"), e);
            return;
        }
        // Calls refresh, inherited from TabPanel, so the fields show the data as the server now
        // holds it.
        refresh();
    }

    @Override
    protected Component getMainPanel() {
        return mainPanel;
    }

    /**
     * Each logical column takes two grid columns: column 0 puts the label at gridx 0 and the field
     * at 1, column 1 puts them at 2 and 3. Both field columns get weightx 1 and share the spare
     * width.
     */
    private JTextField addField(String label, int row, int column, boolean editable) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 5, 3, 5);
        gbc.gridx = column * 2;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.WEST;
        fieldsPanel.add(new JLabel(resource.getString(label)), gbc);
        JTextField field = new JTextField(15);
        field.setEditable(editable);
        gbc.gridx = column * 2 + 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fieldsPanel.add(field, gbc);
        return field;
    }

    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        fieldsPanel = new JPanel(new GridBagLayout());
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The left column holds the seven read-only values in rows 0 to 6; the right holds the six
        // editable contact fields in rows 0 to 5.
        loginTextField = addField("Login", 0, 0, false);
        fullNameTextField = addField("Full name", 1, 0, false);
        accountTextField = addField("Basic account", 2, 0, false);
        balanceTextField = addField("Balance", 3, 0, false);
        creditTextField = addField("Credit", 4, 0, false);
        blockedTextField = addField("Blocked", 5, 0, false);
        internetTextField = addField("Internet", 6, 0, false);
        actualAddressTextField = addField("Actual address", 0, 1, true);
        workTelephoneTextField = addField("Work telephone", 1, 1, true);
        homeTelephoneTextField = addField("Home telephone", 2, 1, true);
        mobileTelephoneTextField = addField("Mobile telephone", 3, 1, true);
        webPageTextField = addField("Web page", 4, 1, true);
        icqTextField = addField("ICQ", 5, 1, true);
        mainPanel.add(fieldsPanel, BorderLayout.NORTH);
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The button starts as Enable Internet; refreshTab sets the right text once the status is
        // known.
        internetButton = new JButton(resource.getString("Enable Internet"));
        additionalInfoButton = new JButton(resource.getString("Additional info"));
        saveButton = new JButton(resource.getString("Save"));
        buttonsPanel.add(internetButton);
        buttonsPanel.add(additionalInfoButton);
        buttonsPanel.add(saveButton);
        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
    }

    /**
     * @noinspection ALL
     */
    @Override
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
