package biz.evtaro.utmtray.gui.main.services.details;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetServicesInfo;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.dialog.DialogModel;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.utils.Resolve;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Details of a periodic (or hotspot) service link of the user, read-only. The other service
 * detail dialogs add their own part below the common fields.
 */
public class PeriodicDialog extends DialogModel {
    private JPanel mainPanel;
    private JPanel fieldsPanel;
    private JPanel detailsPanel;
    private JTextField serviceIdTextField;
    private JTextField serviceNameTextField;
    private JTextField serviceTypeTextField;
    private JTextField tariffTextField;
    private JTextField costTextField;
    private JTextField discountedTextField;

    /**
     * @param row services table row; "id" holds the service link id
     */
    public PeriodicDialog(Map<String, Object> row) {
        super(row);
    }

    /**
     * Returns the form with the common service fields
     *
     * @return the form
     */
    @Override
    public Component getForm() {
        fieldsPanel = new JPanel(new GridBagLayout());
        serviceIdTextField = addField("Service ID", 0);
        serviceNameTextField = addField("Service name", 1);
        serviceTypeTextField = addField("Service type", 2);
        tariffTextField = addField("Tariff ID", 3);
        costTextField = addField("Basic price", 4);
        discountedTextField = addField("Discounted in current period", 5);
        detailsPanel = new JPanel(new BorderLayout());
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(fieldsPanel, BorderLayout.NORTH);
        mainPanel.add(detailsPanel, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(450, 200));
        return mainPanel;
    }

    private JTextField addField(String label, int row) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.WEST;
        fieldsPanel.add(new JLabel(resource.getString(label)), gbc);
        JTextField field = new JTextField();
        field.setEditable(false);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fieldsPanel.add(field, gbc);
        return field;
    }

    /**
     * @return the panel below the common fields, for the service type's own details
     */
    protected JPanel getDetailsPanel() {
        return detailsPanel;
    }

    /**
     * Returns the dialog title key
     *
     * @return the dialog title key
     */
    @Override
    public String getItemName() {
        return "Service details";
    }

    /**
     * Loads the service link's details and fills the form.
     *
     * @throws UrfaException if the details cannot be read
     */
    @Override
    protected void loadInfo() throws UrfaException {
        UrfaUser5GetServicesInfo info = new UrfaUser5GetServicesInfo(UrfaManagerImpl.getInstance());
        info.setSlinkId((Integer) item.get("id"));
        info.call();
        serviceIdTextField.setText("" + info.getServiceId());
        serviceNameTextField.setText(info.getServiceName());
        serviceTypeTextField.setText(Utils.getName(info.getServiceType()));
        tariffTextField.setText("" + info.getTariffId());
        costTextField.setText("" + Resolve.do_round(2, info.getCost()));
        discountedTextField.setText("" + Resolve.do_round(2, info.getDiscountedInCurrPeriod()));
        loadDetails(info);
        buttonCancel.setVisible(false);
    }

    /**
     * Fills the service type's own details; nothing for periodic services.
     *
     * @param info the loaded details
     */
    protected void loadDetails(UrfaUser5GetServicesInfo info) {
    }

    @Override
    protected void saveInfo() throws UrfaException {
    }

    @Override
    protected void checkInfo() throws IllegalArgumentException {
    }
}
