/*
 * Lets the user pick a cost-coefficient scheme from the scheme tab's table and then, on the
 * billing core, builds a schedule from that scheme and links it to the service link. The dialog is
 * modal, so setVisible(true) returns only after the user closes it; link then runs if a row was
 * picked. link makes three calls in a fixed order: it reads the scheme's items, adds a schedule
 * built from them, and adds a link that uses the new schedule's id.
 */
package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs.ScheduleLink;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaAddCoeffSchedule;
import biz.evtaro.control.transport.urfa.functions.UrfaAddCoeffScheduleLink;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerAddCoeffSchedule;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerAddCoeffScheduleLink;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerGetCoeffScheme;
import biz.evtaro.control.transport.urfa.functions.UrfaGetCoeffScheme;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.tariffication.coeff.MainCoeffSchemeTab;
import biz.evtaro.utmutils.control.TZ;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.dialog.SelectFromTableDialogModel;
import biz.evtaro.utmutils.swing.dialogs.Dialogs;

import java.util.Map;

/**
 * Picks a cost-coefficient scheme for a saved service link, makes a schedule from the scheme's
 * items starting now and links it to the service link (admin or dealer functions).
 */
public class AddScheduleLinkDialog extends SelectFromTableDialogModel {
    private final int slinkId;
    /**
     * Set only after all three core calls succeed, so callers that ask isOkPressed learn whether
     * the link exists, not just that OK was pressed.
     */
    private boolean linked = false;

    /**
     * @param slinkId the service link
     * @param serviceId the link's service
     */
    public AddScheduleLinkDialog(int slinkId, int serviceId) {
        super(new MainCoeffSchemeTab());
        this.slinkId = slinkId;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The base class's isOkPressed is needed here because this class's own override reports
        // whether the link was made.
        if (visible && super.isOkPressed()) {
            link(getItem());
        }
    }

    private void link(Map<String, Object> scheme) {
        int schemeId = (Integer) scheme.get("id");
        boolean admin = Utils.isAdmin();
        try {
            // Dealer logins get the dealer variants, held in the admin types, so the calls below
            // are the same for both roles.
            UrfaGetCoeffScheme items = admin ? new UrfaGetCoeffScheme(UrfaManagerImpl.getInstance())
                    : new UrfaDealerGetCoeffScheme(UrfaManagerImpl.getInstance());
            items.setSchemeId(schemeId);
            items.call();
            int n = items.getItemsSize();
            // The schedule starts now: each item its delay later, ending its duration after that.
            int start = (int) (TZ.getCoreTime().getTime() / 1000);
            int[] startDate = new int[n];
            int[] endDate = new int[n];
            for (int i = 0; i < n; i++) {
                // For example, start 1000, delay 60 and duration 3600 give an item that runs from
                // 1060 to 4660.
                startDate[i] = start + items.getDelay1()[i];
                endDate[i] = startDate[i] + items.getDuration1()[i];
            }
            UrfaAddCoeffSchedule schedule = admin ? new UrfaAddCoeffSchedule(UrfaManagerImpl.getInstance())
                    : new UrfaDealerAddCoeffSchedule(UrfaManagerImpl.getInstance());
            schedule.setItemsSize(n);
            schedule.setScheduleId1(new int[n]);
            schedule.setStartDate1(startDate);
            schedule.setEndDate1(endDate);
            schedule.setCoeff1(items.getCoeff1());
            schedule.call();
            UrfaAddCoeffScheduleLink add = admin ? new UrfaAddCoeffScheduleLink(UrfaManagerImpl.getInstance())
                    : new UrfaDealerAddCoeffScheduleLink(UrfaManagerImpl.getInstance());
            add.setSlinkId(slinkId);
            add.setSchemeId(schemeId);
            // The core gives the new schedule its id during schedule.call(), so this call must
            // come after it.
            add.setScheduleId(schedule.getId());
            add.call();
            linked = true;
        } catch (UrfaException e) {
            // On any failed call linked stays false.
            Dialogs.showErrorDialog(e.getMessage());
        }
    }

    /**
     * @return true if a scheme was picked and its schedule linked
     */
    @Override
    public boolean isOkPressed() {
        return linked;
    }
}
