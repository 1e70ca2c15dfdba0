package biz.evtaro.swing.plaf;

import biz.evtaro.swing.plaf.utm.UtmSideMenuItemUI;

import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

/**
 * Pluggable look and feel interface for JSideMenuItem (a button, so that
 * AbstractButton.setUI takes it).
 */
public abstract class SideMenuItemUI extends ButtonUI {
    /**
     * Creates the UTM delegate, for a look and feel that names this class for "SideMenuItemUI".
     * @param c the side menu item
     * @return the delegate
     */
    public static ComponentUI createUI(JComponent c) {
	return UtmSideMenuItemUI.createUI(c);
    }
}
