/*
 * Modal dialog that collects a traffic quota. The constructor fills the class combo with
 * TClassItem wrappers from TClassFunctions, and when editing it selects and locks the quota's
 * class and shows its bytes. onOK checks the combo and the byte field and builds a new Quota only
 * when both are valid, then sets okPressed and closes. Callers show the dialog, then read
 * isOkPressed and getQuota; getQuota stays null unless OK succeeded.
 */
package biz.evtaro.projects.utmadmin.gui.custom.quota;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.projects.utmadmin.functions.dealer.custom.TClassFunctions;
import biz.evtaro.projects.utmadmin.functions.objects.Quota;
import biz.evtaro.projects.utmadmin.functions.objects.TClass;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.dialogs.Dialogs;
import biz.evtaro.utmutils.swing.hs.BytesTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog for a traffic quota: the traffic class and the quota in bytes ("1G 500M", or a bare
 * number of bytes). Editing a quota keeps its class. OK takes only a valid amount.
 */
public class QuotaDialog extends JDialog {
    private final JComboBox tclassCB = new JComboBox();
    private final BytesTextField quotaTF = new BytesTextField();
    /**
     * Becomes true only in onOK after a valid quota is built; Cancel and closing the window leave
     * it false.
     */
    private boolean okPressed = false;
    /**
     * The quota built by onOK; the quota passed to the constructor is never stored here and is
     * left unchanged.
     */
    private Quota quota;

    /**
     * Opens for a new quota.
     */
    public QuotaDialog() {
        this(null);
    }

    /**
     * @param quota the quota to edit, null for a new one
     */
    public QuotaDialog(Quota quota) {
        setTitle(Utils.getResource().getString("Quota"));
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        try {
            for (TClass c : TClassFunctions.getTclassList()) {
                tclassCB.addItem(new TClassItem(c));
                if (quota != null && c.getTclassId() == quota.getClassID()) {
                    // Selects each class as it is added whose id matches the edited quota; if two
                    // classes share that id, the later one stays selected.
                    tclassCB.setSelectedIndex(tclassCB.getItemCount() - 1);
                }
            }
        } catch (UrfaException e) {
            // A failed load is only logged, so the combo keeps whatever classes were added before
            // the failure, possibly none, and OK then reports an invalid field.
            Utils.getLogger().error(Utils.getResource().getString("Cannot get data"), e);
        }
        quotaTF.setColumns(12);
        if (quota != null) {
            // Locking the combo keeps the class of an edited quota fixed; only the amount can
            // change.
            tclassCB.setEnabled(false);
            TClassItem selected = (TClassItem) tclassCB.getSelectedItem();
            // A combo selects the first item added when nothing was selected, so without this
            // check a quota whose class is missing from the list would show, and save, the first
            // class instead.
            if (selected == null || selected.tclass.getTclassId() != quota.getClassID()) {
                tclassCB.setSelectedIndex(-1);
            }
            quotaTF.setValue(quota.getQuota());
        }
        JPanel form = new JPanel(new GridLayout(2, 2, 5, 5));
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        form.add(new JLabel(Utils.getResource().getString("Traffic class")));
        form.add(tclassCB);
        form.add(new JLabel(Utils.getResource().getString("Quota")));
        form.add(quotaTF);
        JButton ok = new JButton(Utils.getResource().getString("OK"),
                new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/ok16.png")));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOK();
            }
        });
        JButton cancel = new JButton(Utils.getResource().getString("Cancel"),
                new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/cancel16.png")));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in the form runs onOK, so the same validation applies as for a click.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(null);
    }

    private void onOK() {
        TClassItem item = (TClassItem) tclassCB.getSelectedItem();
        long bytes;
        try {
            bytes = quotaTF.getValue();
        } catch (IllegalArgumentException e) {
            // Text that is not an amount becomes -1, so the single check below rejects both a bad
            // amount and a missing class; a quota of 0 bytes is accepted.
            bytes = -1;
        }
        if (item == null || bytes < 0) {
            Dialogs.showErrorDialog(Utils.getResource().getString("Quota") + " " + Utils.getResource().getString("field is invalid"));
            return;
        }
        quota = new Quota();
        quota.setClassID(item.tclass.getTclassId());
        // The class name is stored in the combo's "name (id)" form, e.g. "Local (3)".
        quota.setTrafficClassName(item.toString());
        quota.setQuota(bytes);
        okPressed = true;
        dispose();
    }

    /**
     * @return true if the dialog was closed with a valid quota
     */
    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * @return the quota entered, its class named "name (id)"
     */
    public Quota getQuota() {
        return quota;
    }

    private static class TClassItem {
        private final TClass tclass;

        TClassItem(TClass tclass) {
            this.tclass = tclass;
        }

        @Override
        public String toString() {
            return tclass.getTclassName() + " (" + tclass.getTclassId() + ")";
        }
    }
}
