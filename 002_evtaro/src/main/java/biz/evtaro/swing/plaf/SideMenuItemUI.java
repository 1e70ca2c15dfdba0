package biz.evtaro.swing.plaf;

import javax.swing.plaf.ButtonUI;

/**
 * Pluggable look and feel interface for JSideMenuItem (a button, so that
 * AbstractButton.setUI takes it).
 */
public abstract class SideMenuItemUI extends ButtonUI {
}
