package biz.evtaro.projects.utmadmin.gui.mainframe.forms.Inventory;

import biz.evtaro.utmutils.control.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * The DHCP options an IP group may carry: the value types, shown by their localized labels, and
 * the well-known options (custom attributes), each with its number, name and type. Rows of an
 * options table that hold a custom attribute use {@link #idCellEditor} for the option and
 * {@link #staticCellEditor} for its type, which the option fixes.
 */
public class DhcpOptionsTab {

    /**
     * A well-known DHCP option: its number, name and value type.
     */
    public static class CustomAttr {
        /** the option number */
        public final int number;
        /** its name */
        public final String name;
        /** its value type (see {@link #getLocaleData()}) */
        public final int type;

        /**
         * @param number the option number
         * @param name its name
         * @param type its value type
         */
        public CustomAttr(int number, String name, int type) {
            this.number = number;
            this.name = name;
            this.type = type;
        }

        @Override
        public String toString() {
            return name + " (" + number + ")";
        }
    }

    /** the well-known options */
    public static CustomAttr[] customAttrs = {
            new CustomAttr(1, "Subnet mask", 3),
            new CustomAttr(3, "Routers", 5),
            new CustomAttr(6, "Domain name servers", 5),
            new CustomAttr(15, "Domain name", 2),
            new CustomAttr(42, "NTP servers", 5),
            new CustomAttr(51, "Lease time", 1),
    };

    /** editor of the option column: a well-known option, or a number typed in */
    public static TableCellEditor idCellEditor = createIdCellEditor();

    /** editor of a column that may not be changed */
    public static TableCellEditor staticCellEditor = new DefaultCellEditor(new JTextField()) {
        @Override
        public boolean isCellEditable(java.util.EventObject e) {
            return false;
        }
    };

    private static TableCellEditor createIdCellEditor() {
        JComboBox combo = new JComboBox(customAttrs);
        combo.setEditable(true);
        return new DefaultCellEditor(combo);
    }

    /**
     * @return the value types by their localized labels: 1 integer, 2 string, 3 IP address, 4 hex
     *         string, 5 IP address list
     */
    public static Map<String, Integer> getLocaleData() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (Map.Entry<Integer, String> e : getInverceLocaleData().entrySet()) {
            map.put(e.getValue(), e.getKey());
        }
        return map;
    }

    /**
     * @return the localized labels by value type, the inverse of {@link #getLocaleData()}
     */
    public static Map<Integer, String> getInverceLocaleData() {
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(1, Utils.getResource().getString("Integer"));
        map.put(2, Utils.getResource().getString("String"));
        map.put(3, Utils.getResource().getString("IP address"));
        map.put(4, Utils.getResource().getString("Hex string"));
        map.put(5, Utils.getResource().getString("IP address list"));
        return map;
    }
}
