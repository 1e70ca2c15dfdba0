package biz.evtaro.utmtray.gui.main.info;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetBanks;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetUserInfoNew;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmtray.gui.model.dialog.DialogModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Класс диалог дополнительной информации о пользователе
 */
public class AdditionalInfoDialog extends DialogModel {
    private TablePanelImpl tariffHistoryTablePanel; // панель таблица с параметрами пользователя
    private JPanel mainPanel;

    private void createUIComponents() {
        createTable();
    }

    //Создание и настройка таблицы
    private void createTable() {
        tariffHistoryTablePanel = new TablePanelImpl(this.getClass() + "accounts", true);
        MapTableModel tableModel = tariffHistoryTablePanel.getTableModel();
        tableModel.addColumn("parameter", "Parameter", true, false);
        tableModel.addColumn("value", "Value", true, false);
        tariffHistoryTablePanel.setEditable(false);
        tariffHistoryTablePanel.setAppendable(false);
    }

    public AdditionalInfoDialog() {
        $$$setupUI$$$();
    }

    public AdditionalInfoDialog(Map<String, Object> item) {
        super(item);
    }

    /**
     * Возвращает отображаемую форму диалога
     *
     * @return отображаемая форма диалога
     */
    @Override
    public Component getForm() {
        $$$setupUI$$$();
        return mainPanel;
    }

    /**
     * Возвращает название диалога
     *
     * @return название диалога
     */
    @Override
    public String getItemName() {
        return "Additional info";
    }

    /**
     * Функция загрузки данных
     *
     * @throws UrfaException в случае ошибки загрузки данных
     */
    @Override
    protected void loadInfo() throws UrfaException {
        UrfaUser5GetUserInfoNew userInfoNew = new UrfaUser5GetUserInfoNew(UrfaManagerImpl.getInstance());
        userInfoNew.call();
        // добавляем в таблицу все поля
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("id"));
        item.put("value", userInfoNew.getUserId());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("Login"));
        item.put("value", userInfoNew.getLogin());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("Basic account"));
        item.put("value", userInfoNew.getBasicAccount());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("Balance"));
        item.put("value", userInfoNew.getBalance());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("Credit"));
        item.put("value", userInfoNew.getCredit());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("VAT rate"));
        item.put("value", userInfoNew.getVatRate() * 100d + "%");
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("Create date"));
        item.put("value", new Date(userInfoNew.getCreateDate() * 1000L));
        tariffHistoryTablePanel.getTableModel().addRow(item);
        if (userInfoNew.getIsJuridical() != 1) {
            item = new HashMap<String, Object>();
            item.put("parameter", resource.getString("Full name"));
            item.put("value", userInfoNew.getFullName());
            tariffHistoryTablePanel.getTableModel().addRow(item);
        } else {
            item = new HashMap<String, Object>();
            item.put("parameter", resource.getString("Jur name"));
            item.put("value", userInfoNew.getFullName());
            tariffHistoryTablePanel.getTableModel().addRow(item);
            item = new HashMap<String, Object>();
            item.put("parameter", resource.getString("Juridical address"));
            item.put("value", userInfoNew.getJuridicalAddress());
            tariffHistoryTablePanel.getTableModel().addRow(item);
        }
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("Actual address"));
        item.put("value", userInfoNew.getActualAddress());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("Work telephone"));
        item.put("value", userInfoNew.getWorkTelephone());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("Home telephone"));
        item.put("value", userInfoNew.getHomeTelephone());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("Mobile telephone"));
        item.put("value", userInfoNew.getMobileTelephone());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("Web page"));
        item.put("value", userInfoNew.getWebPage());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("ICQ"));
        item.put("value", userInfoNew.getIcqNumber());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("INN"));
        item.put("value", userInfoNew.getTaxNumber());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("KPP"));
        item.put("value", userInfoNew.getKppNumber());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("Passport"));
        item.put("value", userInfoNew.getPasport());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        if (userInfoNew.getBankId() != 0) {
            UrfaUser5GetBanks banks = new UrfaUser5GetBanks(UrfaManagerImpl.getInstance());
            banks.call();
            for (int i = 0; i < banks.getBanksSize(); i++) {
                if (banks.getId1()[i] == userInfoNew.getBankId()) {
                    item = new HashMap<String, Object>();
                    item.put("parameter", resource.getString("Bank bik"));
                    item.put("value", banks.getBic1()[i]);
                    tariffHistoryTablePanel.getTableModel().addRow(item);
                    item = new HashMap<String, Object>();
                    item.put("parameter", resource.getString("Bank name"));
                    item.put("value", banks.getName1()[i]);
                    tariffHistoryTablePanel.getTableModel().addRow(item);
                    item = new HashMap<String, Object>();
                    item.put("parameter", resource.getString("Bank city"));
                    item.put("value", banks.getCity1()[i]);
                    tariffHistoryTablePanel.getTableModel().addRow(item);
                    item = new HashMap<String, Object>();
                    item.put("parameter", resource.getString("Bank kschet"));
                    item.put("value", banks.getKschet1()[i]);
                    tariffHistoryTablePanel.getTableModel().addRow(item);
                }
            }
        }
        item = new HashMap<String, Object>();
        item.put("parameter", resource.getString("User bank account"));
        item.put("value", userInfoNew.getBankAccount());
        tariffHistoryTablePanel.getTableModel().addRow(item);
        super.buttonCancel.setVisible(false);
    }

    /**
     * Функция сохранения данных
     *
     * @throws UrfaException в случае ошибки сохранения данных
     */
    @Override
    protected void saveInfo() throws UrfaException {

    }

    /**
     * Функция проверки данных перед сохранением
     *
     * @throws IllegalArgumentException в случае если данные не прошли проверку
     */
    @Override
    protected void checkInfo() throws IllegalArgumentException {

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
        mainPanel.setLayout(new BorderLayout(0, 0));
        mainPanel.setMinimumSize(new Dimension(400, 400));
        mainPanel.setPreferredSize(new Dimension(400, 400));
        tariffHistoryTablePanel.setMinimumSize(new Dimension(0, 66));
        tariffHistoryTablePanel.setPreferredSize(new Dimension(0, 66));
        mainPanel.add(tariffHistoryTablePanel, BorderLayout.CENTER);
    }

    /**
     * @noinspection ALL
     */
    @Override
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
