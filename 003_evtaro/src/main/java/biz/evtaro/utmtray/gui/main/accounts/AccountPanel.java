/*
 * Lays out one account as a bordered grid: six read-only text fields with localized labels in rows
 * 0 to 5 on the left, and four action buttons in column 2, rows 0 to 3. Callers fill the fields
 * through the setters, switch three of the buttons on or off, and attach their own actions through
 * the getters, since the panel adds no listeners itself. The constructor builds everything at
 * once, so every setter and getter works straight after construction.
 */
package biz.evtaro.utmtray.gui.main.accounts;

import biz.evtaro.utmtray.gui.localization.ResourceBundleWrapper;
import biz.evtaro.utmutils.control.Utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel of one account on the accounts tab: read-only account data and the buttons for the
 * account's actions.
 */
public class AccountPanel {
    /**
     * Labels and button texts are looked up through this wrapper once, at construction, so a later
     * language change does not relabel an existing panel.
     */
    private ResourceBundleWrapper resource = Utils.getResourceWrapper();
    private JPanel mainPanel;
    private JTextField accountIDTextField;
    private JTextField balanceTextField;
    private JTextField creditTextField;
    private JTextField blockTypeTextField;
    private JTextField internetStatusTextField;
    private JTextField VATRateTextField;
    private JButton changeButton;
    private JButton promisedPaymentButton;
    private JButton selfBlockingButton;
    private JButton internalTransferButton;

    /**
     * Builds the panel with empty fields.
     */
    public AccountPanel() {
        // mainPanel must exist before the addField and addButton calls, because both add straight
        // to it.
        mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEtchedBorder());
        accountIDTextField = addField("Account ID", 0);
        balanceTextField = addField("Balance", 1);
        creditTextField = addField("Credit", 2);
        blockTypeTextField = addField("Block", 3);
        internetStatusTextField = addField("Internet", 4);
        VATRateTextField = addField("VAT rate", 5);
        changeButton = addButton("Internet on/off", 0);
        promisedPaymentButton = addButton("Promised payment", 1);
        selfBlockingButton = addButton("Voluntary blocking", 2);
        internalTransferButton = addButton("Funds transfer", 3);
    }

    /**
     * Puts the localized label in grid column 0 and the read-only field in column 1 of the given
     * row. The field alone gets weightx 1 and horizontal fill, so it takes any spare width.
     */
    private JTextField addField(String label, int row) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.WEST;
        mainPanel.add(new JLabel(resource.getString(label)), gbc);
        JTextField field = new JTextField();
        field.setEditable(false);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(field, gbc);
        return field;
    }

    /**
     * Buttons sit in grid column 2 beside the field rows. Horizontal fill gives them all the
     * column's width, so they line up at the same size. They get no weight, so the field column
     * keeps the spare space.
     */
    private JButton addButton(String label, int row) {
        JButton button = new JButton(resource.getString(label));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.gridx = 2;
        gbc.gridy = row;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(button, gbc);
        return button;
    }

    /**
     * @return the panel to put on the tab
     */
    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Each setter shows the text exactly as given; no formatting or rounding is done here.
     */
    public void setAccountIDTextField(String text) {
        accountIDTextField.setText(text);
    }

    public void setBalanceTextField(String text) {
        balanceTextField.setText(text);
    }

    public void setCreditTextField(String text) {
        creditTextField.setText(text);
    }

    public void setBlockTypeTextField(String text) {
        blockTypeTextField.setText(text);
    }

    public void setInternetStatusTextField(String text) {
        internetStatusTextField.setText(text);
    }

    public void setVATRateTextField(String text) {
        VATRateTextField.setText(text);
    }

    /**
     * @param enabled whether the user may take a promised payment on this account
     */
    public void setPromisedPayment(boolean enabled) {
        // Only the enabled state changes; the Internet on/off button has no such setter here and
        // keeps the default enabled state.
        promisedPaymentButton.setEnabled(enabled);
    }

    /**
     * @param enabled whether the user may block this account voluntarily
     */
    public void setSelfBlockingButton(boolean enabled) {
        selfBlockingButton.setEnabled(enabled);
    }

    /**
     * @param enabled whether the user may move money from this account to another
     */
    public void setInternalTransferButton(boolean enabled) {
        internalTransferButton.setEnabled(enabled);
    }

    /**
     * @return the button that turns the account's Internet on or off
     */
    public JButton getChangeButton() {
        // The panel attaches no listener to this or the other buttons; the owner of the panel adds
        // the actions.
        return changeButton;
    }

    public JButton getPromisedPaymentButton() {
        return promisedPaymentButton;
    }

    public JButton getSelfBlockingButton() {
        return selfBlockingButton;
    }

    public JButton getInternalTransferButton() {
        return internalTransferButton;
    }
}
