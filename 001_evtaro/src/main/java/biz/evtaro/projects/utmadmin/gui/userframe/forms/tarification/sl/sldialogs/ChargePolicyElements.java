package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetChargePolicy;
import biz.evtaro.control.transport.urfa.functions.UrfaGetChargePolicyList;
import biz.evtaro.control.transport.urfa.functions.UrfaGetServiceChargePolicy;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.dialogs.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Fills a combo box with the charge policies (a blank entry first, for none) and shows the
 * selected policy's time marks with the details button.
 */
class ChargePolicyElements {
    private final JComboBox combo;

    /**
     * @param combo the combo box of policies
     * @param details the button that shows the selected policy
     */
    ChargePolicyElements(JComboBox combo, JButton details) {
        this.combo = combo;
        combo.addItem(new Policy(-1, ""));
        try {
            UrfaGetChargePolicyList list = new UrfaGetChargePolicyList(UrfaManagerImpl.getInstance());
            list.call();
            for (int i = 0; i < list.getCount(); i++) {
                combo.addItem(new Policy(list.getId1()[i], list.getName1()[i]));
            }
        } catch (UrfaException e) {
            Utils.getLogger().debug(e);
            Dialogs.showErrorDialog(e.getMessage());
        }
        details.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showDetails();
            }
        });
    }

    /**
     * Selects the policy the service gives new links; none when it cannot be read.
     *
     * @param serviceId the service
     */
    public void setDefaultPolicy(int serviceId) {
        try {
            UrfaGetServiceChargePolicy f = new UrfaGetServiceChargePolicy(UrfaManagerImpl.getInstance());
            f.setServiceId(serviceId);
            f.call();
            setPolicy(f.getPolicyId());
        } catch (UrfaException e) {
            Utils.getLogger().debug(e);
        }
    }

    /**
     * @param policyId the policy to select; an unknown id selects none
     */
    public void setPolicy(int policyId) {
        combo.setSelectedIndex(0);
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (((Policy) combo.getItemAt(i)).id == policyId) {
                combo.setSelectedIndex(i);
            }
        }
    }

    /**
     * @return the selected policy's id, -1 for none
     */
    public int getPolicy() {
        Policy p = (Policy) combo.getSelectedItem();
        return p == null ? -1 : p.id;
    }

    private void showDetails() {
        if (getPolicy() == -1) {
            return;
        }
        try {
            UrfaGetChargePolicy f = new UrfaGetChargePolicy(UrfaManagerImpl.getInstance());
            f.setPolicyId(getPolicy());
            f.call();
            StringBuilder text = new StringBuilder(f.getName()).append("\n")
                    .append(Utils.getResource().getString("Charged at")).append(":");
            for (int mark : f.getTimemark1()) {
                text.append("\n").append(Utils.getResource().getString("Period start")).append(" + ")
                        .append(mark / 86400).append(Utils.getResource().getString("abbreviatedDays")).append(" ")
                        .append(mark % 86400 / 3600).append(Utils.getResource().getString("abbreviatedHours"));
            }
            JOptionPane.showMessageDialog(combo, text.toString(), Utils.getResource().getString("Charge policy"),
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (UrfaException e) {
            Dialogs.showErrorDialog(e.getMessage());
        }
    }

    private static class Policy {
        private final int id;
        private final String name;

        Policy(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
