/*
 * Builds and runs a Swing form that creates a billing account or edits an existing one: block
 * state, block period, credit, VAT and sale tax rates, internet status and, for admins only,
 * unlimited mode, automatic internet enabling, external ID and the IPTV access card. loadInfo
 * reads the "aid" and "uid" entries of the item map; aid 0 means a new account, and any other
 * value loads the account through AccountFunctions and several Urfa calls. checkInfo validates and
 * confirms the input before saveInfo runs. saveInfo creates the account first when needed, then
 * sends one Account object built from the widgets. The layout is built in $$$setupUI$$$, and
 * loadInfo relies on the components it creates, so the form must be built before loadInfo runs.
 */
package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.account.accountsdialogs;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaCreateAccessCard;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerGetRequirementPayment;
import biz.evtaro.control.transport.urfa.functions.UrfaGetAccessCardStatus;
import biz.evtaro.control.transport.urfa.functions.UrfaGetRegistryForm;
import biz.evtaro.control.transport.urfa.functions.UrfaGetRequirementPayment;
import biz.evtaro.control.transport.urfa.functions.UrfaIsAccountExternalIdUsed;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.dealer.user.tarification.accounts.AccountFunctions;
import biz.evtaro.projects.utmadmin.functions.objects.Account;
import biz.evtaro.swing.datetime.JDateTime;
import biz.evtaro.utmutils.control.TZ;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.control.permissions.PermissionTextField;
import biz.evtaro.utmutils.swing.dialog.DialogModel;
import biz.evtaro.utmutils.swing.dialogs.Dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Account editor driven by DialogModel's load, check and save hooks; the aid and uid fields,
 * prevBlockState and externalIdStart carry state from loading to checking and saving.
 */
public class UserAccountEditDialog extends DialogModel {
    private JPanel contentPane;
    private JTextField accountIdTextField;
    private JComboBox blockedComboBox;
    private JTextField vatRateTextField;
    private JTextField saleTaxRateTextField;
    private JTextField creditTextField;
    private JTextField balanceTextField;
    private JComboBox internetStatusComboBox;
    private JCheckBox blockPeriodCheckBox;
    private JDateTime startPeriodDateTime;
    private JDateTime endPeriodDateTime;
    private JCheckBox unlimitedModeCheckBox;
    private JLabel accountLabel;
    private JLabel balanceLabel;
    /**
     * Hidden text field in row 1 of the grid, spanning eleven columns; nothing in the shown code
     * reads or writes its text.
     */
    private JTextField textField1;
    private PermissionTextField externalIdTextField;
    private JLabel externalIdLabel;
    private JCheckBox autoInetEnableCheckBox;
    private JLabel autoInetEnableLabel;
    private JLabel unlimitedModeLabel;
    private JTextField accessCardTextField;
    private JButton createButton;

    /**
     * Builds the widget tree at once, so the fields are non-null after this constructor returns.
     */
    public UserAccountEditDialog() {
        $$$setupUI$$$();
    }

    /**
     * Keeps the item map through the superclass; the widgets are not built here but in getForm.
     */
    public UserAccountEditDialog(Map<String, Object> item) {
        super(item);
    }

    /**
     * Each call runs $$$setupUI$$$ again and replaces every component field with a new instance,
     * so listeners and values set on earlier instances are not carried over.
     */
    @Override
    public Component getForm() {
        $$$setupUI$$$();
        return contentPane;
    }

    @Override public String getItemName() {
        return "Account";
    }

    /**
     * Account ID and user ID taken from the item map; aid 0 marks a new account until saveInfo
     * replaces it with the ID returned by createAccount.
     */
    private int aid;
    private int uid;
    /**
     * The casts require the map to hold Integer values under "aid" and "uid"; a missing key gives
     * a NullPointerException on unboxing.
     */
    @Override protected void loadInfo() throws UrfaException {
        aid = (Integer)item.get("aid");
        uid = (Integer)item.get("uid");
        // Non-admins never see the unlimited, external ID and auto-enable controls, and
        // saveAccount does not send those values for them.
        if (!Utils.isAdmin()) {
            unlimitedModeCheckBox.setVisible(false);
            unlimitedModeLabel.setVisible(false);
            externalIdTextField.setVisible(false);
            externalIdLabel.setVisible(false);
            autoInetEnableCheckBox.setVisible(false);
            autoInetEnableLabel.setVisible(false);
        }
        // The two items must be added before initFields, because it selects by index from the
        // account's internet status: 0 selects Off and 1 selects On.
        internetStatusComboBox.addItem(resource.getString("Off"));
        internetStatusComboBox.addItem(resource.getString("On"));
        initFields();
        // All listeners are registered after initFields, so the selections initFields makes on
        // these widgets trigger none of them.
        blockPeriodCheckBox.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                changeBlockStatus();
            }
        });
        // Index 0 is "Not blocked", and a block period makes no sense without a block, so the
        // period checkbox is cleared and disabled; any other block type enables it again.
        blockedComboBox.addActionListener(new ActionListener(){
            @Override public void actionPerformed(ActionEvent e) {
                if (blockedComboBox.getSelectedIndex() == 0) {
                    blockPeriodCheckBox.setSelected(false);
                    blockPeriodCheckBox.setEnabled(false);
                } else {
                    blockPeriodCheckBox.setEnabled(true);
                }
            }
        });
        // Turning unlimited mode on needs a yes from a confirmation dialog, and a no clears the
        // checkbox again; turning it off asks nothing.
        unlimitedModeCheckBox.addActionListener(new ActionListener(){
            @Override public void actionPerformed(ActionEvent e) {
                boolean turnOn = unlimitedModeCheckBox.isSelected();
                if (turnOn) {
                    if (!Dialogs.showYesNoDialog(resource.getString("Unlimited warning"))) {
                        unlimitedModeCheckBox.setSelected(false);
                    }
                }
            }
        });
        // The button captures the aid field at the time of the click; initFields enables the
        // button only for an existing account whose card status is 0.
        createButton.addActionListener(new ActionListener(){
            @Override public void actionPerformed(ActionEvent e) {
                createAccessCard(aid);
            }
        });
    }

    /**
     * A new account is created first, and its settings are saved only if creation returned a
     * non-zero ID; if it returned 0, nothing further is sent.
     */
    @Override protected void saveInfo() throws UrfaException {
        if (aid == 0) {
            aid = createAccount();
            if (aid != 0) {
                saveAccount();
            }
        } else {
            saveAccount();
        }
    }

    /**
     * Throws IllegalArgumentException to reject the input, either after a failed number check or
     * when the user cancels a confirmation; the thrown message is empty.
     */
    @Override protected void checkInfo() throws IllegalArgumentException {
        checkDouble(vatRateTextField, "VAT rate");
        checkDouble(saleTaxRateTextField, "Sale tax rate");
        checkDouble(creditTextField, "Credit");
        // The range confirmations and the external ID check are skipped while the inherited
        // settingListeners flag is set; the numeric checks above always run.
        if (!settingListeners) {
            // A rate that is non-zero and outside 1..100 needs confirmation; for example, 0.5 or
            // 150 asks the user, while 0, 1, 18 and 100 pass silently. checkDouble has already run
            // on the text, so it is parsed here.
            if (Double.parseDouble(vatRateTextField.getText()) != 0 &&
                    (Double.parseDouble(vatRateTextField.getText()) < 1 || Double.parseDouble(vatRateTextField.getText()) > 100))
            {
                if (JOptionPane.showConfirmDialog(this,
                	resource.getString("Are you sure") + " \"" + resource.getString( "VAT rate" ) + "\" = " + vatRateTextField.getText() + "%?",
                    "Warning", JOptionPane.OK_CANCEL_OPTION ) != JOptionPane.OK_OPTION)
                {
                    throw new IllegalArgumentException("");
                }
            }
            if (Double.parseDouble(saleTaxRateTextField.getText()) != 0 &&
                    (Double.parseDouble(saleTaxRateTextField.getText()) < 1 || Double.parseDouble(saleTaxRateTextField.getText()) > 100))
            {
                if (JOptionPane.showConfirmDialog(this,
                	resource.getString("Are you sure") + " \"" + resource.getString( "Sale tax rate" ) + "\" = " + saleTaxRateTextField.getText() + "%?",
                    "Warning", JOptionPane.OK_CANCEL_OPTION ) != JOptionPane.OK_OPTION)
                {
                    throw new IllegalArgumentException("");
                }
            }
            // The uniqueness check runs only when the external ID differs from the value loaded;
            // for a new account the loaded value is "", so any non-empty ID is checked.
            if (!externalIdStart.equals(externalIdTextField.getText())) {
                try {
                    // The lookup runs only if the session has the permissions listed; without
                    // them, a changed ID passes unchecked.
                    if (UrfaManagerImpl.getInstance().isPermitted(new int[]{8248, 8250})) {
                        UrfaIsAccountExternalIdUsed func = new UrfaIsAccountExternalIdUsed(UrfaManagerImpl.getInstance());
                        func.setExternalId(externalIdTextField.getText());
                        func.call();
                        // A non-zero aid that is not this account means another account already
                        // owns the ID; the field turns light red, takes focus and the save is
                        // refused. An ID owned by this account passes.
                        if (func.getAid() != 0 && func.getAid()!=this.aid) {
                            log.log(1, resource.getString( "External account ID") + " - " + resource.getString( "already exists") );
                            externalIdTextField.requestFocus();
                            externalIdTextField.setBackground( new Color( 0xffcccc ) );
                            throw new IllegalArgumentException();
                        }
                    }
                } catch (UrfaException e) {
                    log.log(1, e);
                    throw new IllegalArgumentException();
                }
            }
        }
    }

    /**
     * Fills the block type list and then takes one of two paths: defaults for a new account, or
     * the current values of an existing one loaded from the server.
     */
    private void initFields() throws UrfaException {
        // The first two combo entries are fixed: index 0 carries block value 0 and index 1 carries
        // 0x100; a third entry is added only when a loaded account has some other non-zero block.
        blockedComboBox.addItem(new BlockTypeItem(0, Utils.getResource().getString("Not blocked")));
        blockedComboBox.addItem(new BlockTypeItem(0x100, Utils.getResource().getString("Administrative block")));
        // A new account has no ID or balance yet and cannot carry a block period, so these
        // controls start disabled.
        if (aid == 0) {
            blockPeriodCheckBox.setEnabled(false);
            balanceLabel.setEnabled(false);
            accountLabel.setEnabled(false);
            if (Utils.isAdmin()) {
                // Admins get the VAT default from a registry form; the loop stops at the first
                // entry whose description matches "Default vat rate", ignoring case.
                UrfaGetRegistryForm form = new UrfaGetRegistryForm(UrfaManagerImpl.getInstance());
                form.setGroupId(9);
                form.setObjectId(0);
                form.call();
                for (int i=0; i<form.getCount(); i++) {
                    if (form.getDescriptionArray1()[i].equalsIgnoreCase("Default vat rate")) {
                        try {
                            // The registry holds a fraction and the field shows percent; for
                            // example, "0.18" is shown as 18.0. A value that does not parse leaves
                            // the field at its "0.0" default and logs a warning.
                            vatRateTextField.setText("" + (Double.parseDouble(form.getValueArray2()[i][0])*100));
                        } catch (NumberFormatException e) {
                            log.log(2, "default_vat_rate format is incorrect");
                        }
                        break;
                    }
                }
            }
        } else {
            // Existing account: values loaded here fill the fields, and the loaded block state and
            // external ID are remembered for saveAccount and checkInfo.
            Account account = AccountFunctions.getAccount(aid);
            accountIdTextField.setText("" + account.getAccountId());
            internetStatusComboBox.setSelectedIndex(account.getIntStatus());
            int bState = account.getBlocked();
            prevBlockState = bState;
            // Block 0 selects "Not blocked". A value with bit 0x100 selects the administrative
            // entry even if other bits are set; 0x101, for example, selects index 1.
            if (bState == 0) {
                blockedComboBox.setSelectedIndex(0);
                blockPeriodCheckBox.setEnabled(false);
            } else {
                if ((bState & 0x100) != 0) {
                    blockedComboBox.setSelectedIndex(1);
                } else {
                    // Without 0x100, bit 0x001 adds a user block entry with value 1; any other
                    // non-zero value is added as is, so saving it unchanged sends the loaded value
                    // back. Either way the new entry is index 2.
                    if ((bState & 0x001) != 0) {
                        blockedComboBox.addItem(new BlockTypeItem(1, Utils.getResource().getString("User block")));
                        blockedComboBox.setSelectedIndex(2);
                    } else {
                        blockedComboBox.addItem(new BlockTypeItem(bState, Utils.getResource().getString("Yes (non admin block)")));
                        blockedComboBox.setSelectedIndex(2);
                    }
                }
            }
            // Rates are stored as fractions and shown as percent, truncated to two decimals: 0.18
            // gives 1800 after scaling, and 1800 / 100.0 gives 18.0. saveAccount divides by 100
            // again.
            vatRateTextField.setText("" + ((long)((account.getVatRate()*10000))/100.0));
            // Credit and balance are truncated, not rounded, to three decimals: 12.34567 times
            // 1000 is 12345.67, which the cast to long truncates to 12345, and 12345 / 1000.0
            // gives 12.345.
            creditTextField.setText("" + ((long)((account.getCredit()*1000))/1000.0));
            saleTaxRateTextField.setText("" + ((long)((account.getSaleTaxRate()*10000))/100.0));
            balanceTextField.setText("" + ((long)((account.getBalance()*1000))/1000.0));

            // Only admins load unlimited mode, auto-enable and external ID, and only admins use
            // the non-dealer requirement payment call; dealers use the dealer variant in the else
            // branch.
            if (Utils.isAdmin()) {
                if (account.getUnlimited() == 1) {
                    unlimitedModeCheckBox.setSelected(true);
                }
                if (account.getAutoEnableInet() != 0) {
                    autoInetEnableCheckBox.setSelected(true);
                }

                // set external_id
                externalIdTextField.setText(account.getExternalId());
                // Baseline for checkInfo: an external ID equal to this value is not checked
                // against other accounts.
                externalIdStart = account.getExternalId();

                // The card status is fetched only if the session holds the listed permission. A
                // positive status is shown as the card number, 0 enables the Create button, and a
                // negative value leaves both unchanged.
                if (UrfaManagerImpl.getInstance().isPermitted(new int[]{17674})) {
                    UrfaGetAccessCardStatus gacs = new UrfaGetAccessCardStatus(UrfaManagerImpl.getInstance());
                    gacs.setAccountId(aid);
                    gacs.call();
                    if (gacs.getStatus() > 0) {
                	    accessCardTextField.setText(new Integer(gacs.getStatus()).toString());
                    } else if (gacs.getStatus() == 0) {
                	    createButton.setEnabled(true);
                    }
                }
                // The result of the requirement payment call is shown as plain text in a read-only
                // field.
                UrfaGetRequirementPayment grp = new UrfaGetRequirementPayment( UrfaManagerImpl.getInstance() );
                grp.setAccountId( account.getAccountId() );
                grp.call();
                requirementPaymentTextField.setText( "" + grp.getResult() );
            } else {
                UrfaDealerGetRequirementPayment grp = new UrfaDealerGetRequirementPayment( UrfaManagerImpl.getInstance() );
                grp.setAccountId( account.getAccountId() );
                grp.call();
                requirementPaymentTextField.setText( "" + grp.getResult() );
            }
        }
    }

    /**
     * Returns the ID of the account added for this dialog's user; saveInfo treats 0 as a failed
     * creation.
     */
    private int createAccount() throws UrfaException {
        return AccountFunctions.addAccount(uid);
    }

    /**
     * Builds a new Account from the widgets and sends it with editAccount; fields not set here are
     * left as a new Account holds them.
     */
    private void saveAccount() throws UrfaException {
        Account account = new Account();
        account.setAccountId(aid);
        // The block value comes from the selected BlockTypeItem, not from its index, so the extra
        // third entry sends its own loaded value.
        int bType = ((BlockTypeItem)blockedComboBox.getSelectedItem()).typeVal;
        // When the selected block equals the one loaded, bit 0x2000 is added: an account loaded
        // with 0x100 and left alone sends 0x2100. For a new account prevBlockState is -1, which no
        // item value equals, so the bit is never added.
        if (prevBlockState == bType) {
            bType |= 0x2000;
        }
        account.setBlocked(bType);
        // Dates are sent only when a block period is checked, as seconds since the epoch cast to
        // int; 1,500,000,000,000 ms becomes 1,500,000,000 s.
        if (blockPeriodCheckBox.isSelected()) {
            account.setStartDate((int)(startPeriodDateTime.getDate().getTime()/1000));
            account.setEndDate((int)(endPeriodDateTime.getDate().getTime()/1000));
        }
        account.setCredit(Double.parseDouble(creditTextField.getText()));
        account.setIntStatus(internetStatusComboBox.getSelectedIndex());
        // The percent values go back to fractions, matching the ×100 applied when loading: 18
        // becomes 0.18.
        account.setSaleTaxRate(Double.parseDouble(saleTaxRateTextField.getText()) / 100);
        account.setVatRate(Double.parseDouble(vatRateTextField.getText()) / 100);
        // Admin-only values are sent only for admins, matching the controls hidden in loadInfo for
        // other users.
        if (Utils.isAdmin()) {
            account.setUnlimited(unlimitedModeCheckBox.isSelected() ? 1 : 0);
            account.setAutoEnableInet(autoInetEnableCheckBox.isSelected() ? 1 : 0);
            account.setExternalId(externalIdTextField.getText());
        }
        AccountFunctions.editAccount(account);
    }

    /**
     * Block value loaded by initFields; it stays -1 for a new account.
     */
    private int prevBlockState = -1;
    /**
     * External ID as loaded; "" until initFields loads an admin's existing account.
     */
    private String externalIdStart = "";
    /**
     * Read-only field showing the requirement payment; it is created in $$$setupUI$$$ like the
     * other widgets.
     */
    private JTextField requirementPaymentTextField;


    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Must run first: it creates the date pickers and the permission field that are added to
        // the grid further down, which would otherwise add null components.
        createUIComponents();
        // Every label text comes from the same localization bundle, and empty JPanels placed in
        // spare grid cells act as spacers between rows and columns.
        contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout(0, 0));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridBagLayout());
        contentPane.add(panel1, BorderLayout.CENTER);
        accountIdTextField = new JTextField();
        accountIdTextField.setEditable(false);
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(accountIdTextField, gbc);
        final JLabel label1 = new JLabel();
        // Each label text passes through $$$loadLabelText$$$, so an '&' in a bundle string marks
        // the mnemonic and is not displayed.
        $$$loadLabelText$$$(label1, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Block type"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.gridwidth = 2;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(label1, gbc);
        accountLabel = new JLabel();
        $$$loadLabelText$$$(accountLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Account"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(accountLabel, gbc);
        blockedComboBox = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 10;
        gbc.gridwidth = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(blockedComboBox, gbc);
        creditTextField = new JTextField();
        creditTextField.setText("0.0");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(creditTextField, gbc);
        final JLabel label2 = new JLabel();
        $$$loadLabelText$$$(label2, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Credit"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(label2, gbc);
        balanceLabel = new JLabel();
        $$$loadLabelText$$$(balanceLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Ballance"));
        gbc = new GridBagConstraints();
        gbc.gridx = 9;
        gbc.gridy = 2;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(balanceLabel, gbc);
        balanceTextField = new JTextField();
        balanceTextField.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 11;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(balanceTextField, gbc);
        // Built hidden but still added to the grid, where it reserves row 1.
        textField1 = new JTextField();
        textField1.setVisible(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 11;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(textField1, gbc);
        final JLabel label3 = new JLabel();
        $$$loadLabelText$$$(label3, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Block period"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 12;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(label3, gbc);
        // The date pickers already exist from createUIComponents; they go into row 12, beside the
        // block period checkbox.
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 12;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(startPeriodDateTime, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 11;
        gbc.gridy = 12;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(endPeriodDateTime, gbc);
        blockPeriodCheckBox = new JCheckBox();
        blockPeriodCheckBox.setText("");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 12;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        panel1.add(blockPeriodCheckBox, gbc);
        final JLabel label4 = new JLabel();
        $$$loadLabelText$$$(label4, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("VAT rate"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(label4, gbc);
        vatRateTextField = new JTextField();
        vatRateTextField.setText("0.0");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 4;
        gbc.gridwidth = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(vatRateTextField, gbc);
        final JLabel label5 = new JLabel();
        $$$loadLabelText$$$(label5, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Sale tax rate"));
        gbc = new GridBagConstraints();
        gbc.gridx = 9;
        gbc.gridy = 4;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(label5, gbc);
        final JLabel label6 = new JLabel();
        label6.setText("%");
        gbc = new GridBagConstraints();
        gbc.gridx = 7;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(label6, gbc);
        saleTaxRateTextField = new JTextField();
        saleTaxRateTextField.setText("0.0");
        gbc = new GridBagConstraints();
        gbc.gridx = 11;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(saleTaxRateTextField, gbc);
        final JLabel label7 = new JLabel();
        label7.setText("%");
        gbc = new GridBagConstraints();
        gbc.gridx = 13;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        panel1.add(label7, gbc);
        // Fixed-position empty panels act as spacers in columns 2, 8 and 10 of row 0.
        final JPanel panel2 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(panel2, gbc);
        final JPanel panel3 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel1.add(panel3, gbc);
        final JPanel panel4 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel1.add(panel4, gbc);
        final JPanel panel5 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 11;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel1.add(panel5, gbc);
        final JPanel panel6 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 8;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(panel6, gbc);
        final JPanel panel7 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 10;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(panel7, gbc);
        unlimitedModeLabel = new JLabel();
        $$$loadLabelText$$$(unlimitedModeLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Unlimited account"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 14;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(unlimitedModeLabel, gbc);
        unlimitedModeCheckBox = new JCheckBox();
        unlimitedModeCheckBox.setText("");
        unlimitedModeCheckBox.setToolTipText(ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Unlimited mode hint"));
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 14;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        panel1.add(unlimitedModeCheckBox, gbc);
        final JPanel panel8 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 9;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel1.add(panel8, gbc);
        final JPanel panel9 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 13;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel1.add(panel9, gbc);
        final JPanel panel10 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 12;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(panel10, gbc);
        internetStatusComboBox = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 8;
        gbc.gridwidth = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(internetStatusComboBox, gbc);
        final JLabel label8 = new JLabel();
        $$$loadLabelText$$$(label8, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Internet status"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 8;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(label8, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 11;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The permission-aware field was built in createUIComponents with its own permission list;
        // here it is only placed in the grid.
        panel1.add(externalIdTextField, gbc);
        externalIdLabel = new JLabel();
        $$$loadLabelText$$$(externalIdLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("External account ID"));
        gbc = new GridBagConstraints();
        gbc.gridx = 9;
        gbc.gridy = 0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(externalIdLabel, gbc);
        autoInetEnableLabel = new JLabel();
        $$$loadLabelText$$$(autoInetEnableLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Auto enable inet"));
        gbc = new GridBagConstraints();
        gbc.gridx = 9;
        gbc.gridy = 8;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(autoInetEnableLabel, gbc);
        autoInetEnableCheckBox = new JCheckBox();
        autoInetEnableCheckBox.setText("");
        gbc = new GridBagConstraints();
        gbc.gridx = 11;
        gbc.gridy = 8;
        gbc.anchor = GridBagConstraints.WEST;
        panel1.add(autoInetEnableCheckBox, gbc);
        final JPanel panel11 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel1.add(panel11, gbc);
        final JPanel panel12 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel1.add(panel12, gbc);
        final JLabel label9 = new JLabel();
        $$$loadLabelText$$$(label9, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("IPTV access card"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(label9, gbc);
        // Nested grid that holds the access card field, a spacer and the Create button on one
        // line.
        final JPanel panel13 = new JPanel();
        panel13.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 6;
        gbc.gridwidth = 4;
        gbc.fill = GridBagConstraints.BOTH;
        panel1.add(panel13, gbc);
        accessCardTextField = new JTextField();
        accessCardTextField.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel13.add(accessCardTextField, gbc);
        final JPanel panel14 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel13.add(panel14, gbc);
        createButton = new JButton();
        // Starts disabled; initFields enables it only when an admin loads an account whose card
        // status is 0.
        createButton.setEnabled(false);
        $$$loadButtonText$$$(createButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Create"));
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel13.add(createButton, gbc);
        final JLabel label10 = new JLabel();
        $$$loadLabelText$$$(label10, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Requirement payment"));
        gbc = new GridBagConstraints();
        gbc.gridx = 9;
        gbc.gridy = 6;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(label10, gbc);
        requirementPaymentTextField = new JTextField();
        requirementPaymentTextField.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 11;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(requirementPaymentTextField, gbc);
        // Links each label to its field, so a label's mnemonic moves focus to that field.
        label1.setLabelFor(blockedComboBox);
        accountLabel.setLabelFor(accountIdTextField);
        label2.setLabelFor(creditTextField);
        balanceLabel.setLabelFor(balanceTextField);
        label4.setLabelFor(vatRateTextField);
        label5.setLabelFor(saleTaxRateTextField);
        label8.setLabelFor(internetStatusComboBox);
        label10.setLabelFor(requirementPaymentTextField);
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
        // Parses mnemonic markup: the first '&' followed by another character marks that
        // character, "&&" gives a literal '&', and a trailing '&' is dropped. For example, "Sa&ve"
        // shows "Save" with mnemonic 'v' at index 2, and "A&&B" shows "A&B" with no mnemonic.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        // Same parsing as $$$loadLabelText$$$, but it sets the button's mnemonic with setMnemonic,
        // so the key press activates the button.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    @Override
    public JComponent $$$getRootComponent$$$() {
        // Returns the panel built by the last $$$setupUI$$$ run; it is null if that method has not
        // run yet.
        return contentPane;
    }

    /**
     * Combo box entry that pairs the block value sent on save with the text shown in the list.
     */
    private class BlockTypeItem {
        public int typeVal;
        public String typeString;

        public BlockTypeItem(int typeVal, String typeString) {
            this.typeVal = typeVal;
            this.typeString = typeString;
        }

        /**
         * JComboBox shows an item through toString, so the list displays the localized text.
         */
        @Override public String toString() {
            return typeString;
        }
    }

    /**
     * Enables both date pickers exactly when the block period checkbox is selected, since the
     * dates are sent only then.
     */
    private void changeBlockStatus() {
        if (blockPeriodCheckBox.isSelected()) {
            startPeriodDateTime.setEnabled(true);
            endPeriodDateTime.setEnabled(true);
        } else {
            startPeriodDateTime.setEnabled(false);
            endPeriodDateTime.setEnabled(false);
        }
    }

    /**
     * Custom components created before the layout code places them; both pickers start disabled
     * until a block period is checked.
     */
    private void createUIComponents() {
        startPeriodDateTime = new JDateTime();
        // The start picker defaults to the current time given by TZ.getCoreTime(), and the end
        // picker gets a fixed default value.
        startPeriodDateTime.setDate(TZ.getCoreTime());
        startPeriodDateTime.setEnabled(false);
        endPeriodDateTime = new JDateTime();
        endPeriodDateTime.setDate(new Date(2000000000000L));
        endPeriodDateTime.setEnabled(false);
        // The permission codes here differ from those checked in checkInfo; the field's own
        // behavior depends on PermissionTextField.
        externalIdTextField = new PermissionTextField(new int[]{8249, 8248});
    }
    
	/**
	 * Asks the server to create a card for the account, then polls its status on a background
	 * thread. If the create call throws, the stack trace is printed and the result is still read
	 * and checked.
	 */
	private void createAccessCard(final Integer accountId) {
	UrfaCreateAccessCard func = new UrfaCreateAccessCard(UrfaManagerImpl.getInstance());
	func.setAccountId(accountId);
	try {
	    func.call();
	} catch (UrfaException e) {
	    e.printStackTrace();
	}
	// A result of 0 means creation failed: the failure is logged and no polling starts.
	if (func.getResult() == 0) {
	    log.log(1, resource.getString("Failed to create IPTV access card"));
	    return;
	}
	//get access card status
	new Thread() {
	    // While polling, the button is disabled and shows a refresh icon.
	    public void run() {
		createButton.setEnabled(false);
		createButton.setIcon(new ImageIcon(this.getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/refresh16.png")));
		// Polls up to 10 times with 500 ms between tries, so about five seconds in all; it stops
		// at the first positive status, which is shown as the card number.
		for (int i = 0; i < 10; i++) {
		    try {
			Thread.sleep(500);
		    } catch (InterruptedException e) {}
		    UrfaGetAccessCardStatus gacs = new UrfaGetAccessCardStatus(UrfaManagerImpl.getInstance());
		    gacs.setAccountId(accountId);
		    try {
			gacs.call();
		    } catch (UrfaException e1) {
			// A failed status call ends polling at once rather than retrying.
			break;
		    }
		    if (gacs.getStatus() > 0) {
			accessCardTextField.setText(new Integer(gacs.getStatus()).toString());
			break;
		    }
		}
		createButton.setIcon(null);
		// Once polling ends, the icon is removed, and the button is enabled again only if no card
		// number was shown, so the user can try again.
		if (accessCardTextField.getText().isEmpty()) {
		    createButton.setEnabled(true);
		}
	    }
	}.start();
	}
}
