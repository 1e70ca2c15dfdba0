/*
 * Checks a rate typed into a text field whenever its document changes, and again when setEnabled
 * toggles it. check accepts empty text or any positive int. Any other text turns the field pink,
 * takes focus and makes check return false.
 */
package biz.evtaro.projects.utmadmin.gui.mainframe.forms.options.shaping;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RateValidator implements DocumentListener {
    protected JTextField tf;
    private boolean enabled;
    public RateValidator(JTextField field) {
        super();
        tf = field;
        enabled = true;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        check();
    }
    public void insertUpdate(DocumentEvent e) {
        check();
    }
    public void removeUpdate(DocumentEvent e) {
        check();
    }
    public void changedUpdate(DocumentEvent e) {
        check();
    }
    public boolean check() {
        // The white reset comes first, so a field that was disabled or corrected loses the pink
        // left by an earlier failure.
        tf.setBackground(Color.WHITE);

        if (enabled == false) {
            return true;
        }
        if (tf.getText().equals("")) {
            return true;
        }
        // For example, "0" and "-5" parse but fail the positive test. "12a" and "3000000000" (too
        // large for an int) fail in parseInt instead.
        int rate = 0;
        try {
            rate = Integer.parseInt(tf.getText());
        } catch (NumberFormatException e) {
            tf.setBackground(new Color(255, 204, 204));
            tf.requestFocus();
            return false;
        }
        if (rate <= 0) {
            tf.setBackground(new Color(255, 204, 204));
            tf.requestFocus();
            return false;
        }
        return true;
    }
}
