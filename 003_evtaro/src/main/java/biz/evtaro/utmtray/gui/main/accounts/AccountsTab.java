package biz.evtaro.utmtray.gui.main.accounts;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5ChangeIntStatusForAccount;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetAccountsNew;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetUiSettings;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.main.ff.FFDialog;
import biz.evtaro.utmtray.gui.main.pp.PrepaidPayments;
import biz.evtaro.utmtray.gui.main.vs.VSDialog;
import biz.evtaro.utmtray.gui.model.tab.TabPanel;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.utils.Resolve;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Класс вкладки счетов
 */
public class AccountsTab extends TabPanel {
    private JPanel mainPanel; //основная панель
    private JScrollPane scrollPane; //скроллер
    private JPanel accountsPanel; //панель счетов

    public AccountsTab() {
        setSmallIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/groups16.png")));
        $$$setupUI$$$();
    }

    /**
     * Возвращает название группы к которой принадлежит вкладка
     *
     * @return Значение группы вкладки
     */
    @Override
    public String getGroupName() {
        return "";
    }

    /**
     * Возвращает название вкладки
     *
     * @return Название вкладки
     */
    @Override
    public String getTabName() {
        return "Accounts";
    }

    /**
     * Возвращает тип вкладки
     *
     * @return тип вкладки
     */
    @Override
    public int getTabType() {
        return 0;
    }

    /**
     * Обновляет содержимое вкладки
     *
     * @throws UrfaException в случае ошибки загрузки данных из UTM5
     */
    @Override
    protected void refreshTab() throws UrfaException {
        final UrfaUser5GetAccountsNew accountsNew;
        //Битовые маски прав из настроек интерфейса пользователя
        final int promised_payments = 0x01;
        final int voluntary_block = 0x02;
        final int funds_flow = 0x04;
        final int tariff_change = 0x08;
        // удаляет все панели в панели счетов
        accountsPanel.removeAll();
        // получаем настройки интерфейса пользователя
        UrfaUser5GetUiSettings uiSettings = new UrfaUser5GetUiSettings(UrfaManagerImpl.getInstance());
        uiSettings.call();
        // получаем список счетов
        accountsNew = new UrfaUser5GetAccountsNew(UrfaManagerImpl.getInstance());
        accountsNew.call();
        for (int i = 0; i < accountsNew.getAccountsSize(); i++) {
            AccountPanel ap = new AccountPanel();
            if (i == 0)
                ap.getMainPanel().setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Primary account")));
            ap.setAccountIDTextField("" + accountsNew.getAccountId1()[i]);
            ap.setBalanceTextField("" + Resolve.do_round(2, accountsNew.getBalance1()[i]));
            ap.setBlockTypeTextField("" + Resolve.getBlockTypeName(accountsNew.getBlockStatus1()[i]));
            ap.setCreditTextField("" + Resolve.do_round(2, accountsNew.getCredit1()[i]));
            switch (accountsNew.getInternetStatus1()[i]) {
                case 0:
                    ap.setInternetStatusTextField(resource.getString("Off"));
                    break;
                case 1:
                    ap.setInternetStatusTextField(resource.getString("On"));
                    break;
            }
            ap.setVATRateTextField("" + accountsNew.getVatRate1()[i] * 100d + "%");
            //Включаем или выключаем кнопки согласно настройкам интерфейса
            ap.setPromisedPayment((uiSettings.getPermissions() & promised_payments) > 0);
            ap.setSelfBlockingButton((uiSettings.getPermissions() & voluntary_block) > 0);
            ap.setInternalTransferButton((uiSettings.getPermissions() & funds_flow) > 0 && accountsNew.getAccountsSize() > 1 && accountsNew.getBalance1()[i] > 0);
            final int i1 = i;
            ap.getChangeButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    try {
                        UrfaUser5ChangeIntStatusForAccount changeIntStatusForAccount = new UrfaUser5ChangeIntStatusForAccount(UrfaManagerImpl.getInstance());
                        changeIntStatusForAccount.setAccountId(accountsNew.getAccountId1()[i1]);
                        changeIntStatusForAccount.setIntStatus(accountsNew.getInternetStatus1()[i1] == 0 ? 1 : 0);
                        changeIntStatusForAccount.call();
                        refresh();
                    } catch (UrfaException e) {
                        Utils.getLogger().error(e);
                    }
                }
            });
            ap.getPromisedPaymentButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    pp(accountsNew.getAccountId1()[i1]);
                }
            });
            ap.getSelfBlockingButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    vb(accountsNew.getAccountId1()[i1]);
                }
            });
            ap.getInternalTransferButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    ff(accountsNew.getAccountId1()[i1]);
                }
            });
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            c.gridx = 0;
            c.gridy = i;
            accountsPanel.add(ap.getMainPanel(), c);
        }
    }

    private void vb(int i) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", i);
        (new VSDialog(item)).run(this);
    }

    private void ff(int i) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", i);
        (new FFDialog(item)).run(this);
    }

    private void pp(int i) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", i);
        (new PrepaidPayments(item)).run(this);
    }

    /**
     * Возвращает основную панель
     *
     * @return основная панель
     */
    @Override
    protected Component getMainPanel() {
        return mainPanel;
    }

    private void createUIComponents() {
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
        accountsPanel = new JPanel();
        accountsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(accountsPanel, gbc);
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
    @Override
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

}
