/*
 * A Swing paging bar: previous/next arrow buttons around a combo box of 1-based Page entries, plus
 * a records-per-page field with an Apply button. The combo box is the hub: the arrows only change
 * its selection, its own listener keeps the arrows' enabled state in step, and outside listeners
 * added through addActionListener are attached to it as well. setPages rebuilds the entries with
 * every listener detached, so the rebuild reaches none of them. getPage reports a 0-based index,
 * while Page holds 1-based numbers.
 */
package biz.evtaro.swing.pager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.NumberFormatter;

public class JPager extends JPanel {

    private JFormattedTextField txtPerPage;
    private JLabel lblRecordsPerPage;
    /**
     * Total page count; each Page label reads it when drawn, so every entry shows the current
     * total.
     */
    private int pages = 1;
    /**
     * Changed only by a successful Apply; the default matches the field's initial text.
     */
    private int recordsPerPage = 100;
    private JComboBox cbPage;
    private JButton btnNextPage;
    private JButton btnPrevPage;
    private JButton btnApply;
    /**
     * Bundle named after this class; it supplies the Page, RecordsPerPage, Apply and "of" texts.
     */
    private static final ResourceBundle resource = ResourceBundle.getBundle(JPager.class.getName());

    public JPager() {
        initComponents();
    }

    private void initComponents() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));


        add(new JLabel(resource.getString("Page")));

        btnPrevPage = new JButton("<");
        btnPrevPage.setMargin(new Insets(0, 0, 0, 0));
        btnPrevPage.setEnabled(false);
        btnPrevPage.setFocusable(false);
        btnPrevPage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Page n sits at index n-1, so the previous page is at n-2; on page 3 this selects
                // index 1, page 2. The button is disabled on page 1, which keeps the index from
                // going below zero.
                cbPage.setSelectedIndex(((Page) cbPage.getSelectedItem()).page - 2);
            }
        });
        add(btnPrevPage);

        cbPage = new JComboBox();
        cbPage.addItem(new Page(1));
        cbPage.setFocusable(false);
        add(cbPage);

        btnNextPage = new JButton(">");
        btnNextPage.setMargin(new Insets(0, 0, 0, 0));
        btnNextPage.setFocusable(false);
        btnNextPage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The number of page n equals the index of page n+1; on page 2 this selects index
                // 2, page 3.
                cbPage.setSelectedIndex(((Page) cbPage.getSelectedItem()).page);

            }
        });
        add(btnNextPage);

        cbPage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int page = ((Page) cbPage.getSelectedItem()).page;
                // Runs on every selection change, including ones made by the arrows.
                btnPrevPage.setEnabled(1 != page);
                btnNextPage.setEnabled(pages != page);
            }
        });

        add(Box.createHorizontalStrut(14));

        lblRecordsPerPage = new JLabel(resource.getString("RecordsPerPage"));
        add(lblRecordsPerPage);

        // Pattern "0" with bounds 1..10000, so commitEdit in Apply rejects fractions, out-of-range
        // values and non-numbers.
        NumberFormatter formatter = new NumberFormatter(new DecimalFormat("0"));
        formatter.setMinimum(new Integer(1));
        formatter.setMaximum(new Integer(10000));
        txtPerPage = new JFormattedTextField(formatter);
        txtPerPage.setText("100");
        txtPerPage.setPreferredSize(new Dimension(60, 18));
        add(txtPerPage);
        btnApply = new JButton(resource.getString("Apply"));
        btnApply.setMargin(new Insets(0, 2, 0, 2));
        btnApply.setVisible(false);
        btnApply.setFocusable(false);
        add(btnApply);

        // Apply is shown only for edits made while the field has focus, not for text set from
        // code.
        txtPerPage.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                if (txtPerPage.isFocusOwner()) {
                    btnApply.setVisible(true);
                }
            }

            public void removeUpdate(DocumentEvent e) {
                if (txtPerPage.isFocusOwner()) {
                    btnApply.setVisible(true);
                }
            }

            public void changedUpdate(DocumentEvent e) {
                if (txtPerPage.isFocusOwner()) {
                    btnApply.setVisible(true);
                }
            }
        });

        txtPerPage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Enter in the field goes through Apply, so both paths share the same validation.
                btnApply.doClick();
            }
        });

        btnApply.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    txtPerPage.commitEdit();
                    // commitEdit has already checked the range before this parse; a failure in
                    // either step leaves recordsPerPage and the Apply button as they were.
                    recordsPerPage = Integer.parseInt(txtPerPage.getText());
                    btnApply.setVisible(false);
                    // After a new page size the selection returns to the first page.
                    cbPage.setSelectedIndex(0);
                } catch (Exception ex) {
                    // invalid input keeps the current value
                }
            }
        });

    }

    /**
     * Showing these also shows Apply, even when no edit is pending.
     */
    public void setRecordPerPageVisible(boolean visible) {
        txtPerPage.setVisible(visible);
        btnApply.setVisible(visible);
        lblRecordsPerPage.setVisible(visible);
    }

    public void setPages(int pages) {
        this.pages = pages;
        int selectedIndex = cbPage.getSelectedIndex();
        // Listeners are detached so that emptying and refilling the list notifies none of them;
        // they are re-attached after the new selection is set.
        ActionListener[] actionListeners = cbPage.getActionListeners();
        for (ActionListener al : actionListeners) {
            cbPage.removeActionListener(al);
        }
        cbPage.removeAllItems();
        for (int i = 1; i <= pages; i++) {
            cbPage.addItem(new Page(i));
        }
        // The old index is reapplied, capped at the last page.
        selectedIndex = Math.min(selectedIndex, pages - 1);
        // Example: old index 4 with 3 pages gives min(4, 2) = 2, the last page; with 0 pages the
        // index is -1 and the selection is cleared.
        cbPage.setSelectedIndex(selectedIndex);

        for (ActionListener al : actionListeners) {
            cbPage.addActionListener(al);
        }
        // The combo listener was detached during the selection, so the arrows are updated here
        // directly.
        btnPrevPage.setEnabled(0 != selectedIndex);
        btnNextPage.setEnabled(pages - 1 != selectedIndex);
    }

    public int getPage() {
        // "2 of 3" gives 1; an empty list gives 0.
        return (null != cbPage.getSelectedItem()) ? ((Page) cbPage.getSelectedItem()).page - 1 : 0;
    }

    public int getRecordsPerPage() {
        return recordsPerPage;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The arrows stay disabled while the panel is disabled; otherwise they follow the current
        // page, as the combo listener does.
        int page = ((Page) cbPage.getSelectedItem()).page;
        for (Component c : getComponents()) {
            if (btnPrevPage == c) {
                btnPrevPage.setEnabled(!(1 == page || !enabled));
            } else if (btnNextPage == c) {
                btnNextPage.setEnabled(!(pages == page || !enabled));
            } else {
                c.setEnabled(enabled);
            }
        }
    }

    /**
     * Listeners hear the combo box's action events, so arrow clicks and Apply reach them as well.
     */
    public void addActionListener(ActionListener al) {
        cbPage.addActionListener(al);
    }

    public void removeActionListener(ActionListener al) {
        cbPage.removeActionListener(al);
    }

    /**
     * Demo with three pages that prints a line for each page change.
     */
    public static void main(String[] args) {
        JFrame f = new JFrame("test");
        JPager pager = new JPager();
        f.add(pager);
        pager.setPages(3);
        pager.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                System.out.println("Wassup!");
            }
        });
        f.pack();
        f.setVisible(true);
    }

    /**
     * Combo entry holding a 1-based page number.
     */
    private class Page {

        public int page;

        public Page(int page) {
            this.page = page;
        }

        @Override
        public String toString() {
            // Shows a label such as "2 of 5", with the linking word taken from the bundle.
            return "" + page + " " + resource.getString("of") + " " + pages;
        }

        @Override
        public boolean equals(Object obj) {
            // Another Page or an Integer with the same number counts as equal.
            return obj instanceof Page && page == ((Page) obj).page
                    || obj instanceof Integer && page == (Integer) obj;
        }
    }
}
