package biz.evtaro.swing.plaf;

import javax.swing.plaf.ButtonUI;

/**
 * Pluggable look and feel interface for JSideMenuGroup (a button, so that
 * AbstractButton.setUI takes it).
 */
public abstract class SideMenuGroupUI extends ButtonUI {
}
