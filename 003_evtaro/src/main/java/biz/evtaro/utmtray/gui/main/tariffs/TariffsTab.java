package biz.evtaro.utmtray.gui.main.tariffs;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetAccountsNew;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetTlink;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetUiSettings;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmtray.gui.model.tab.TabPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TariffsTab extends TabPanel{
    private JPanel mainPanel;
    private JScrollPane scrollPane;
    private JPanel tariffsPanel;

    public TariffsTab() {
        super();
        setSmallIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/network16.png")));
        $$$setupUI$$$();
    }

    public int getTabType() {
        return 0;
    }

    public String getGroupName() {
        return "";
    }

    /**
     * Returns tab title
     * @return tab title
     */
    public String getTabName() {
        return "Tariffs";
    }

    /**
     * Refresh visual presentation of tabs
     * @throws UrfaException if error in transport
     */
    @Override
    protected void refreshTab() throws UrfaException{
        final int promised_payments = 1;
        final int voluntary_block = 2;
        final int funds_flow = 4;
        final int tariff_change = 8;
        tariffsPanel.removeAll();
        UrfaUser5GetUiSettings uiSettings = new UrfaUser5GetUiSettings(UrfaManagerImpl.getInstance());
        uiSettings.call();
        final UrfaUser5GetAccountsNew accountsNew = new UrfaUser5GetAccountsNew(UrfaManagerImpl.getInstance());
        accountsNew.call();
        for (int i=0;i<accountsNew.getAccountsSize();i++){
            UrfaUser5GetTlink tlink = new UrfaUser5GetTlink(UrfaManagerImpl.getInstance());
            tlink.setAccountId(accountsNew.getAccountId1()[i]);
            tlink.call();
            final TariffPanel tp = new TariffPanel();
            if (i == 0)
                tp.getMainPanel().setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Primary account")));
            final int accountIndex = i;
            tp.getChangeTariffPlanButton().setVisible((uiSettings.getPermissions() & tariff_change) > 0);
            tp.getChangeTariffPlanButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    ct(accountsNew.getAccountId1()[accountIndex],tp.getTariffLinksTablePanel());
                }
            });
            tp.getHistoryButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    history(accountsNew.getAccountId1()[accountIndex]);
                }
            });
            for (int j=0;j<tlink.getUserTariffsSize();j++){
                Map<String,Object> item = new HashMap<String, Object>();
                item.put("id",tlink.getTariffLinkIdArray1()[j]);
                item.put("cur_tp",tlink.getTariffCurrentNameArray1()[j]);
                item.put("cur_tp_descrition",tlink.getTariffCurrentCommentArray1()[j]);
                item.put("next_tp",tlink.getTariffNextNameArray1()[j]);
                item.put("next_tp_id",tlink.getTariffNextArray1()[j]);
                item.put("next_tp_description",tlink.getTariffNextCommentArray1()[j]);
                item.put("accounting_period_start",new Date(tlink.getDiscountPeriodStartArray1()[j]*1000L));
                item.put("accounting_period_end",new Date(tlink.getDiscountPeriodEndArray1()[j]*1000L));
                tp.getTariffLinksTablePanel().getTableModel().addRow(item);
            }
            tp.getTariffLinksTablePanel().registerOneRowButton(tp.getChangeTariffPlanButton());
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            c.gridx = 0;
            c.gridy = i;
            tariffsPanel.add(tp.getMainPanel(), c);
        }
    }

    private void history(int accountId) {
        Map<String,Object> item = new HashMap<String, Object>();
        item.put("id",accountId);
        new TariffHistory(item).run(this);
    }

    private void ct(int accountId, TablePanelImpl tariffLinksTablePanel) {
        Map<String,Object> item = new HashMap<String, Object>();
        item.put("id",accountId);
        item.put("link_id",tariffLinksTablePanel.getSelectedTableRows()[0].get("id"));
        item.put("next_tp_id",tariffLinksTablePanel.getSelectedTableRows()[0].get("next_tp_id"));
        new TariffDialog(item).run(this);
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
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        scrollPane = new JScrollPane();
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridBagLayout());
        scrollPane.setViewportView(panel1);
        tariffsPanel = new JPanel();
        tariffsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(tariffsPanel, gbc);
        final JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel1.add(spacer1, gbc);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

}
