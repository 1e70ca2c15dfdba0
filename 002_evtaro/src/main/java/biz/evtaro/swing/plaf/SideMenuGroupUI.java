package biz.evtaro.swing.plaf;

import biz.evtaro.swing.plaf.utm.UtmSideMenuGroupUI;

import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

/**
 * Pluggable look and feel interface for JSideMenuGroup (a button, so that
 * AbstractButton.setUI takes it).
 */
public abstract class SideMenuGroupUI extends ButtonUI {
    /**
     * Creates the UTM delegate, for a look and feel that names this class for "SideMenuGroupUI".
     * @param c the side menu group
     * @return the delegate
     */
    public static ComponentUI createUI(JComponent c) {
	return UtmSideMenuGroupUI.createUI(c);
    }
}
