/*
 * A modal dialog that stacks HTML pages vertically in a scroll pane, with Edit, Print and Close
 * buttons. addPage appends a page. The editable flag is shared: a new page takes its current
 * value, and Edit flips it for every page already added. Print prints the pages one after another
 * in the order they were added.
 */
package biz.evtaro.utmtray.gui.model.dialog;

import biz.evtaro.utmtray.gui.localization.ResourceBundleWrapper;
import biz.evtaro.utmutils.control.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows generated HTML documents (one page each) and prints them.
 */
public class PrintDialog extends JDialog {
    private ResourceBundleWrapper resource = Utils.getResourceWrapper();
    /**
     * Pages are kept in the same order as pagesPanel's children, so the print order matches the
     * display order.
     */
    private List<JEditorPane> pages = new ArrayList<JEditorPane>();
    private JPanel pagesPanel;
    private JButton editButton;
    private boolean editable;

    /**
     * Creates the dialog without pages.
     *
     * @param editable whether the pages can be edited before printing
     * @param owner    owner frame, may be null
     */
    public PrintDialog(boolean editable, Frame owner) {
        // Passing true makes the dialog modal.
        super(owner, true);
        this.editable = editable;
        setTitle(resource.getString("Print"));
        pagesPanel = new JPanel();
        // Y_AXIS stacks the pages from top to bottom.
        pagesPanel.setLayout(new BoxLayout(pagesPanel, BoxLayout.Y_AXIS));
        JScrollPane scrollPane = new JScrollPane(pagesPanel);
        scrollPane.setPreferredSize(new Dimension(700, 600));

        editButton = new JButton(resource.getString("Edit"));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Flips the shared flag, so pages added later also follow the new state.
                setPagesEditable(!PrintDialog.this.editable);
            }
        });
        JButton printButton = new JButton(resource.getString("Print"));
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                print();
            }
        });
        JButton closeButton = new JButton(resource.getString("Close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(editButton);
        buttons.add(printButton);
        buttons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window disposes the dialog, just like the Close button.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // pack must come before setLocationRelativeTo, so that the size is known when the dialog
        // is placed relative to the owner.
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * @return the button that switches editing of the pages on and off
     */
    public JButton getEditButton() {
        return editButton;
    }

    /**
     * Appends a page.
     *
     * @param html page content
     */
    public void addPage(String html) {
        JEditorPane page = new JEditorPane("text/html", html);
        // The page starts in the current editing state.
        page.setEditable(editable);
        page.setBorder(BorderFactory.createEtchedBorder());
        pages.add(page);
        pagesPanel.add(page);
        // revalidate lays the panel out again, so a page added while the dialog is showing
        // appears.
        pagesPanel.revalidate();
    }

    private void setPagesEditable(boolean editable) {
        this.editable = editable;
        for (JEditorPane page : pages) {
            page.setEditable(editable);
        }
    }

    private void print() {
        try {
            for (JEditorPane page : pages) {
                // JEditorPane.print opens a print dialog for each page and returns false if the
                // user cancels it. The break then skips the remaining pages.
                if (!page.print()) {
                    break;
                }
            }
        } catch (PrinterException e) {
            // A PrinterException ends the loop, so the later pages are not printed. The error is
            // logged.
            Utils.getLogger().error(resource.getString("Cannot print"), e);
        }
    }
}
