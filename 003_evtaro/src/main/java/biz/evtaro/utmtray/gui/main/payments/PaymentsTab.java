/*
 * Shows the provider's bank details and the user's payer data read from the server, and turns
 * them, with an amount the user types, into a printable HTML payment order. The constructor builds
 * the grid of fields and wires the print button. refreshTab fills the read-only fields from one
 * server call. print reads those same fields back, so the order carries whatever the last refresh
 * loaded, and hands the page to a print dialog. The amount field is the only one the user can
 * edit.
 */
package biz.evtaro.utmtray.gui.main.payments;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetInvoiceDataNew;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.dialog.PrintDialog;
import biz.evtaro.utmtray.gui.model.tab.TabPanel;
import biz.evtaro.utmutils.utils.dialogs.Dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Payment tab: the provider's bank details for paying into the user's account, and a bank
 * payment form for the amount the user enters, ready to print.
 */
public class PaymentsTab extends TabPanel {
    private JPanel mainPanel;
    private JPanel fieldsPanel;
    private JTextField receiverTextField;
    private JTextField innTextField;
    private JTextField kppTextField;
    private JTextField bankAccountTextField;
    private JTextField bankNameTextField;
    private JTextField bankCityTextField;
    private JTextField bankBicTextField;
    private JTextField bankKsTextField;
    private JTextField payerTextField;
    private JTextField addressTextField;
    private JTextField accountTextField;
    private JTextField amountTextField;
    private JButton printButton;

    public PaymentsTab() {
        // The fields and printButton are created here, so this call must come before the listener
        // is attached; otherwise printButton is still null.
        $$$setupUI$$$();
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                print();
            }
        });
    }

    @Override
    public String getTabName() {
        return "Payment";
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
     * Reads the payment details of the user.
     *
     * @throws UrfaException if they cannot be read
     */
    @Override
    protected void refreshTab() throws UrfaException {
        // Each refresh makes a new server call, and the fields are set only after it returns; if
        // the call throws, the previous values stay in the fields.
        UrfaUser5GetInvoiceDataNew data = new UrfaUser5GetInvoiceDataNew(UrfaManagerImpl.getInstance());
        data.call();
        receiverTextField.setText(data.getPaymentRecv());
        innTextField.setText(data.getInn());
        kppTextField.setText(data.getKpp());
        bankAccountTextField.setText(data.getBankAccount());
        bankNameTextField.setText(data.getBankName());
        bankCityTextField.setText(data.getBankCity());
        bankBicTextField.setText(data.getBankBic());
        bankKsTextField.setText(data.getBankKs());
        payerTextField.setText(data.getFullName());
        // The actual address is preferred, and the juridical one is used only when the actual one
        // is an empty string.
        addressTextField.setText(data.getActualAddress().isEmpty() ? data.getJuridicalAddress() : data.getActualAddress());
        // The string concatenation turns the numeric account into text, and the purpose line of
        // the printed order later reads that text back.
        accountTextField.setText("" + data.getBasicAccount());
    }

    /**
     * Shows the payment form for the entered amount in the print dialog.
     */
    private void print() {
        double amount;
        try {
            // The comma is swapped for a dot so that both "1500,50" and "1500.50" parse as 1500.5.
            amount = Double.parseDouble(amountTextField.getText().replace(',', '.'));
        } catch (NumberFormatException e) {
            // -1 marks unparsable text, so the single check below rejects it together with zero
            // and negative amounts.
            amount = -1;
        }
        if (amount <= 0) {
            Dialogs.showErrorDialog(resource.getString("Amount") + " " + resource.getString("field is invalid"));
            return;
        }
        // Every label is a resource key that is translated and then escaped, so translated text
        // containing &, < or > cannot break the HTML table.
        StringBuilder html = new StringBuilder("<html><body><h3>" + escape(resource.getString("Payment order")) + "</h3><table border=1 cellspacing=0 cellpadding=4>");
        row(html, "Payment receiver", receiverTextField);
        row(html, "INN", innTextField);
        row(html, "KPP", kppTextField);
        row(html, "Bank account", bankAccountTextField);
        row(html, "Bank name", bankNameTextField);
        row(html, "Bank city", bankCityTextField);
        row(html, "Bank bik", bankBicTextField);
        row(html, "Bank kschet", bankKsTextField);
        row(html, "Payer", payerTextField);
        row(html, "Address", addressTextField);
        // The purpose text is the translated phrase followed by the account number, for example
        // account 1234 gives "… account 1234" after translation.
        html.append("<tr><td>").append(escape(resource.getString("Purpose of payment"))).append("</td><td>")
                .append(escape(resource.getString("Payment for services, account") + " " + accountTextField.getText())).append("</td></tr>");
        html.append("<tr><td>").append(escape(resource.getString("Amount"))).append("</td><td>")
                .append(String.format("%.2f", amount)).append("</td></tr>");
        html.append("</table><p>").append(escape(resource.getString("Signature"))).append(" ____________</p></body></html>");
        PrintDialog pd = new PrintDialog(false, null);
        pd.addPage(html.toString());
        pd.setVisible(true);
    }

    /**
     * Appends one two-cell table row: the translated and escaped label, then the field's current
     * text, also escaped.
     */
    private void row(StringBuilder html, String label, JTextField field) {
        html.append("<tr><td>").append(escape(resource.getString(label))).append("</td><td>")
                .append(escape(field.getText())).append("</td></tr>");
    }

    private static String escape(String text) {
        // The & is replaced first so that the entities added by the later replacements are not
        // escaped a second time; for example "A<B&C" becomes "A&lt;B&amp;C". Only these three
        // characters are changed.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    protected Component getMainPanel() {
        return mainPanel;
    }

    /**
     * Places the translated label in column 0 and a 30-column text field in column 1 of the given
     * row; the field stretches horizontally. fieldsPanel must already exist, and each call needs
     * its own row number.
     */
    private JTextField addField(String label, int row, boolean editable) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.WEST;
        fieldsPanel.add(new JLabel(resource.getString(label)), gbc);
        JTextField field = new JTextField(30);
        field.setEditable(editable);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fieldsPanel.add(field, gbc);
        return field;
    }

    /**
     * Builds the form as twelve rows, 0 to 11. Only the last row, the amount, is editable.
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel(new BorderLayout(0, 0));
        fieldsPanel = new JPanel(new GridBagLayout());
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        receiverTextField = addField("Payment receiver", 0, false);
        innTextField = addField("INN", 1, false);
        kppTextField = addField("KPP", 2, false);
        bankAccountTextField = addField("Bank account", 3, false);
        bankNameTextField = addField("Bank name", 4, false);
        bankCityTextField = addField("Bank city", 5, false);
        bankBicTextField = addField("Bank bik", 6, false);
        bankKsTextField = addField("Bank kschet", 7, false);
        payerTextField = addField("Payer", 8, false);
        addressTextField = addField("Address", 9, false);
        accountTextField = addField("Basic account", 10, false);
        amountTextField = addField("Amount", 11, true);
        // The fields sit in NORTH, so they keep their preferred height and do not stretch when the
        // tab grows.
        mainPanel.add(fieldsPanel, BorderLayout.NORTH);
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The button uses the same resource key as the heading of the printed page.
        printButton = new JButton(resource.getString("Payment order"));
        buttonsPanel.add(printButton);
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
