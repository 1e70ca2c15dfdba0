package biz.evtaro.utmtray.gui.main.services.details;

import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetServicesInfo;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.impl.TablePanelImpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

/**
 * Details of a telephony service link of the user: the common fields and the phone numbers.
 */
public class TelServiceTab extends PeriodicDialog {
    private TablePanelImpl numbersTablePanel;

    /**
     * @param row services table row; "id" holds the service link id
     */
    public TelServiceTab(Map<String, Object> row) {
        super(row);
    }

    /**
     * Returns the form with the common fields and the numbers table
     *
     * @return the form
     */
    @Override
    public Component getForm() {
        Component form = super.getForm();
        numbersTablePanel = new TablePanelImpl(getClass() + "numbers", true);
        MapTableModel tableModel = numbersTablePanel.getTableModel();
        tableModel.addColumn("number", "Number", true, false);
        tableModel.addColumn("login", "Login", true, false);
        tableModel.addColumn("allowed_cid", "Allowed CID", true, false);
        numbersTablePanel.setEditable(false);
        numbersTablePanel.setAppendable(false);
        getDetailsPanel().add(numbersTablePanel, BorderLayout.CENTER);
        return form;
    }

    /**
     * Returns the dialog title key
     *
     * @return the dialog title key
     */
    @Override
    public String getItemName() {
        return "Telephony service";
    }

    @Override
    protected void loadDetails(UrfaUser5GetServicesInfo info) {
        for (int i = 0; i < info.getTslNumbersSize(); i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("number", info.getNumber1()[i]);
            row.put("login", info.getLogin1()[i]);
            row.put("allowed_cid", info.getAllowedCid1()[i]);
            numbersTablePanel.getTableModel().addRow(row);
        }
    }
}
