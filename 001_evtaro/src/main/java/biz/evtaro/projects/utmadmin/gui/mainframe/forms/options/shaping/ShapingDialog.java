package biz.evtaro.projects.utmadmin.gui.mainframe.forms.options.shaping;

import biz.evtaro.utmutils.control.Utils;

/**
 * Shaping settings of a service. Only its rate value is written: the turbo mode list of the link
 * dialog shows rates with it.
 */
public class ShapingDialog {

    /**
     * A shaping rate in kbit/s as a table shows it; 0 means no limit.
     */
    public static class RateValue {
        private final int rate;

        /**
         * @param rate the rate in kbit/s, 0 for none
         */
        public RateValue(int rate) {
            this.rate = rate;
        }

        @Override
        public String toString() {
            return rate == 0 ? Utils.getResource().getString("NA") : rate + " " + Utils.getResource().getString("kbit/s");
        }
    }
}
