/*
 * Offers the user a promised payment on one account. loadInfo reads the server's conditions into
 * read-only fields and fills in the amount with the maximum. checkInfo checks the entered amount
 * against that maximum, and saveInfo submits it, turning a nonzero server result into an error.
 * The res and maxAmount fields carry state from loadInfo to checkInfo, so the check relies on
 * loadInfo having run first. When res is -1 the form is locked and the amount is not checked.
 */
package biz.evtaro.utmtray.gui.main.pp;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetPromisedPayment;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5SetPromisedPayment;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.dialog.DialogModel;
import biz.evtaro.utmutils.utils.Resolve;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Promised payment on an account: shows the conditions the server sets and takes the amount
 * the user asks for.
 */
public class PrepaidPayments extends DialogModel {
    private JPanel mainPanel;
    private JLabel statusLabel;
    private JTextField balanceTextField;
    private JTextField maxAmountTextField;
    private JTextField durationTextField;
    private JTextField costTextField;
    private JTextField minBalanceTextField;
    private JTextField freeBalanceTextField;
    private JTextField lastPaymentTextField;
    private JTextField amountTextField;
    /**
     * Result code from the last read of the conditions: -1 means no promised payment is available,
     * 1 selects the restrictions text, and any other value selects the "none set" text.
     */
    private int res;
    /**
     * Upper limit for the amount; when it is 0 or less, checkInfo applies no upper limit.
     */
    private double maxAmount;

    /**
     * @param item "id" holds the account id
     */
    public PrepaidPayments(Map<String, Object> item) {
        super(item);
    }

    /**
     * Returns the form
     *
     * @return the form
     */
    @Override
    public Component getForm() {
        mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // The status label spans both columns above the field rows, which addField places at rows
        // 1 to 8.
        gbc.gridwidth = 2;
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.anchor = GridBagConstraints.WEST;
        statusLabel = new JLabel(" ");
        mainPanel.add(statusLabel, gbc);
        balanceTextField = addField("Balance", 1, false);
        maxAmountTextField = addField("Maximum amount", 2, false);
        durationTextField = addField("Duration, days", 3, false);
        costTextField = addField("Cost", 4, false);
        minBalanceTextField = addField("Min balance", 5, false);
        freeBalanceTextField = addField("Free balance", 6, false);
        lastPaymentTextField = addField("Last promised payment", 7, false);
        amountTextField = addField("Amount", 8, true);
        return mainPanel;
    }

    /**
     * Puts the translated label in column 0 and a 12-column field in column 1 of the given row;
     * mainPanel must already exist.
     */
    private JTextField addField(String label, int row, boolean editable) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.WEST;
        mainPanel.add(new JLabel(resource.getString(label)), gbc);
        JTextField field = new JTextField(12);
        field.setEditable(editable);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(field, gbc);
        return field;
    }

    /**
     * Returns the dialog title key
     *
     * @return the dialog title key
     */
    @Override
    public String getItemName() {
        return "Promised payment";
    }

    /**
     * Reads the account's promised payment conditions.
     *
     * @throws UrfaException if the conditions cannot be read
     */
    @Override
    protected void loadInfo() throws UrfaException {
        UrfaUser5GetPromisedPayment promisedPayment = new UrfaUser5GetPromisedPayment(UrfaManagerImpl.getInstance());
        // The row must hold an Integer under "id"; this cast fails with a ClassCastException on
        // any other type.
        promisedPayment.setAccountId((Integer) item.get("id"));
        promisedPayment.call();
        res = promisedPayment.getRes();
        // When no payment is available, the form is locked and the other fields stay empty,
        // because the method returns before they are filled.
        if (res == -1) {
            statusLabel.setText(resource.getString("No more promised payments available"));
            amountTextField.setEditable(false);
            buttonOK.setEnabled(false);
            return;
        }
        statusLabel.setText(resource.getString(res == 1 ? "Promised payment restrictions" : "No promised payment is set"));
        maxAmount = promisedPayment.getAmount();
        balanceTextField.setText("" + Resolve.do_round(2, promisedPayment.getBalance()));
        maxAmountTextField.setText("" + Resolve.do_round(2, maxAmount));
        durationTextField.setText("" + promisedPayment.getDuration());
        costTextField.setText("" + Resolve.do_round(2, promisedPayment.getCost()));
        // The minimum balance is shown only when its use flag is 1; otherwise the field shows "-".
        // The free balance on the next line follows the same rule.
        minBalanceTextField.setText(promisedPayment.getUseMinBalance() == 1 ? "" + Resolve.do_round(2, promisedPayment.getMinBalance()) : "-");
        freeBalanceTextField.setText(promisedPayment.getUseFreeBalance() == 1 ? "" + Resolve.do_round(2, promisedPayment.getFreeBalance()) : "-");
        // A date of 0 means no earlier payment. Otherwise the seconds are multiplied by 1000 for
        // Date, so 1000 seconds becomes 1,000,000 milliseconds.
        lastPaymentTextField.setText(promisedPayment.getLastPaymentDate() == 0 ? "-" : "" + new Date(promisedPayment.getLastPaymentDate() * 1000L));
        // The amount starts at the rounded maximum, so accepting it without a change asks for the
        // full amount.
        amountTextField.setText("" + Resolve.do_round(2, maxAmount));
    }

    /**
     * Takes the promised payment; a result other than 0 is the server's refusal.
     *
     * @throws UrfaException if the call fails or the server refuses
     */
    @Override
    protected void saveInfo() throws UrfaException {
        UrfaUser5SetPromisedPayment setPromisedPayment = new UrfaUser5SetPromisedPayment(UrfaManagerImpl.getInstance());
        setPromisedPayment.setAccountId((Integer) item.get("id"));
        // The field text is parsed as it stands, with no comma replacement, so the value sent is
        // exactly what Double.parseDouble reads.
        setPromisedPayment.setValue(Double.parseDouble(amountTextField.getText()));
        setPromisedPayment.call();
        // Any nonzero result is reported as a refusal, with the numeric code added to the message.
        if (setPromisedPayment.getResult() != 0) {
            throw new UrfaException(resource.getString("Refused by server") + ": " + setPromisedPayment.getResult());
        }
    }

    /**
     * The amount must be a number above 0 and not above the maximum amount.
     */
    @Override
    protected void checkInfo() throws IllegalArgumentException {
        // When the form is locked there is no amount to check.
        if (res == -1) {
            return;
        }
        checkDouble(amountTextField, "Amount");
        // While the inherited settingListeners flag is set, only the numeric format is checked and
        // the range check is skipped.
        if (!settingListeners) {
            double amount = Double.parseDouble(amountTextField.getText());
            // With maxAmount 500, the amounts 0 and 600 are rejected and 300 is accepted; with
            // maxAmount 0, any positive amount passes.
            if (amount <= 0 || (maxAmount > 0 && amount > maxAmount)) {
                log.log(1, resource.getString("Amount") + " " + resource.getString("field is invalid"));
                throw new IllegalArgumentException(resource.getString("Amount"));
            }
        }
    }
}
