package biz.evtaro.utmutils.utils.dialogs;

import biz.evtaro.utmutils.control.Utils;

import javax.swing.JOptionPane;

/**
 * Yes/no question asked of the user.
 */
public class ConfirmDialog {

    /**
     * Shows the question and waits for the answer.
     *
     * @param message the question, already localized
     * @return true if the user answered yes
     */
    public static boolean showConfirmDialog(String message) {
        return JOptionPane.showConfirmDialog(null, message, Utils.getResource().getString("Confirm"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }
}
