package biz.evtaro.swing.plaf;

import biz.evtaro.swing.plaf.utm.UtmSideMenuUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Pluggable look and feel interface for JSideMenu.
 */
public abstract class SideMenuUI extends ComponentUI {
    /**
     * Creates the UTM delegate, for a look and feel that names this class for "SideMenuUI".
     * @param c the side menu
     * @return the delegate
     */
    public static ComponentUI createUI(JComponent c) {
	return UtmSideMenuUI.createUI(c);
    }
}
