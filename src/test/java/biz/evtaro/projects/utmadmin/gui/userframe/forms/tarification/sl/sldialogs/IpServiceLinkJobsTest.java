/*
 * Drives AddIPServiceLinkDialog and the dialogs it opens, such as the IP group, quota, table
 * picker and periodic stats dialogs, while the test thread waits for them. It then checks the
 * CoreServer's tables and reopened dialogs. A new server, storage and admin mode are set up for
 * each test, and every window is disposed after it. Dialogs are opened or clicked with
 * EventQueue.invokeLater and awaited by polling, and every read or change of a component goes
 * through invokeAndWait. Form fields are found by the text of the label beside them in a GridBag
 * row.
 */
package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs;

import static biz.evtaro.TestGui.button;
import static biz.evtaro.TestGui.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.gui.custom.quota.QuotaDialog;
import biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.ServiceLinksTab;
import biz.evtaro.swing.datetime.JDateTime;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.dialog.SelectFromTableDialogModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.core.CoreServer;
import stubs.core.Row;

/**
 * The administrator's IP-traffic link jobs through the link dialog, its IP group, quota and picker
 * dialogs, driven as a user would, against the core stand-in.
 */
class IpServiceLinkJobsTest {

    private CoreServer server;

    @BeforeEach
    void connect() throws Exception {
        // Skipped without a display; server then stays null and the teardown does nothing.
        assumeFalse(GraphicsEnvironment.isHeadless());
        server = CoreServer.start(0);
        StorageImpl.init();
        Utils.setAdmin(true);
        UrfaManagerImpl.getInstance().connect("127.0.0.1", server.getPort(), "admin", "admin");
    }

    @AfterEach
    void disconnect() throws Exception {
        if (server != null) {
            for (Window w : Window.getWindows()) {
                // Each window is disposed on the event thread, and the client disconnects only
                // after that.
                EventQueue.invokeAndWait(w::dispose);
            }
            UrfaManagerImpl.getInstance().disconnect();
            server.stop();
            Utils.setAdmin(false);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void addLinkWithAGroupAndADhcpOptionListsItAndReopensIt() throws Exception {
        // The four-argument form adds a link. The longer forms below pass an existing link id as
        // the fifth argument and reopen that link.
        AddIPServiceLinkDialog dlg = open(() -> new AddIPServiceLinkDialog(1, 1, 1, "Internet 10M"));
        pickRow(button(dlg, "Select", 0), 0);
        IpGroupDialog group = await(IpGroupDialog.class, button(dlg, "Add", 0));
        set(field(group, "IP4 Subnet"), "10.0.0.11/32");
        set(field(group, "MAC address"), "00:16:3e:00:00:11");
        set(field(group, "Login"), "alice-home");
        // The first TablePanelImpl in the group dialog holds DHCP options. Columns 0 and 2 of row
        // 0 are filled, and the column-2 text is what dhcp_option stores as its value.
        TablePanelImpl dhcp = find(group, TablePanelImpl.class).get(0);
        on(() -> dhcp.getTableModel().setValueAt("15", 0, 0));
        on(() -> dhcp.getTableModel().setValueAt("example.com", 0, 2));
        closeWith(group, "OK");
        closeWith(dlg, "Ok");

        // The new link is the one for account 1 with service 1. Its id leads to its ip_group, and
        // that group's id leads to its dhcp_option.
        Row link = server.getData().select("service_link", "account_id", 1).stream()
                .filter(l -> l.getInt("service_id") == 1).findFirst().get();
        Row g = server.getData().find("ip_group", "slink_id", link.get("id"));
        assertEquals("10.0.0.11", g.get("ip"));
        assertEquals("alice-home", g.get("login"));
        assertEquals("example.com", server.getData().find("dhcp_option", "ip_group_id", g.get("id")).get("value"));
        // setTableData runs on the event thread, and its rows must include the new link's id.
        assertTrue(call(() -> new ServiceLinksTab(1).setTableData()).stream()
                .anyMatch(r -> r.get("id").equals(link.getInt("id"))));

        AddIPServiceLinkDialog again = open(() -> new AddIPServiceLinkDialog(1, 1, 1, "Internet 10M", link.getInt("id"), 0, 1));
        // In the reopened dialog, the first group row carries the subnet, the MAC, and the DHCP
        // options as a nested list of maps.
        Map<String, Object> row = find(again, TablePanelImpl.class).get(0).getTableModel().data.get(0);
        assertEquals("10.0.0.11/32", row.get("ip4_subnet").toString());
        assertEquals("00:16:3e:00:00:11", row.get("mac"));
        assertEquals("example.com", ((List<Map<String, Object>>) row.get("dhcpOptionsData")).get(0).get("value"));
    }

    @Test
    void editLinkRefusesAnAddressOfAnotherGroupAndSavesGroupHousePolicyAndCostKeepingItsEnd() throws Exception {
        // An expire date is set on link 21 before opening, so the test can check that saving
        // leaves it as it was.
        server.getData().find("service_link", "id", 21).set("expire_date", 1830297600);
        AddIPServiceLinkDialog dlg = open(() -> new AddIPServiceLinkDialog(2, 2, 1, "Internet 10M", 21, 0, 2));
        IpGroupDialog group = await(IpGroupDialog.class, button(dlg, "Add", 0));
        set(field(group, "IP4 Subnet"), "10.0.0.12");
        JDialog refusal = await(JDialog.class, button(group, "OK", 0));
        assertTrue(find(refusal, JOptionPane.class).get(0).getMessage().toString().contains("already used"));
        on(refusal::dispose);
        assertTrue(group.isShowing());
        set(field(group, "IP4 Subnet"), "10.0.0.30");
        closeWith(group, "OK");
        // Row 2 of the second Select's picker is chosen, and the link then holds house_id 3.
        pickRow(button(dlg, "Select", 1), 2);
        // Charge policy index 2 is stored as policy_id 2, and "75" percent becomes cost_coef 0.75.
        on(() -> ((JComboBox) field(dlg, "Charge policy")).setSelectedIndex(2));
        set(field(dlg, "Cost, %"), "75");
        closeWith(dlg, "Ok");

        Row link = server.getData().find("service_link", "id", 21);
        assertEquals(3, link.getInt("house_id"));
        assertEquals(2, link.getInt("policy_id"));
        assertEquals(0.75, link.getDouble("cost_coef"), 1e-9);
        assertEquals(1830297600, link.getInt("expire_date"));
        assertEquals(2, server.getData().select("ip_group", "slink_id", 21).size());
        assertNotNull(server.getData().find("ip_group", "ip", "10.0.0.30"));
        assertEquals(1, server.getData().find("ip_group", "id", 21).getInt("is_dynamic"));
    }

    @Test
    void quotasAreAddedEditedAndDeletedOnTheCoreAtOnce() throws Exception {
        AddIPServiceLinkDialog dlg = open(() -> new AddIPServiceLinkDialog(2, 2, 1, "Internet 10M", 21, 0, 2));
        // The second Add button opens a QuotaDialog. Index 1 of its first combo is the class that
        // quota(2) finds, and "1G" is stored as 1L << 30, which is 1073741824, before the link
        // dialog closes.
        QuotaDialog quota = await(QuotaDialog.class, button(dlg, "Add", 1));
        on(() -> find(quota, JComboBox.class).get(0).setSelectedIndex(1));
        set(find(quota, JTextField.class).get(0), "1G");
        closeWith(quota, "OK");
        assertEquals(1L << 30, quota(2).getLong("quota"));

        // The second TablePanelImpl lists the quotas, and row 1 is the class-2 quota.
        TablePanelImpl quotas = find(dlg, TablePanelImpl.class).get(1);
        on(() -> quotas.getTable().setRowSelectionInterval(1, 1));
        QuotaDialog edit = await(QuotaDialog.class, button(dlg, "Edit", 1));
        set(find(edit, JTextField.class).get(0), "2G");
        closeWith(edit, "OK");
        // "2G" replaces the value of the same class-2 quota with 2L << 30.
        assertEquals(2L << 30, quota(2).getLong("quota"));

        on(() -> quotas.getTable().setRowSelectionInterval(1, 1));
        // Delete asks for confirmation. After Yes, the server is polled until the class-2 quota is
        // gone, while the class-1 quota stays.
        JDialog confirm = await(JDialog.class, button(dlg, "Delete", 1));
        on(() -> button(confirm, "Yes", 0).doClick());
        waitFor(() -> quota(2) == null);
        assertNotNull(quota(1));

        // A quota of a class missing from the class list is not saved under another class.
        server.getData().insert("quota", new Row().set("slink_id", 21).set("tclass_id", 3).set("quota", 5L << 30));
        AddIPServiceLinkDialog again = open(() -> new AddIPServiceLinkDialog(2, 2, 1, "Internet 10M", 21, 0, 2));
        on(() -> find(again, TablePanelImpl.class).get(1).getTable().setRowSelectionInterval(1, 1));
        QuotaDialog other = await(QuotaDialog.class, button(again, "Edit", 1));
        JDialog refusal = await(JDialog.class, button(other, "OK", 0));
        on(refusal::dispose);
        assertEquals(1L << 30, quota(1).getLong("quota"));
        assertEquals(5L << 30, quota(3).getLong("quota"));
    }

    @Test
    void isgValueSetInAnIpGroupIsSavedWithTheGroup() throws Exception {
        AddIPServiceLinkDialog dlg = open(() -> new AddIPServiceLinkDialog(2, 2, 1, "Internet 10M", 21, 0, 2));
        on(() -> find(dlg, TablePanelImpl.class).get(0).getTable().setRowSelectionInterval(0, 0));
        IpGroupDialog group = await(IpGroupDialog.class, button(dlg, "Edit", 0));
        // The second TablePanelImpl of the group dialog holds ISG values. The text goes into the
        // last column of row 0 and is stored for group 21 with attr_id 250.
        TablePanelImpl isg = find(group, TablePanelImpl.class).get(1);
        on(() -> isg.getTableModel().setValueAt("subscriber-42", 0, isg.getTableModel().getColumnCount() - 1));
        closeWith(group, "OK");
        closeWith(dlg, "Ok");

        Row value = server.getData().find("isg_data", "ip_group_id", 21);
        assertEquals(250, value.getInt("attr_id"));
        assertEquals("subscriber-42", value.get("value"));
    }

    @Test
    void turboModeChosenForALinkIsShownAndOneSlowerThanTheLinkIsRefused() throws Exception {
        AddIPServiceLinkDialog dlg = open(() -> new AddIPServiceLinkDialog(2, 2, 1, "Internet 10M", 21, 0, 1));
        JTextField bandwidth = (JTextField) field(dlg, "Bandwidth limit");
        assertEquals("1024/512", bandwidth.getText());
        // Row 2's mode is slower than the link's rate, so its OK opens a refusal instead of
        // applying it.
        JDialog refusal = pick(button(dlg, "Turbo", 0), 2, JDialog.class);
        assertEquals("actual rate is greater than turbo mode rate", find(refusal, JOptionPane.class).get(0).getMessage());
        on(refusal::dispose);
        pickRow(button(dlg, "Turbo", 0), 1);
        // Row 1 is accepted: the field shows the mode's rate and what is left, and Turbo is
        // disabled.
        waitFor(() -> bandwidth.getText().equals("20480/10240 (Left 1 Gb/512 Mb)"));
        assertFalse(button(dlg, "Turbo", 0).isEnabled());

        // A mode with an end time shows the end in 24-hour form.
        long end = new GregorianCalendar(2030, Calendar.JANUARY, 1, 15, 0, 0).getTimeInMillis() / 1000;
        server.getData().find("service_link", "id", 21).set("turbo_end", end);
        AddIPServiceLinkDialog again = open(() -> new AddIPServiceLinkDialog(2, 2, 1, "Internet 10M", 21, 0, 1));
        assertEquals("20480/10240 (till 01.01.2030 15:00:00)", ((JTextField) field(again, "Bandwidth limit")).getText());
    }

    @Test
    void schemeChosenForANewLinkSchedulesItFromTheStartGivenAndClearRemovesIt() throws Exception {
        AddIPServiceLinkDialog dlg = open(() -> new AddIPServiceLinkDialog(2, 2, 1, "Internet 10M"));
        pickRow(button(dlg, "Select", 0), 0);
        IpGroupDialog group = await(IpGroupDialog.class, button(dlg, "Add", 0));
        set(field(group, "IP4 Subnet"), "10.0.0.40");
        closeWith(group, "OK");
        on(() -> ((JComboBox) field(dlg, "Scheme for schedule")).setSelectedItem("Quarter off first week"));
        // The third JDateTime sets the schedule start. The second schedule item must start 604800
        // s, that is 7 × 86400, after this date.
        on(() -> find(dlg, JDateTime.class).get(2).setDate(new Date(1767225600000L)));
        closeWith(dlg, "Ok");

        // The new link is found through its group's address, which only it uses.
        int slinkId = server.getData().find("ip_group", "ip", "10.0.0.40").getInt("slink_id");
        Row scheduleLink = server.getData().find("coeff_schedule_link", "slink_id", slinkId);
        assertEquals(2, scheduleLink.getInt("scheme_id"));
        List<Row> items = server.getData().select("coeff_schedule_item", "schedule_id", scheduleLink.get("schedule_id"));
        assertEquals(1767225600L + 604800, items.get(1).getLong("start_date"));
        AddIPServiceLinkDialog again = open(() -> new AddIPServiceLinkDialog(2, 2, 1, "Internet 10M", slinkId, 0, 1));
        JComboBox scheme = (JComboBox) field(again, "Scheme for schedule");
        assertEquals("Quarter off first week", scheme.getSelectedItem());
        // Clear empties the combo and removes the schedule link on the server without the dialog
        // being closed.
        on(button(again, "Clear", 1)::doClick);
        assertEquals("", scheme.getSelectedItem());
        assertNull(server.getData().find("coeff_schedule_link", "slink_id", slinkId));
    }

    @Test
    void periodicStatisticsShowTheChargedAmountAndTheCoresValues() throws Exception {
        AddIPServiceLinkDialog dlg = open(() -> new AddIPServiceLinkDialog(2, 2, 1, "Internet 10M", 21, 0, 1));
        // Charged is read from the server. Details shows the recalc duration as days, hours and
        // minutes, and shows the repaid amount.
        assertEquals("12.75", ((JTextField) field(dlg, "Charged")).getText());
        PeriodicStatsDialog stats = await(PeriodicStatsDialog.class, button(dlg, "Details", 1));
        assertEquals("0d 0h 5min", ((JTextField) field(stats, "Traffic recalc duration")).getText().trim());
        assertEquals("1.5", ((JTextField) field(stats, "Repaid")).getText());
    }

    /**
     * Returns link 21's quota for the given traffic class, or null if there is none. The server
     * data is read again on each call, so a deletion shows up.
     */
    private Row quota(int tclass) {
        for (Row q : server.getData().select("quota", "slink_id", 21)) {
            if (q.getInt("tclass_id") == tclass) {
                return q;
            }
        }
        return null;
    }

    /** Builds the dialog on the event thread and shows it (it is modal, so without waiting). */
    private static AddIPServiceLinkDialog open(Callable<AddIPServiceLinkDialog> make) throws Exception {
        // The dialog is built on the event thread through call. waitFor then polls until it is
        // showing, so the returned dialog is already on screen.
        AddIPServiceLinkDialog dlg = call(make);
        EventQueue.invokeLater(() -> dlg.setVisible(true));
        waitFor(dlg::isShowing);
        return dlg;
    }

    /** Clicks the button, then picks the row of the table picker it opens. */
    private static void pickRow(AbstractButton button, int row) throws Exception {
        closeWith(picker(button, row), "OK");
    }

    /** Picks the row as pickRow does and waits for the dialog of the type its OK opens. */
    private static <T extends Window> T pick(AbstractButton button, int row, Class<T> type) throws Exception {
        return await(type, button(picker(button, row), "OK", 0));
    }

    /** Clicks the button and selects the row of the table picker it opens. */
    private static SelectFromTableDialogModel picker(AbstractButton button, int row) throws Exception {
        SelectFromTableDialogModel picker = await(SelectFromTableDialogModel.class, button);
        TablePanelImpl table = find(picker, TablePanelImpl.class).get(0);
        // The picker fills its rows later, so the test waits for more rows than the index before
        // selecting that row.
        waitFor(() -> table.getTableModel().data.size() > row);
        on(() -> table.getTable().setRowSelectionInterval(row, row));
        return picker;
    }

    /** Clicks the button (later, as it may open a modal dialog) and waits for a new dialog of the type. */
    private static <T extends Window> T await(Class<T> type, AbstractButton button) throws Exception {
        // Windows already showing are recorded, so an older dialog of the same type is not
        // mistaken for the one the click opens.
        List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                before.add(w);
            }
        }
        EventQueue.invokeLater(button::doClick);
        Window[] found = new Window[1];
        // The last new matching window in getWindows order wins. found is a one-element array
        // because the lambda cannot assign a local variable.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && !before.contains(w)) {
                    found[0] = w;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static void closeWith(Window w, String text) throws Exception {
        // The click is queued because OK may open a modal refusal. If the dialog refuses and stays
        // open, the wait fails by timing out.
        EventQueue.invokeLater(button(w, text, 0)::doClick);
        waitFor(() -> !w.isShowing());
    }

    /** @return the component beside the label on the same row of a GridBag form */
    private static Component field(Container root, String label) {
        // Only labels whose parent uses GridBagLayout count. The first visible text field or combo
        // box with the same parent and the same gridy as the label is returned.
        for (JLabel l : find(root, JLabel.class)) {
            if (label.equals(l.getText()) && l.getParent().getLayout() instanceof GridBagLayout) {
                GridBagLayout layout = (GridBagLayout) l.getParent().getLayout();
                for (Component c : l.getParent().getComponents()) {
                    if (c != l && c.isVisible() && !(c instanceof JLabel) && (c instanceof JTextField || c instanceof JComboBox)
                            && layout.getConstraints(c).gridy == layout.getConstraints(l).gridy) {
                        return c;
                    }
                }
            }
        }
        // The error names the label, and the test fails when no field matches.
        throw new AssertionError("No field " + label);
    }

    private static void set(Component field, String text) throws Exception {
        // The component is cast to JTextField, so a combo box passed here fails at this point.
        on(() -> ((JTextField) field).setText(text));
    }

    private static void on(Runnable r) throws Exception {
        // invokeAndWait runs the change on the event thread and returns only when it is done.
        EventQueue.invokeAndWait(r);
    }

    private static <T> T call(Callable<T> c) throws Exception {
        // The result and the exception leave the lambda in one-element arrays. An exception from
        // the event thread is thrown again on the test thread instead of being lost.
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks the condition on the event thread every 50 ms and gives up with an AssertionError
        // after 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            Thread.sleep(50);
        }
    }
}
