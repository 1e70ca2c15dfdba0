/*
 * Extends the common service details form with three read-only tables on tabs, all filled from the
 * same server reply: traffic per class, the link's IP addresses and the price borders. Byte counts
 * are divided by the reply's bytes-per-megabyte figure and rounded to two places. getForm creates
 * the tables, so it must run before loadDetails fills them.
 */
package biz.evtaro.utmtray.gui.main.services.details;

import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetServicesInfo;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmutils.utils.Resolve;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * Details of an IP traffic service link of the user: the common fields, traffic downloaded and
 * prepaid per traffic class (in megabytes), the IP addresses and the price borders.
 */
public class IPServiceTab extends PeriodicDialog {
    private TablePanelImpl trafficTablePanel;
    private TablePanelImpl ipTablePanel;
    private TablePanelImpl bordersTablePanel;

    /**
     * @param row services table row; "id" holds the service link id
     */
    public IPServiceTab(Map<String, Object> row) {
        super(row);
    }

    /**
     * Returns the form with the common fields and the traffic tables
     *
     * @return the form
     */
    @Override
    public Component getForm() {
        // The superclass form creates the details panel, so it has to be built before
        // getDetailsPanel is called below.
        Component form = super.getForm();
        // The columns array holds pairs of row key and title resource key.
        trafficTablePanel = createTable("traffic", new String[]{"tclass", "TClass", "downloaded", "Downloaded, MB", "prepaid", "Prepaid, MB"});
        ipTablePanel = createTable("ip", new String[]{"ip", "IP", "mask", "Mask", "login", "Login"});
        bordersTablePanel = createTable("borders", new String[]{"tclass", "TClass", "mbytes", "MBytes", "cost", "Cost"});
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(resource.getString("Traffic"), trafficTablePanel);
        tabs.addTab(resource.getString("IP addresses"), ipTablePanel);
        tabs.addTab(resource.getString("Borders"), bordersTablePanel);
        getDetailsPanel().add(tabs, BorderLayout.CENTER);
        // Replaces the smaller preferred size that the superclass sets on the same panel, so the
        // tabbed tables have room.
        form.setPreferredSize(new Dimension(500, 380));
        return form;
    }

    private TablePanelImpl createTable(String name, String[] columns) {
        // Each table gets its own name, made from this class plus the table name.
        TablePanelImpl tablePanel = new TablePanelImpl(getClass() + name, true);
        MapTableModel tableModel = tablePanel.getTableModel();
        // Steps by two through the key and title pairs, so the array must have an even length.
        for (int i = 0; i < columns.length; i += 2) {
            tableModel.addColumn(columns[i], columns[i + 1], true, false);
        }
        tablePanel.setEditable(false);
        tablePanel.setAppendable(false);
        return tablePanel;
    }

    /**
     * Returns the dialog title key
     *
     * @return the dialog title key
     */
    @Override
    public String getItemName() {
        return "IP-traffic service";
    }

    /**
     * Fills the tables; downloaded and prepaid traffic of the same class share a row.
     */
    @Override
    protected void loadDetails(UrfaUser5GetServicesInfo info) {
        // When the server sends 0 or less, 1048576 bytes is used as one megabyte; for example,
        // 5242880 bytes becomes 5.0.
        double mbyte = info.getBytesInMbyte() > 0 ? info.getBytesInMbyte() : 1024 * 1024;
        // LinkedHashMap keeps the traffic classes in the order they are first seen, and the table
        // rows follow that order.
        Map<String, Map<String, Object>> traffic = new LinkedHashMap<String, Map<String, Object>>();
        for (int i = 0; i < info.getIptslDownloadedSize(); i++) {
            trafficRow(traffic, info.getTclassDown1()[i]).put("downloaded", Resolve.do_round(2, info.getDownloaded1()[i] / mbyte));
        }
        // Prepaid values join the row of the same class name. A class that appears only here gets
        // a row with no downloaded value.
        for (int i = 0; i < info.getIptsdPrepaidSize(); i++) {
            trafficRow(traffic, info.getTclassNameP1()[i]).put("prepaid", Resolve.do_round(2, info.getPrepaidP1()[i] / mbyte));
        }
        for (Map<String, Object> row : traffic.values()) {
            trafficTablePanel.getTableModel().addRow(row);
        }
        for (int i = 0; i < info.getIpgroupSize(); i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            // A null address is shown as an empty string.
            row.put("ip", info.getIp1()[i] == null ? "" : info.getIp1()[i].getHostAddress());
            row.put("mask", Resolve.mask_toString(info.getMask1()[i]));
            row.put("login", info.getLogin1()[i]);
            ipTablePanel.getTableModel().addRow(row);
        }
        for (int i = 0; i < info.getIptsdBordersSize(); i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("tclass", info.getTclassName1()[i]);
            row.put("mbytes", Resolve.do_round(2, info.getBytes1()[i] / mbyte));
            // The cost is shown as sent, without rounding.
            row.put("cost", info.getCost11()[i]);
            bordersTablePanel.getTableModel().addRow(row);
        }
    }

    /**
     * Returns the existing row for the class name, or creates one holding only the class name and
     * stores it, so downloaded and prepaid values of the same class land in one row.
     */
    private Map<String, Object> trafficRow(Map<String, Map<String, Object>> traffic, String tclass) {
        Map<String, Object> row = traffic.get(tclass);
        if (row == null) {
            row = new HashMap<String, Object>();
            row.put("tclass", tclass);
            traffic.put(tclass, row);
        }
        return row;
    }
}
