package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.PeriodicLinkStatsIter;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerGetPeriodicLinkStats;
import biz.evtaro.control.transport.urfa.functions.UrfaGetPeriodicLinkStats;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmutils.control.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Shows what a service link was charged in a text field, and its periodic statistics in
 * PeriodicStatsDialog with a button. A link not saved yet (id 0) has none: the button is disabled.
 */
class PeriodicStats {

    /**
     * Reads the link's statistics (admin or dealer function), puts the charged amount in the field
     * and makes the button show them all.
     *
     * @param charged the field of the charged amount
     * @param details the button that shows the statistics
     * @param slinkId the link, 0 for one not saved yet
     * @param type the link's type, for the dialog
     */
    public void Attach(JTextField charged, JButton details, int slinkId, final PeriodicStatsDialog.SlinkType type) {
        charged.setEditable(false);
        details.setEnabled(false);
        if (slinkId == 0) {
            return;
        }
        final PeriodicLinkStatsIter stats = Utils.isAdmin() ? new UrfaGetPeriodicLinkStats(UrfaManagerImpl.getInstance())
                : new UrfaDealerGetPeriodicLinkStats(UrfaManagerImpl.getInstance());
        stats.setSlinkId(slinkId);
        try {
            stats.call();
        } catch (UrfaException e) {
            Utils.getLogger().debug(e);
            return;
        }
        if (stats.getResult() != 0) {
            return;
        }
        charged.setText(String.valueOf(stats.getCharged()));
        details.setEnabled(true);
        details.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PeriodicStatsDialog dlg = new PeriodicStatsDialog(type);
                dlg.setActive(stats.getIsActive() != 0);
                dlg.setFeeRecalcStart(stats.getFeeRecalcStart());
                dlg.setFeeRecalcDuration(stats.getFeeRecalcDuration());
                dlg.setTrafficRecalcStart(stats.getIpRecalcStart());
                dlg.setTrafficRecalcDuration(stats.getIpRecalcDurtation());
                dlg.setTelRecalcStart(stats.getTelRecalcStart());
                dlg.setTelRecalcDuration(stats.getTelRecalcDuration());
                dlg.setCharged(stats.getCharged());
                dlg.setRepaid(stats.getRepaid());
                dlg.setVisible(true);
            }
        });
    }
}
