package biz.evtaro.swing.plaf.utm;

import biz.evtaro.swing.JSideMenu;
import biz.evtaro.swing.JSideMenuGroup;

import java.awt.Component;
import java.awt.Container;

/**
 * Keyboard focus walk through a JSideMenu: its groups and, in expanded groups, their items.
 */
public class UtmSideMenuUtils {

    /**
     * Finds the focusable component before <code>child</code> of <code>c</code>, or before
     * <code>c</code> itself when <code>child</code> is null.
     * @param menu the side menu
     * @param c a component of the menu (a group)
     * @param child a child of <code>c</code> to start from, or null
     * @return the component to focus, or null if there is none
     */
    public static Component getPreviousFocusable(JSideMenu menu, Component c, Component child) {
	if (child != null && c instanceof Container) {
	    Component[] children = ((Container)c).getComponents();
	    for (int i = indexOf(children, child) - 1; i >= 0; i--)
		if (isFocusable(children[i]))
		    return children[i];
	    return isFocusable(c) ? c : null;
	}
	Component[] groups = menu.getComponents();
	for (int i = indexOf(groups, c) - 1; i >= 0; i--) {
	    // An expanded group is entered from its last item.
	    if (groups[i] instanceof JSideMenuGroup && !((JSideMenuGroup)groups[i]).isMinimized()) {
		Component[] items = ((Container)groups[i]).getComponents();
		for (int j = items.length - 1; j >= 0; j--)
		    if (isFocusable(items[j]))
			return items[j];
	    }
	    if (isFocusable(groups[i]))
		return groups[i];
	}
	return null;
    }

    /**
     * Finds the focusable component after <code>child</code> of <code>c</code>, or the first
     * one inside <code>c</code> when <code>child</code> is null, then the next one of the menu.
     * @param menu the side menu
     * @param c a component of the menu (a group)
     * @param child a child of <code>c</code> to start from, or null
     * @return the component to focus, or null if there is none
     */
    public static Component getNextFocusable(JSideMenu menu, Component c, Component child) {
	if (c instanceof JSideMenuGroup && !((JSideMenuGroup)c).isMinimized()) {
	    Component[] items = ((Container)c).getComponents();
	    for (int i = (child == null) ? 0 : indexOf(items, child) + 1; i < items.length; i++)
		if (isFocusable(items[i]))
		    return items[i];
	}
	Component[] groups = menu.getComponents();
	for (int i = indexOf(groups, c) + 1; i < groups.length; i++)
	    if (isFocusable(groups[i]))
		return groups[i];
	return null;
    }

    private static int indexOf(Component[] comps, Component c) {
	for (int i = 0; i < comps.length; i++)
	    if (comps[i] == c)
		return i;
	return -1;
    }

    private static boolean isFocusable(Component c) {
	return c.isFocusable() && c.isVisible();
    }
}
