package biz.evtaro.utmutils.control.permissions;

import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;

import javax.swing.JTextField;

/**
 * Text field that can be edited only if the connected login is permitted the given functions.
 */
public class PermissionTextField extends JTextField {

    /**
     * @param functions ids of the functions that saving the field's value calls
     */
    public PermissionTextField(int[] functions) {
        super();
        setEditable(UrfaManagerImpl.getInstance().isPermitted(functions));
    }
}
