package biz.evtaro.utmtray.gui.main.services;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetServices;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.TablePanelAdapter;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmtray.gui.main.services.details.DialupServiceTab;
import biz.evtaro.utmtray.gui.main.services.details.IPServiceTab;
import biz.evtaro.utmtray.gui.main.services.details.PeriodicDialog;
import biz.evtaro.utmtray.gui.main.services.details.TelServiceTab;
import biz.evtaro.utmtray.gui.model.tab.TabPanel;
import biz.evtaro.utmutils.control.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Services tab panel. This panel show all services of current user
 */
public class ServicesTab extends TabPanel{
    private TablePanelImpl servicesTablePanel;
    private JPanel mainPanel;
    private JButton showDetailsButton;

    @Override
    public int getTabType() {
        return 0;
    }

    @Override
    public String getGroupName() {
        return "";
    }

    /**
     * Constructs new services tab panel
     */
    public ServicesTab() {
        super();
        setSmallIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/configure16.png")));
        $$$setupUI$$$();
        showDetailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showService();
            }
        });
        servicesTablePanel.registerOneRowButton(showDetailsButton);
        servicesTablePanel.registerFieldButtonBlock(showDetailsButton,"service_type_id", 1);
    }

    private void showService() {
        // opens the details dialog matching the service type id
        switch ((Integer)servicesTablePanel.getSelectedTableRows()[0].get("service_type_id")){
            case 2:
            case 4:
                new PeriodicDialog(servicesTablePanel.getSelectedTableRows()[0]).run(null);
                break; 
            case 3:
                new IPServiceTab(servicesTablePanel.getSelectedTableRows()[0]).run(null);
                break;
            case 5:
                new DialupServiceTab(servicesTablePanel.getSelectedTableRows()[0]).run(null);
                break;    
            case 6:
                new TelServiceTab(servicesTablePanel.getSelectedTableRows()[0]).run(null);
                break;
        }
    }

    private void createUIComponents() {
        createTable();
    }

    private void createTable() {
        servicesTablePanel = new TablePanelImpl(getClass()+"accounts",true);
        MapTableModel tableModel = servicesTablePanel.getTableModel();
        tableModel.addColumn("service_id","Service ID",true,false);
        tableModel.addColumn("service_name","Service name",true,false);
        tableModel.addColumn("service_type","Service type",true,false);
        tableModel.addColumn("in_tariff_plan","In tariff plan",true,false);
        tableModel.addColumn("accounting_period","Accounting period",true,false);
        tableModel.addColumn("basic_price","Basic price",true,false);
        tableModel.addColumn("discounted","Discounted in current period",true,false);
        servicesTablePanel.setEditable(false);
        servicesTablePanel.setAppendable(false);
        servicesTablePanel.setTablePanelListener(new TablePanelAdapter() {
            @Override
            public void performTableRowDoubleClicked(Map<String, Object> row) {
                showService();
            }
        });
    }

    /**
     * Returns tab title
     * @return tab title
     */
    public String getTabName() {
        return "Services";
    }

    /**
     * Refresh visual presentation of tabs
     * @throws UrfaException if error in transport
     */
    @Override
    protected void refreshTab() throws UrfaException{
        servicesTablePanel.getTableModel().removeAllRows();
        UrfaUser5GetServices services = new UrfaUser5GetServices(UrfaManagerImpl.getInstance());
        services.call();
        for (int i=0;i<services.getLinksSize();i++){
            Map<String,Object> row = new HashMap<String, Object>();
            row.put("service_id",services.getServiceId1()[i]);
            row.put("service_name",services.getServiceName1()[i]);
            row.put("service_type_id", services.getServiceType1()[i]);
            row.put("service_type", Utils.getName(services.getServiceType1()[i]));
            row.put("in_tariff_plan",services.getTariffName1()[i]);
            row.put("accounting_period",services.getDiscountPeriod1()[i]);
            row.put("basic_price", services.getCost1()[i]);
            row.put("discounted", services.getDiscountedInCurrPeriod1()[i]);
            row.put("id",services.getId1()[i]);
            servicesTablePanel.getTableModel().addRow(row);
        }
    }

    /**
     * Returns main panel of tab
     * @return main panel of tab
     */
    @Override
    protected Component getMainPanel() {
        return mainPanel;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.2;
        gbc.fill = GridBagConstraints.BOTH;
        mainPanel.add(panel1, gbc);
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout(0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel1.add(panel2, gbc);
        panel2.add(servicesTablePanel, BorderLayout.CENTER);
        showDetailsButton = new JButton();
        $$$loadButtonText$$$(showDetailsButton, ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Show details"));
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(showDetailsButton, gbc);
        final JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(spacer1, gbc);
        final JPanel spacer2 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(spacer2, gbc);
        final JPanel spacer3 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(spacer3, gbc);
        final JPanel spacer4 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        mainPanel.add(spacer4, gbc);
        final JPanel spacer5 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(spacer5, gbc);
    }

    /** @noinspection ALL */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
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

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

}
