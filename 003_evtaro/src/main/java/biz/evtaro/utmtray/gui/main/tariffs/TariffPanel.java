package biz.evtaro.utmtray.gui.main.tariffs;

import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmtray.gui.localization.ResourceBundleWrapper;
import biz.evtaro.utmutils.control.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel of one account on the tariffs tab: the account's tariff links and the buttons to change
 * the next tariff and to see the tariff history.
 */
public class TariffPanel {
    private ResourceBundleWrapper resource = Utils.getResourceWrapper();
    private JPanel mainPanel;
    private TablePanelImpl tariffLinksTablePanel;
    private JButton changeTariffPlanButton;
    private JButton historyButton;

    /**
     * Builds the panel with an empty table.
     */
    public TariffPanel() {
        tariffLinksTablePanel = new TablePanelImpl(getClass() + "tariffs", true);
        MapTableModel tableModel = tariffLinksTablePanel.getTableModel();
        tableModel.addColumn("cur_tp", "Current tariff", true, false);
        tableModel.addColumn("cur_tp_descrition", "Description", true, false);
        tableModel.addColumn("next_tp", "Next tariff", true, false);
        tableModel.addColumn("next_tp_description", "Next tariff description", true, false);
        tableModel.addColumn("accounting_period_start", "Accounting period start", true, false);
        tableModel.addColumn("accounting_period_end", "Accounting period end", true, false);
        tariffLinksTablePanel.setEditable(false);
        tariffLinksTablePanel.setAppendable(false);
        tariffLinksTablePanel.setPreferredSize(new Dimension(0, 100));

        changeTariffPlanButton = new JButton(resource.getString("Change tariff"));
        historyButton = new JButton(resource.getString("Tariff history"));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(changeTariffPlanButton);
        buttons.add(historyButton);

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEtchedBorder());
        mainPanel.add(tariffLinksTablePanel, BorderLayout.CENTER);
        mainPanel.add(buttons, BorderLayout.SOUTH);
    }

    /**
     * @return the panel to put on the tab
     */
    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * @return the button that opens the next-tariff choice for the selected link
     */
    public JButton getChangeTariffPlanButton() {
        return changeTariffPlanButton;
    }

    /**
     * @return the button that opens the account's tariff history
     */
    public JButton getHistoryButton() {
        return historyButton;
    }

    /**
     * @return the table of the account's tariff links
     */
    public TablePanelImpl getTariffLinksTablePanel() {
        return tariffLinksTablePanel;
    }
}
