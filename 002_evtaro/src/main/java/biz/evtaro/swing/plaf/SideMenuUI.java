package biz.evtaro.swing.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Pluggable look and feel interface for JSideMenu.
 */
public abstract class SideMenuUI extends ComponentUI {
}
