package biz.evtaro.projects.utmadmin.gui.mainframe.forms.options.registrysettings;

import biz.evtaro.utmtray.gui.model.BytesTextField;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Checks a text field holding an amount of information such as "1G 2M 3K 4b", on every edit.
 */
public class InformationStorageValidator implements DocumentListener {
    private JTextField field;
    private boolean bareNumber;
    private boolean correct;

    /**
     * @param field the field to check
     * @param bareNumber whether a number without a unit is taken as bytes
     */
    public InformationStorageValidator(JTextField field, boolean bareNumber) {
        this.field = field;
        this.bareNumber = bareNumber;
        update();
    }

    /**
     * @param text an amount such as "1G 2M 3K 4b"
     * @param bytesInKb bytes in a kilobyte
     * @return the amount in bytes
     * @throws IllegalArgumentException if the text is no amount
     */
    public long getValue(String text, int bytesInKb) {
        if (bareNumber) {
            try {
                return Long.parseLong(text.trim());
            } catch (NumberFormatException e) {
                // not a bare number: parsed with units below
            }
        }
        return BytesTextField.getLong(text, bytesInKb);
    }

    /**
     * @return whether the field's text was an amount at its last edit
     */
    public boolean check() {
        return correct;
    }

    private void update() {
        try {
            getValue(field.getText(), 1024);
            correct = true;
        } catch (IllegalArgumentException e) {
            correct = false;
        }
    }

    public void insertUpdate(DocumentEvent e) {
        update();
    }

    public void removeUpdate(DocumentEvent e) {
        update();
    }

    public void changedUpdate(DocumentEvent e) {
        update();
    }
}
