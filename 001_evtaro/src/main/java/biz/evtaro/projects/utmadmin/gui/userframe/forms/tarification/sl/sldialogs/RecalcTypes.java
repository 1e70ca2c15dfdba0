/*
 * Maps the integer recalculation policy codes 0 to 4 to localized captions. It fills a combo box
 * with those captions in code order, so an item's index in the box equals its code.
 */
package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class RecalcTypes {
  public static final int RECALC_NONE = 0;
  public static final int RECALC_RECURRING_FEE = 1;
  public static final int RECALC_AND_REPAY_RECURRING_FEE = 2;
  public static final int REPAY_TOTAL_RECURRING_FEE = 3;
  public static final int REPAY_RECURRING_FEE_AT_DELETE = 4;

  /**
   * Reads the caption from the Language bundle on every call. Any code outside 0 to 4 returns the
   * "Unknown" caption.
   */
  public static String getRecalcTypeString(int recalcType) {
    switch(recalcType) {
      case RECALC_NONE:
        return (ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Do nothing"));
      case RECALC_RECURRING_FEE:
        return (ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Recalculate"));
      case RECALC_AND_REPAY_RECURRING_FEE:
        return (ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Recalculate and repay in all cases"));
      case REPAY_TOTAL_RECURRING_FEE:
        return (ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Repay total recurring fee only"));
      case REPAY_RECURRING_FEE_AT_DELETE:
        return (ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Repay in case of service link remove"));
      default:
        return (ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Unknown"));
    }
  }
  
  /**
   * The box must start empty: only then does the selected index match the policy code. The default
   * selection is index 2, RECALC_AND_REPAY_RECURRING_FEE.
   */
  public static void initComboBox(JComboBox comboBox) {
      comboBox.addItem(getRecalcTypeString(RECALC_NONE));
      comboBox.addItem(getRecalcTypeString(RECALC_RECURRING_FEE));
      comboBox.addItem(getRecalcTypeString(RECALC_AND_REPAY_RECURRING_FEE));
      comboBox.addItem(getRecalcTypeString(REPAY_TOTAL_RECURRING_FEE));
      comboBox.addItem(getRecalcTypeString(REPAY_RECURRING_FEE_AT_DELETE));
      comboBox.setSelectedIndex(RECALC_AND_REPAY_RECURRING_FEE);
    }

}
