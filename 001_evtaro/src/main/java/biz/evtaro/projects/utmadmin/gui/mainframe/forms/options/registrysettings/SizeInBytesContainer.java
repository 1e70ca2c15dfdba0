/*
 * Edits a size setting in a text field and converts it to a number when saved. init must run
 * first: it creates the field and registers an InformationStorageValidator on its document, so the
 * text is checked as it is typed. set_correct and set_incorrect recolour the background, and check
 * asks the validator for its verdict. getFormValue turns the text into a number through the
 * validator and stores it as a string in value[0]; setFormValue writes value[0] back into the
 * field.
 */
package biz.evtaro.projects.utmadmin.gui.mainframe.forms.options.registrysettings;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetKbyte;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTextField;

public class SizeInBytesContainer extends ItemContainer {
    private JTextField valueTextField;
    private InformationStorageValidator validator;
    
    public void init() {
        valueTextField = new JTextField();
        valueTextField.setPreferredSize(new Dimension(200, 0));
        validator = new InformationStorageValidator(valueTextField, true);
        valueTextField.getDocument().addDocumentListener(validator);
    }
    public void set_correct() {
        valueTextField.setBackground(Color.WHITE);
    }
    public void set_incorrect() {
        valueTextField.setBackground(new Color(255, 204, 204));
    }
    public Component getForm() {
        return valueTextField;
    }
    public void setToolTip(String text) {
        valueTextField.setToolTipText(text);
    }
    protected void getFormValue() {
        // The bytes-per-kilobyte setting is fetched on every save. If the call fails, the error is
        // only printed and the stored value is left as it was.
        UrfaGetKbyte gbik = new UrfaGetKbyte(UrfaManagerImpl.getInstance());
        try {
            gbik.call();
        } catch (UrfaException e) {
            e.printStackTrace();
            return;
        }
        // The validator receives both the raw text and the server's bytes-per-kilobyte factor, and
        // value[0] keeps the result in string form.
        value[0] = String.valueOf(validator.getValue(valueTextField.getText(), gbik.getBytes()));
    }
    protected void setFormValue() {
        valueTextField.setText(value[0]);
    }
    public boolean check() {
        return validator.check();
    }
}
