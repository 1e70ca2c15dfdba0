package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs.IpGroupDialogTabs;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerGetIsgAuthAttrsList;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerGetIsgDataList;
import biz.evtaro.control.transport.urfa.functions.UrfaGetIsgAuthAttrsList;
import biz.evtaro.control.transport.urfa.functions.UrfaGetIsgDataList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.tab.TabPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class IpGroupISGAttrs extends TabPanel {
    private TablePanelImpl ISGAttrs;
    private JPanel mainPanel;
    private int id;

    public IpGroupISGAttrs() {
        $$$setupUI$$$();
    }

    @Override
    public String getTabName() {
        return "ISG attributes settings";
    }

    @Override
    public int getTabType() {
        return 4;
    }

    @Override
    public String getGroupName() {
        return "ISG attributes";
    }

    @Override
    protected void refreshTab() throws UrfaException {
    }

    @Override
    public Component getMainPanel() {
        return mainPanel;
    }

    private void createIpGroupTable() {
        ISGAttrs = new TablePanelImpl(getClass().getName() + "_isg_attrs", true);
        MapTableModel tableModel = ISGAttrs.getTableModel();
        tableModel.addColumn("id", "id", false, false);
        tableModel.addColumn("group_id", "group_id", false, false);
        tableModel.addColumn("attr_name", "Name", true, false);
        tableModel.addColumn("attr_id", "Attribute ID", true, false);
        tableModel.addColumn("vendor_id", "Vendor ID", true, false);
        tableModel.addColumn("value", "Value", true, true);
        ISGAttrs.setEditable(true);
        ISGAttrs.setAppendable(false);
        ISGAttrs.applyTableSettings();
    }

    public Vector<Map<String, Object>> getAttrsData() {
        return ISGAttrs.getTableModel().data;
    }

    public void load(int id) throws UrfaException {
        this.id = id;
        if (Utils.isAdmin()) {
            final UrfaGetIsgAuthAttrsList authList = new UrfaGetIsgAuthAttrsList(UrfaManagerImpl.getInstance());
            authList.call();
            final UrfaGetIsgDataList dataList = new UrfaGetIsgDataList(UrfaManagerImpl.getInstance());
            dataList.call();
            for (int i = 0; i < authList.getSize(); i++) {
                Map map = new HashMap();
                map.put("id", authList.getId1()[i]);
                map.put("group_id", this.id);
                map.put("attr_id", authList.getAttrId1()[i]);
                map.put("vendor_id", authList.getVendorId1()[i]);
                map.put("attr_name", authList.AttrName1()[i]);
                // "none" unless this group has a value set for the attribute
                String value = "none";
                for (int j = 0; j < dataList.getSize(); j++) {
                    if (dataList.getAttrId1()[j] == authList.getAttrId1()[i] &&
                                    dataList.getIpGroupId1()[j] == this.id) {
                        value = dataList.getAttrValue1()[j];
                        break;
                    }
                }
                map.put("value", value);
                ISGAttrs.getTableModel().addRow(map);
            }
        } else {
            final UrfaDealerGetIsgAuthAttrsList authList = new UrfaDealerGetIsgAuthAttrsList(UrfaManagerImpl.getInstance());
            authList.call();
            final UrfaDealerGetIsgDataList dataList = new UrfaDealerGetIsgDataList(UrfaManagerImpl.getInstance());
            dataList.call();
            for (int i = 0; i < authList.getSize(); i++) {
                Map map = new HashMap();
                map.put("id", authList.getId1()[i]);
                map.put("group_id", this.id);
                map.put("attr_id", authList.getAttrId1()[i]);
                map.put("vendor_id", authList.getVendorId1()[i]);
                map.put("attr_name", authList.AttrName1()[i]);
                String value = "none";
                for (int j = 0; j < dataList.getSize(); j++) {
                    if (dataList.getAttrId1()[j] == authList.getAttrId1()[i] &&
                            dataList.getIpGroupId1()[j] == this.id) {
                        value = dataList.getAttrValue1()[j];
                        break;
                    }
                }
                map.put("value", value);
                ISGAttrs.getTableModel().addRow(map);
            }
        }
    }

    private void createUIComponents() {
        createIpGroupTable();
    }

    public void init(int id) {
        this.id = id;
    }

    public void setIsgAttrsData(Object object) {
        ISGAttrs.getTableModel().data = (Vector)object;
        ISGAttrs.getTableModel().setColumnSortOrder(-1, MapTableModel.UNORDERED);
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
        ISGAttrs.setAppendable(false);
        mainPanel.add(ISGAttrs, BorderLayout.CENTER);
    }

    /**
     * @noinspection ALL
     */
    @Override
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

}
