/*
 * Edits one IP group of an IP-traffic service link through three tabs, reading from and writing
 * back to the item map held by DialogModel. loadInfo fills the pool and router combos from the
 * core, then copies the item's values into the widgets. checkInfo works in two modes: while
 * settingListeners is true it only attaches live red/white colouring to the subnet fields;
 * otherwise it refuses bad input by throwing IllegalArgumentException through refuse(). saveInfo
 * writes every field back into the item. Subnets are compared against the item's "ips" set with a
 * common-prefix test, so the groups of one link never share an address.
 */
package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetIpPoolList;
import biz.evtaro.control.transport.urfa.functions.UrfaGetRoutersList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.objects.AddressWithMask;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.Inventory.DhcpOptionsTab;
import biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs.IpGroupDialogTabs.IpGroupISGAttrs;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmutils.control.resolvers.Resolve;
import biz.evtaro.utmutils.swing.dialog.DialogModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One IP group of an IP-traffic service link: on its general tab the IPv4 and IPv6 subnets (or a
 * DHCP pool), MAC, login, password, allowed CID, router, switch, port and VLAN and its flags; on
 * the others its DHCP options and its ISG attribute values.
 * <p>
 * The item holds the row of the link dialog's IP group table; "ips" holds the subnets of the
 * link's other groups, which this group may not overlap. On OK the item holds Integer "id" (0 for
 * a new group), "pool_id", "router_id", "switch_id", "port_id", "vlan_id", "not_vpn",
 * "do_not_affect_firewall" and "is_dynamic", the Strings "pool_name", "mac", "login", "password"
 * and "allowed_cid", "ip4_subnet" and "ip6_subnet" (AddressWithMask, absent when not set),
 * "dhcpOptionsData" (rows "id", "type" label, "value") and "isg_attrs" (the rows of the ISG tab).
 */
public class IpGroupDialog extends DialogModel {
    private JTextField ip4TF;
    private JTextField ip6TF;
    /**
     * Holds Choice items: a blank entry with id 0 for no pool, then one per pool; saveInfo casts
     * the selection back to Choice.
     */
    private JComboBox poolCB;
    private JTextField macTF;
    private JTextField loginTF;
    private JTextField passwordTF;
    private JTextField allowedCidTF;
    /**
     * Same scheme as poolCB: id 0 with a blank name means no router.
     */
    private JComboBox routerCB;
    private JTextField switchTF;
    private JTextField portTF;
    private JTextField vlanTF;
    private JCheckBox notVpnCB;
    private JCheckBox notFirewallCB;
    private JCheckBox dynamicCB;
    /**
     * Its model rows are maps with keys "id", "type" and "value", the same shape as
     * "dhcpOptionsData".
     */
    private TablePanelImpl dhcpTable;
    /**
     * Gets its rows either as a copy from the item or from the core by group id (see loadInfo).
     */
    private IpGroupISGAttrs isgTab;
    private JTabbedPane tabs;

    /**
     * @param item the group's row ("ips" the other groups' subnets), or one with only "ips" for a new group
     */
    public IpGroupDialog(Map<String, Object> item) {
        super(item);
    }

    @Override
    public Component getForm() {
        // Runs inside the super constructor: the fields are set here, before this class's own
        // initializers would run, so none of them has one.
        JPanel general = new JPanel(new GridBagLayout());
        ip4TF = new JTextField(18);
        ip6TF = new JTextField(18);
        poolCB = new JComboBox();
        macTF = new JTextField();
        loginTF = new JTextField();
        passwordTF = new JTextField();
        allowedCidTF = new JTextField();
        routerCB = new JComboBox();
        switchTF = new JTextField();
        portTF = new JTextField();
        vlanTF = new JTextField();
        notVpnCB = new JCheckBox(resource.getString("Not VPN"));
        notFirewallCB = new JCheckBox(resource.getString("Do not affect firewall"));
        dynamicCB = new JCheckBox(resource.getString("Dynamic address"));
        // Pairs of a resource key for the label and the widget; the array index becomes the grid
        // row.
        Object[][] rows = { { "IP4 Subnet", ip4TF }, { "IP6 Subnet", ip6TF }, { "DHCP pool", poolCB },
                { "MAC address", macTF }, { "Login", loginTF }, { "Password", passwordTF },
                { "Allowed CID", allowedCidTF }, { "Router", routerCB }, { "Switch ID", switchTF },
                { "Port ID", portTF }, { "VLAN ID", vlanTF } };
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 4, 2, 4);
        // Column 0 holds right-aligned labels that do not stretch; column 1 takes all extra width
        // (weightx 1).
        for (int i = 0; i < rows.length; i++) {
            gbc.gridy = i;
            gbc.gridx = 0;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            general.add(new JLabel(resource.getString((String) rows[i][0])), gbc);
            gbc.gridx = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1;
            general.add((Component) rows[i][1], gbc);
        }
        JPanel flags = new JPanel(new FlowLayout(FlowLayout.LEFT));
        flags.add(notVpnCB);
        flags.add(notFirewallCB);
        flags.add(dynamicCB);
        // The flag checkboxes take the row after the 11 field rows; gridwidth 2 is set only after
        // the loop so the field rows keep a width of 1.
        gbc.gridy = rows.length;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        general.add(flags, gbc);

        dhcpTable = new TablePanelImpl(getClass().getName() + "_dhcp", true);
        MapTableModel model = dhcpTable.getTableModel();
        model.addColumn("id", "Option", true, true);
        model.addColumn("type", "Type", true, true);
        model.addColumn("value", "Value", true, true);
        dhcpTable.setEditable(true);
        dhcpTable.setAppendable(true);
        dhcpTable.setCellEditor("id", DhcpOptionsTab.idCellEditor);
        // The type column offers the locale label keys; saveInfo fills missing types from the
        // inverse of the same map.
        dhcpTable.setCellEditor("type", new DefaultCellEditor(new JComboBox(DhcpOptionsTab.getLocaleData().keySet().toArray())));
        dhcpTable.applyTableSettings();
        JButton removeButton = new JButton(resource.getString("Remove"),
                new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/delete16.png")));
        dhcpTable.registerOneRowButton(removeButton);
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // the row for a new option is no row yet: nothing to remove
                for (Map<String, Object> row : dhcpTable.getSelectedTableRows()) {
                    // Every selected row is removed, not just one.
                    dhcpTable.getTableModel().removeRow(row);
                }
            }
        });
        JPanel dhcp = new JPanel(new BorderLayout());
        dhcp.add(dhcpTable, BorderLayout.CENTER);
        JPanel dhcpButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        dhcpButtons.add(removeButton);
        dhcp.add(dhcpButtons, BorderLayout.SOUTH);

        isgTab = new IpGroupISGAttrs();
        tabs = new JTabbedPane();
        tabs.addTab(resource.getString("General"), general);
        tabs.addTab(resource.getString("DHCP options"), dhcp);
        tabs.addTab(resource.getString(isgTab.getTabName()), isgTab.getPanel());
        tabs.setPreferredSize(new Dimension(460, 400));
        return tabs;
    }

    @Override
    public String getItemName() {
        return "IP group";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void loadInfo() throws UrfaException {
        UrfaGetIpPoolList pools = new UrfaGetIpPoolList(UrfaManagerImpl.getInstance());
        pools.call();
        // The blank id-0 entry is added first, so a new group (no "pool_id", so intOf gives 0)
        // selects it.
        poolCB.addItem(new Choice(0, ""));
        for (UrfaGetIpPoolList.IpPool p : pools.getPools()) {
            poolCB.addItem(new Choice(p.getPoolId(), p.getName()));
        }
        UrfaGetRoutersList routers = new UrfaGetRoutersList(UrfaManagerImpl.getInstance());
        routers.call();
        routerCB.addItem(new Choice(0, ""));
        for (int i = 0; i < routers.getCount(); i++) {
            // The label is the router IP and its comment joined by a space; the three arrays are
            // indexed in parallel up to getCount.
            routerCB.addItem(new Choice(routers.getRouterId1()[i], routers.getRouterIp1()[i] + " " + routers.getRouterComments1()[i]));
        }
        // Must run after both combos are filled; an id with no match leaves the first (blank)
        // entry selected.
        select(poolCB, intOf("pool_id"));
        select(routerCB, intOf("router_id"));
        AddressWithMask ip4 = (AddressWithMask) item.get("ip4_subnet");
        ip4TF.setText(ip4 == null || intOf("pool_id") != 0 ? "" : ip4.address.getHostAddress() + "/" + ip4.mask);
        AddressWithMask ip6 = (AddressWithMask) item.get("ip6_subnet");
        ip6TF.setText(ip6 == null ? "" : ip6.toString());
        macTF.setText(stringOf("mac"));
        loginTF.setText(stringOf("login"));
        passwordTF.setText(stringOf("password"));
        allowedCidTF.setText(stringOf("allowed_cid"));
        // Missing numbers show "0", so an untouched new group still passes checkNumber.
        switchTF.setText(String.valueOf(intOf("switch_id")));
        portTF.setText(String.valueOf(intOf("port_id")));
        vlanTF.setText(String.valueOf(intOf("vlan_id")));
        // Flags are stored as 1/0 ints; any other value reads as unchecked.
        notVpnCB.setSelected(intOf("not_vpn") == 1);
        notFirewallCB.setSelected(intOf("do_not_affect_firewall") == 1);
        dynamicCB.setSelected(intOf("is_dynamic") == 1);
        Vector<Map<String, Object>> dhcp = (Vector<Map<String, Object>>) item.get("dhcpOptionsData");
        if (dhcp != null) {
            for (Map<String, Object> row : dhcp) {
                // Each row is copied, so edits in the table leave the item's own rows unchanged
                // until saveInfo replaces the list.
                dhcpTable.getTableModel().addRow(new HashMap<String, Object>(row));
            }
        }
        // Values edited before in this link dialog are shown again (copied, so Cancel keeps
        // them); else the group's values are read from the core.
        Vector<Map<String, Object>> isg = (Vector<Map<String, Object>>) item.get("isg_attrs");
        if (isg != null) {
            Vector<Map<String, Object>> copy = new Vector<Map<String, Object>>();
            for (Map<String, Object> row : isg) {
                copy.add(new HashMap<String, Object>(row));
            }
            isgTab.setIsgAttrsData(copy);
        } else {
            // A new group has no "id", so intOf passes 0 here.
            isgTab.load(intOf("id"));
        }
    }

    @Override
    protected void checkInfo() throws IllegalArgumentException {
        // The IPv4 field must parse to a 4-byte address; the IPv6 field must parse to anything
        // else.
        check(ip4TF, "IP4 Subnet", true);
        check(ip6TF, "IP6 Subnet", false);
        // Switch, port and VLAN must parse as integers; an empty field fails the parse.
        for (JTextField tf : new JTextField[] { switchTF, portTF, vlanTF }) {
            checkNumber(tf);
        }
        // In listener-setting mode the cross-field checks below are skipped, because they throw
        // rather than colour.
        if (settingListeners) {
            return;
        }
        // At least one of IPv4 subnet, IPv6 subnet or pool must be given; the error is put on the
        // IPv4 field.
        if (ip4TF.getText().trim().isEmpty() && ip6TF.getText().trim().isEmpty() && ((Choice) poolCB.getSelectedItem()).id == 0) {
            refuse(ip4TF, resource.getString("IP4 Subnet") + " " + resource.getString("field is invalid"));
        }
        // A null set means there are no other groups to compare against.
        Set<AddressWithMask> ips = (Set<AddressWithMask>) item.get("ips");
        for (JTextField tf : new JTextField[] { ip4TF, ip6TF }) {
            AddressWithMask subnet = subnet(tf);
            if (subnet != null && ips != null) {
                for (AddressWithMask other : ips) {
                    // The first overlap throws, so only one conflict is reported even if several
                    // exist.
                    if (overlaps(subnet, other)) {
                        refuse(tf, resource.getString("Address") + " " + subnet + " " + resource.getString("is already used by another IP group") + " (" + other + ")");
                    }
                }
            }
        }
    }

    /**
     * Checks a subnet field: empty, or an address of the field's family with an optional mask
     * length. While listeners are set it only colours the field on each change.
     */
    private void check(final JTextField tf, String name, final boolean v4) {
        // Listener mode: every edit recolours the field, and the current text is coloured once
        // right away.
        if (settingListeners) {
            tf.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    colour(tf, v4);
                }

                public void removeUpdate(DocumentEvent e) {
                    colour(tf, v4);
                }

                public void changedUpdate(DocumentEvent e) {
                    colour(tf, v4);
                }
            });
            colour(tf, v4);
        } else if (!colour(tf, v4)) {
            refuse(tf, resource.getString(name) + " " + resource.getString("field is invalid"));
        }
    }

    private boolean colour(JTextField tf, boolean v4) {
        boolean valid;
        try {
            AddressWithMask subnet = subnet(tf);
            // Valid when the field is empty or the address family matches the field, e.g. "::1" in
            // the IPv4 field turns red. Text the resolver rejects with IllegalArgumentException
            // also counts as invalid.
            valid = subnet == null || (subnet.address.getAddress().length == 4) == v4;
        } catch (IllegalArgumentException e) {
            valid = false;
        }
        // Uses the same light red as refuse(), so live colouring and refused fields look alike.
        tf.setBackground(valid ? Color.WHITE : new Color(255, 204, 204));
        return valid;
    }

    private void checkNumber(JTextField tf) {
        if (!settingListeners) {
            try {
                // Only checks that the text parses; negative numbers pass.
                Integer.parseInt(tf.getText().trim());
            } catch (NumberFormatException e) {
                refuse(tf, resource.getString("Field") + " " + resource.getString("field is invalid"));
            }
        }
    }

    /**
     * Marks and focuses the field, logs the message at level 1, then throws, so checkInfo stops at
     * the first refused field.
     */
    private void refuse(JComponent field, String message) {
        field.setBackground(new Color(255, 204, 204));
        field.requestFocus();
        log.log(1, message);
        throw new IllegalArgumentException(message);
    }

    /**
     * @return the field's subnet, null when it is empty
     */
    private static AddressWithMask subnet(JTextField tf) {
        String text = tf.getText().trim();
        // Empty text gives null, which every caller treats as "not set".
        return text.isEmpty() ? null : Resolve.getIpAddressWithMask(text);
    }

    /**
     * @return true if both subnets hold a common address; an [Auto] address (0.0.0.0) overlaps none
     */
    static boolean overlaps(AddressWithMask a, AddressWithMask b) {
        if (a.address == null || b.address == null || a.address.isAnyLocalAddress() || b.address.isAnyLocalAddress()) {
            return false;
        }
        byte[] x = a.address.getAddress();
        byte[] y = b.address.getAddress();
        // An IPv4 subnet and an IPv6 subnet never overlap.
        if (x.length != y.length) {
            return false;
        }
        int bits = Math.min(a.mask, b.mask);
        int shift = x.length * 8 - bits;
        return new BigInteger(1, x).shiftRight(shift).equals(new BigInteger(1, y).shiftRight(shift));
    }

    @Override
    protected void saveInfo() throws UrfaException {
        // A new group is saved with id 0; an existing group keeps its id.
        if (!item.containsKey("id")) {
            item.put("id", 0);
        }
        Choice pool = (Choice) poolCB.getSelectedItem();
        item.put("pool_id", pool.id);
        item.put("pool_name", pool.name);
        item.put("router_id", ((Choice) routerCB.getSelectedItem()).id);
        item.put("switch_id", Integer.parseInt(switchTF.getText().trim()));
        item.put("port_id", Integer.parseInt(portTF.getText().trim()));
        item.put("vlan_id", Integer.parseInt(vlanTF.getText().trim()));
        item.put("mac", macTF.getText().trim());
        item.put("login", loginTF.getText().trim());
        // Unlike the other text fields, the password is not trimmed, so its spaces are kept.
        item.put("password", passwordTF.getText());
        item.put("allowed_cid", allowedCidTF.getText().trim());
        item.put("not_vpn", notVpnCB.isSelected() ? 1 : 0);
        item.put("do_not_affect_firewall", notFirewallCB.isSelected() ? 1 : 0);
        item.put("is_dynamic", dynamicCB.isSelected() ? 1 : 0);
        // An empty field removes the key, so absence in the item means "not set".
        putSubnet("ip4_subnet", subnet(ip4TF));
        putSubnet("ip6_subnet", subnet(ip6TF));
        // Stops an in-progress cell edit so the value being typed reaches the model before the
        // rows are read.
        if (dhcpTable.getTable().isEditing()) {
            dhcpTable.getTable().getCellEditor().stopCellEditing();
        }
        // Rows without an option or a value are dropped; a well-known option without a type
        // takes its own.
        Map<Integer, String> labels = DhcpOptionsTab.getInverceLocaleData();
        Vector<Map<String, Object>> dhcp = new Vector<Map<String, Object>>();
        for (Map<String, Object> row : dhcpTable.getTableModel().data) {
            Object id = row.get("id");
            if (id == null || id.toString().trim().isEmpty() || row.get("value") == null) {
                continue;
            }
            if (row.get("type") == null) {
                // A CustomAttr id takes the label of its own type; any other id takes the label
                // mapped to type 2.
                row.put("type", labels.get(id instanceof DhcpOptionsTab.CustomAttr ? ((DhcpOptionsTab.CustomAttr) id).type : 2));
            }
            dhcp.add(row);
        }
        item.put("dhcpOptionsData", dhcp);
        // The ISG rows replace any earlier ones, so reopening the group shows these rather than
        // re-reading the core.
        item.put("isg_attrs", isgTab.getAttrsData());
    }

    private void putSubnet(String key, AddressWithMask subnet) {
        if (subnet == null) {
            item.remove(key);
        } else {
            item.put(key, subnet);
        }
    }

    private int intOf(String key) {
        Object v = item.get(key);
        // A missing or non-Integer value gives 0, e.g. an absent "vlan_id" shows as "0".
        return v instanceof Integer ? (Integer) v : 0;
    }

    private String stringOf(String key) {
        Object v = item.get(key);
        return v == null ? "" : v.toString();
    }

    private static void select(JComboBox combo, int id) {
        // There is no break, so the last match wins; with no match the selection is left
        // unchanged.
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (((Choice) combo.getItemAt(i)).id == id) {
                combo.setSelectedIndex(i);
            }
        }
    }

    /**
     * An id with its name, as a combo box shows it.
     */
    private static class Choice {
        private final int id;
        private final String name;

        Choice(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
