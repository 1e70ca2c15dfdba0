/*
 * Shows the services the server lists in a read-only table and lets a double click open the
 * matching editor. The constructor builds the panel once. refreshTab replaces the table's rows
 * from a fresh services-list call and keeps each service's raw type next to its display name. open
 * reads that raw type back to choose the IPTV window or the telephony dialog, then reloads the
 * table.
 */
package biz.evtaro.projects.utmadmin.gui.mainframe.forms.tariffication.services;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetServicesList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.objects.telephonyServ.DlgTelephonyService;
import biz.evtaro.projects.utmadmin.gui.serviceframe.ServiceFrame;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.TablePanelAdapter;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.tab.TabPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Tab of the services the server holds. A double click on an IPTV service opens its
 * {@link ServiceFrame}, on a telephony service its price list ({@link DlgTelephonyService}).
 */
public class MainServicesTab extends TabPanel {
    /**
     * Built by createServicesPanel in the constructor and returned by getMainPanel; it stays null
     * until then.
     */
    private JPanel servicesPanel;
    private TablePanelImpl tablePanel;

    /**
     * Creates the tab; it is offered to a login permitted the services list.
     */
    public MainServicesTab() {
        super();
        setRefreshPermission(new int[] {0x2101});
        setSmallIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/service/service_parameters_24.png")));
        createServicesPanel();
    }

    public String getTabName() {
        return "Services";
    }

    public int getTabType() {
        return SERVICE;
    }

    public String getGroupName() {
        return "Services";
    }

    protected Component getMainPanel() {
        return servicesPanel;
    }

    /**
     * Reloads the services of every type.
     */
    protected void refreshTab() throws UrfaException {
        UrfaGetServicesList list = new UrfaGetServicesList(UrfaManagerImpl.getInstance());
        list.setServiceType(0);
        list.call();
        MapTableModel model = tablePanel.getTableModel();
        // All rows are dropped before the new ones go in, so a reload replaces the list rather
        // than appending to it.
        model.removeAllRows();
        for (UrfaGetServicesList.Service s : list.getServices()) {
            if (s.getServiceId() == -1) {
                continue;
            }
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("id", s.getServiceId());
            row.put("name", s.getServiceName());
            // service_type keeps the raw type, which is not a column, because open needs it to
            // pick an editor; type is only the shown name, with IPTV (type 7) taking the localized
            // IPTV string and every other type its name from Utils.
            row.put("service_type", s.getServiceType());
            row.put("type", s.getServiceType() == ServiceFrame.IPTV_SERVICE ? resource.getString("IPTV")
                    : Utils.getName(s.getServiceType()));
            row.put("comment", s.getSc());
            model.addRow(row);
        }
    }

    /**
     * Opens the editor of an IPTV or telephony service, then reloads the list.
     */
    private void open(Map<String, Object> row) {
        if (row == null) {
            return;
        }
        int id = (Integer) row.get("id");
        int type = (Integer) row.get("service_type");
        try {
            if (type == ServiceFrame.IPTV_SERVICE) {
                // ServiceFrame is a modal dialog, so this call returns only once the window is
                // closed, and the refresh below then shows any saved change.
                new ServiceFrame(id).setVisible(true);
            } else if (type == Utils.st_telephony) {
                Window w = SwingUtilities.getWindowAncestor(servicesPanel);
                // The dialog gets the tab's window as its owner only when that window is a Frame;
                // otherwise it gets no owner.
                new DlgTelephonyService(w instanceof Frame ? (Frame) w : null, id).setVisible(true);
            } else {
                // Other service types have no editor here and return without a reload.
                return;
            }
        } catch (UrfaException e) {
            // A window that fails to load is logged, and the table is still reloaded afterwards.
            log.error(resource.getString(getTabName()) + ": " + resource.getString("Cannot get data"), e);
        }
        refresh();
    }

    private void createServicesPanel() {
        tablePanel = new TablePanelImpl(getClass().getName(), true);
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("id", "ID");
        columns.put("name", "Service name");
        columns.put("type", "Type");
        columns.put("comment", "Comment");
        // Each column is added under its id with a localized header; the row key service_type gets
        // no column and stays hidden.
        for (String id : columns.keySet()) {
            tablePanel.getTableModel().addColumn(id, resource.getString(columns.get(id)), true, false);
        }
        // The table accepts no edits and no new rows, so in this class rows change only through
        // refreshTab.
        tablePanel.setEditable(false);
        tablePanel.setAppendable(false);
        tablePanel.applyTableSettings();
        tablePanel.setTablePanelListener(new TablePanelAdapter() {
            public void performTableRowDoubleClicked(Map<String, Object> row) {
                open(row);
            }
        });

        JButton refreshButton = new JButton(resource.getString("Refresh"));
        refreshButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/refresh16.png")));
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(refreshButton);

        servicesPanel = new JPanel(new BorderLayout());
        servicesPanel.add(buttons, BorderLayout.NORTH);
        servicesPanel.add(tablePanel, BorderLayout.CENTER);
    }
}
