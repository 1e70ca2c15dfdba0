package biz.evtaro.utmutils.swing.dialog;

import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmtray.gui.model.tab.TabPanelWithTable;
import biz.evtaro.utmutils.control.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that shows a table tab and lets the user pick a row of it: OK (or a double click on
 * a row) picks the selected row, Cancel picks nothing.
 */
public class SelectFromTableDialogModel extends JDialog {
    private final TablePanelImpl tablePanel;
    private final JButton buttonOK = new JButton();
    private boolean okPressed = false;

    /**
     * @param tab the tab whose rows are offered
     */
    public SelectFromTableDialogModel(TabPanelWithTable tab) {
        this(Utils.getResource().getString(tab.getTabName()), tab.getPanel(), tab.getMainTablePanel());
        tab.setSelectMode(buttonOK);
    }

    /**
     * @param title the dialog title
     * @param panel the panel shown
     * @param tablePanel the table whose selected rows are picked
     */
    protected SelectFromTableDialogModel(String title, JComponent panel, TablePanelImpl tablePanel) {
        this.tablePanel = tablePanel;
        setTitle(title);
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        buttonOK.setText("OK");
        buttonOK.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/ok16.png")));
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK picks only when a row is selected
                if (SelectFromTableDialogModel.this.tablePanel.getSelectedTableRows().length > 0) {
                    okPressed = true;
                    dispose();
                }
            }
        });
        JButton buttonCancel = new JButton(Utils.getResource().getString("Cancel"));
        buttonCancel.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/cancel16.png")));
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(buttonOK);
        buttons.add(buttonCancel);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(buttonOK);
        pack();
    }

    /**
     * @return true if a row was picked with OK
     */
    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * @return the first selected row
     */
    public Map<String, Object> getItem() {
        return tablePanel.getSelectedTableRows()[0];
    }

    /**
     * @return all the selected rows
     */
    protected Map<String, Object>[] getSelectedRows() {
        return tablePanel.getSelectedTableRows();
    }
}
