package biz.evtaro.utmtray.gui.main.ff;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetAccountsNew;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5SetFundsFlow;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.dialog.DialogModel;
import biz.evtaro.utmutils.utils.Resolve;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Moves money from one of the user's accounts to another of them.
 */
public class FFDialog extends DialogModel {
    private JPanel mainPanel;
    private JTextField fromTextField;
    private JTextField balanceTextField;
    private JComboBox toComboBox;
    private JTextField amountTextField;
    private double balance;

    /**
     * @param item "id" holds the account the money leaves
     */
    public FFDialog(Map<String, Object> item) {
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
        fromTextField = (JTextField) addRow("From account", new JTextField(12), 0);
        balanceTextField = (JTextField) addRow("Balance", new JTextField(), 1);
        fromTextField.setEditable(false);
        balanceTextField.setEditable(false);
        toComboBox = (JComboBox) addRow("To account", new JComboBox(), 2);
        amountTextField = (JTextField) addRow("Amount", new JTextField(), 3);
        return mainPanel;
    }

    private JComponent addRow(String label, JComponent component, int row) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.WEST;
        mainPanel.add(new JLabel(resource.getString(label)), gbc);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(component, gbc);
        return component;
    }

    /**
     * Returns the dialog title key
     *
     * @return the dialog title key
     */
    @Override
    public String getItemName() {
        return "Funds transfer";
    }

    /**
     * Reads the user's accounts: the source's balance and the possible targets.
     *
     * @throws UrfaException if the accounts cannot be read
     */
    @Override
    protected void loadInfo() throws UrfaException {
        int from = (Integer) item.get("id");
        UrfaUser5GetAccountsNew accounts = new UrfaUser5GetAccountsNew(UrfaManagerImpl.getInstance());
        accounts.call();
        for (int i = 0; i < accounts.getAccountsSize(); i++) {
            if (accounts.getAccountId1()[i] == from) {
                balance = accounts.getBalance1()[i];
            } else {
                toComboBox.addItem(accounts.getAccountId1()[i]);
            }
        }
        fromTextField.setText("" + from);
        balanceTextField.setText("" + Resolve.do_round(2, balance));
    }

    /**
     * Moves the money; a result other than 0 is the server's refusal.
     *
     * @throws UrfaException if the call fails or the server refuses
     */
    @Override
    protected void saveInfo() throws UrfaException {
        UrfaUser5SetFundsFlow fundsFlow = new UrfaUser5SetFundsFlow(UrfaManagerImpl.getInstance());
        fundsFlow.setAccountIdFrom((Integer) item.get("id"));
        fundsFlow.setAccountIdTo((Integer) toComboBox.getSelectedItem());
        fundsFlow.setAmount(Double.parseDouble(amountTextField.getText()));
        fundsFlow.call();
        if (fundsFlow.getResult() != 0) {
            throw new UrfaException(resource.getString("Refused by server") + ": " + fundsFlow.getResult());
        }
    }

    /**
     * A target must be chosen, and the amount must be above 0 and not above the balance.
     */
    @Override
    protected void checkInfo() throws IllegalArgumentException {
        checkDouble(amountTextField, "Amount");
        if (!settingListeners) {
            double amount = Double.parseDouble(amountTextField.getText());
            if (toComboBox.getSelectedItem() == null || amount <= 0 || amount > balance) {
                log.log(1, resource.getString("Amount") + " " + resource.getString("field is invalid"));
                throw new IllegalArgumentException(resource.getString("Amount"));
            }
        }
    }
}
