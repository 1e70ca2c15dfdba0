/*
 * Builds a modal dialog that lists loaded plugins and shows the file, date and revision of the
 * selected one. The constructor lays out the components, sizes the dialog with pack and centres it
 * over the owning frame. setPluginInfo then fills the list, and the selection listener reads the
 * chosen entry's PluginId into the three value labels. The Close button disposes the dialog.
 */
package biz.evtaro.control.gui.impl.defimpl;

import biz.evtaro.control.plugin.GeneralGuiPlugin;
import biz.evtaro.control.plugin.GuiPlugin;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.WizardGuiPlugin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PluginInfoDlg extends JDialog {
    /**
     * Loaded from a bundle named after this class; every key read below must exist there, or
     * getString throws MissingResourceException.
     */
    private static final ResourceBundle RESOURCE =
        ResourceBundle.getBundle(PluginInfoDlg.class.getName());
    private JList pluginList;
    private JLabel pluginFileNameLabel;
    private JLabel pluginDateLabel;
    private JLabel pluginRevisionLabel;

    public PluginInfoDlg(final JFrame frame) {
        // Modal with the frame as owner, so it blocks input to the frame until closed;
        // initComponents must run before pack so pack can size to the components, and center must
        // follow pack because it reads the packed bounds.
        super(frame, true);
        setTitle(RESOURCE.getString("title"));
        initComponents();
        pack();
        center();
    }

    private void initComponents() {
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 0, 10)));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the caption spans the rest of
        // row 0 above both columns.
        contentPanel.add(new JLabel(RESOURCE.getString("loaded_plugins")
            + ":"), new GridBagConstraints(
            0,
            0,
            0,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(0, 0, 4, 0),
            0,
            0));
        pluginList = new JList();
        pluginList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        pluginList.addListSelectionListener(new PluginListSelectionListener());
        // Also spans the full row; with weighty 1.0 the list is the only row that grows vertically
        // when the dialog is enlarged, and its vertical scrollbar stays visible even with few
        // entries.
        contentPanel.add(new JScrollPane(
            pluginList,
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), new GridBagConstraints(
            0,
            1,
            0,
            1,
            1.0,
            1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            0,
            0));
        // Rows 2 to 4 repeat one pattern: a caption right-aligned in column 0 with a 10 px gap,
        // and an initially empty value label that fills column 1 because of weightx 1.0.
        JLabel label1 = new JLabel(RESOURCE.getString("Filename") + ":");
        pluginFileNameLabel = new JLabel();
        contentPanel.add(label1, new GridBagConstraints(
            0,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(10, 0, 0, 10),
            0,
            0));
        contentPanel.add(pluginFileNameLabel, new GridBagConstraints(
            1,
            2,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 0),
            0,
            0));
        JLabel label2 = new JLabel(RESOURCE.getString("Date") + ":");
        pluginDateLabel = new JLabel();
        contentPanel.add(label2, new GridBagConstraints(
            0,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(4, 0, 0, 10),
            0,
            0));
        contentPanel.add(pluginDateLabel, new GridBagConstraints(
            1,
            3,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(4, 0, 0, 0),
            0,
            0));
        JLabel label3 = new JLabel(RESOURCE.getString("Revision") + ":");
        pluginRevisionLabel = new JLabel();
        contentPanel.add(label3, new GridBagConstraints(
            0,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(4, 0, 0, 10),
            0,
            0));
        contentPanel.add(pluginRevisionLabel, new GridBagConstraints(
            1,
            4,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(4, 0, 0, 0),
            0,
            0));
        // Right-aligned flow with zero gaps keeps the Close button in the bottom-right corner,
        // while the border supplies the margin.
        JPanel buttonPanel =
            new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        JButton button = new JButton(RESOURCE.getString("Close"));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                PluginInfoDlg.this.dispose();
            }
        });
        buttonPanel.add(button);
    }

    /**
     * Centres on the owner using the packed size: for an owner at x 100 with width 800 and a
     * dialog 300 wide, x becomes 100 + (800 - 300) / 2 = 350; a dialog larger than its owner gets
     * a negative offset and starts left of or above it.
     */
    private void center() {
        Rectangle parentBounds = getParent().getBounds();
        Rectangle bounds = getBounds();
        setBounds(
            parentBounds.x + (parentBounds.width - bounds.width) / 2,
            parentBounds.y + (parentBounds.height - bounds.height) / 2,
            bounds.width,
            bounds.height);
    }

    /**
     * Replaces the list content with one entry per plugin, general plugins labelled by getName and
     * wizard plugins by getTitle, sorted together by that text; the array is sized from both
     * collections first so index i fills it.
     */
    public void setPluginInfo(
        final Collection<GeneralGuiPlugin> generalGuiPlugins,
        final Collection<WizardGuiPlugin> wizardGuiPlugins) {
        PluginListEntry[] entries =
            new PluginListEntry[generalGuiPlugins.size()
                + wizardGuiPlugins.size()];
        int i = 0;
        for (GeneralGuiPlugin generalGuiPlugin : generalGuiPlugins) {
            entries[i] = new PluginListEntry(generalGuiPlugin.getName(), generalGuiPlugin);
            i++;
        }
        for (WizardGuiPlugin wizardGuiPlugin : wizardGuiPlugins) {
            entries[i] = new PluginListEntry(wizardGuiPlugin.getTitle(), wizardGuiPlugin);
            i++;
        }
        // Sorting goes through PluginListEntry.compareTo, a case-sensitive String comparison, so
        // "Zeta" sorts before "alpha"; a null name or title can throw NullPointerException here.
        Arrays.sort(entries);
        pluginList.setListData(entries);
    }

    private class PluginListSelectionListener implements ListSelectionListener {

        /**
         * Runs on every selection change, including a cleared selection: a null entry, plugin or
         * PluginId leaves all three labels empty.
         */
        public void valueChanged(final ListSelectionEvent e) {
            PluginListEntry pe =
                (PluginListEntry)pluginList.getSelectedValue();
            GuiPlugin plugin = pe == null ? null : pe.getPlugin();
            PluginId id = plugin == null ? null : plugin.getPluginId();
            String fn = id == null ? "" : id.getFile();
            // Shows the path from "biz/evtaro/" on with a "$" prefix, e.g.
            // "/lib/biz/evtaro/x/A.java" becomes "$biz/evtaro/x/A.java"; the label is empty when the
            // segment is absent.
            int idx = fn.indexOf("biz/evtaro/");
            String filename = idx >= 0 ? "$" + fn.substring(idx) : "";
            // Filled only when a PluginId exists, so a file lacking the path segment shows an
            // empty file name while date and revision are still set.
            pluginFileNameLabel.setText(id == null ? "" : filename);
            pluginDateLabel.setText(id == null ? "" : id.getDate());
            pluginRevisionLabel.setText(id == null ? "" : id.getRevision());
        }
    }

    /**
     * Pairs the display text with its plugin; toString returns that text, which the list's default
     * renderer shows and compareTo compares against.
     */
    private class PluginListEntry implements Comparable {
        private String text;
        private GuiPlugin plugin;

        public PluginListEntry(final String text,
                final GuiPlugin GuiPlugin) {
            this.text = text;
            this.plugin = GuiPlugin;
        }

        public GuiPlugin getPlugin() {
            return plugin;
        }

        public int compareTo(final Object o) {
            return text.compareTo(o.toString());
        }

        public String toString() {
            return text;
        }
    }
}
