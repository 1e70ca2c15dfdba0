/*
 * Supplies the look and feel for the side menu container, which stacks its children top to bottom
 * at full inner width and at each child's preferred height, separated by the menu's gap. installUI
 * applies the UIManager colours, font and border, then installs the layout manager. The listener
 * hooks are empty. The layout's size calculation adds the same gaps that layoutContainer leaves
 * between children, so the preferred size fits the laid-out stack.
 */
package biz.evtaro.swing.plaf.utm;

import biz.evtaro.swing.JSideMenu;
import biz.evtaro.swing.plaf.SideMenuUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;

public class UtmSideMenuUI extends SideMenuUI {
    protected JSideMenu          sideMenu;
    
    public static ComponentUI createUI(JComponent c) {
	return new UtmSideMenuUI();
    }
    
    public void installUI(JComponent c) {
	sideMenu = (JSideMenu)c;
	installDefaults();
	installListeners();
	sideMenu.setLayout(new SideMenuLayoutManager());
    }
    
    public void uninstallUI(JComponent c) {
	sideMenu.setLayout(null);
	uninstallListeners();
	uninstallDefaults();
	sideMenu = null;
    }
    
    protected void installDefaults() {
	LookAndFeel.installColorsAndFont(sideMenu, 
		"SideMenu.background", 
		"SideMenu.foreground", 
		"SideMenu.font");
	
	LookAndFeel.installBorder(sideMenu, "SideMenu.border");
	LookAndFeel.installProperty(sideMenu, "opaque", Boolean.TRUE);
    }
    
    protected void uninstallDefaults() {
	LookAndFeel.installColorsAndFont(sideMenu, 
		"SideMenu.background", 
		"SideMenu.foreground", 
		"SideMenu.font");
	
	LookAndFeel.uninstallBorder(sideMenu);
    }
    
    protected void installListeners() {

    }
    
    protected void uninstallListeners() {

    }
    
    public class SideMenuLayoutManager implements LayoutManager {
	public void addLayoutComponent(String name, Component comp) { }
	public void layoutContainer(Container con) {
	    JSideMenu    sideMenu = (JSideMenu)con;
	    Insets       insets = con.getInsets();
	    int          count = con.getComponentCount();
	    int          pref_h;
	    int          x, y, w;
	    
	    x = insets.left;
	    y = insets.top;
	    w = con.getWidth() - insets.left - insets.right;
	    // A menu narrower than its insets would produce a negative width, so the width is clamped
	    // to 0.
	    if (w < 0) {
		w = 0;
	    }
	    for (int i = 0; i < count; i++) {
		Component comp = con.getComponent(i);
		pref_h = comp.getPreferredSize().height;
		comp.setBounds(x, y, w, pref_h);
		// The gap is added after every child, including the last, but nothing is placed after it.
		// For example, heights 20 and 30 with a gap of 5 put the children at the top inset and at
		// the top inset + 25.
		y += (pref_h + sideMenu.getGap());
	    }
	}
	public Dimension minimumLayoutSize(Container parent) {
	    return layoutSize((JSideMenu)parent, true);
	}
	public Dimension preferredLayoutSize(Container parent) {
	    return layoutSize((JSideMenu)parent, false);
	}
	public Dimension layoutSize(JSideMenu sideMenu, boolean minimum) {
	    Dimension d;
	    Insets    insets = sideMenu.getInsets();
	    int       w = 0, h = 0, extra_h;
	    
	    Component[] comps = sideMenu.getComponents();
	    for (int i = 0; i < comps.length; i++) {
		d = size(comps[i], minimum);
		h += d.height;
		if (d.width > w) {
		    w = d.width;
		}
	    }
	    // A gap is counted only between neighbours. For example, 3 children with a gap of 5 add 10
	    // pixels, and an empty menu adds none.
	    extra_h = (comps.length > 0) ? ((comps.length - 1) * sideMenu.getGap()) : 0;
	    
	    return new Dimension(
		    insets.left + insets.right + w,
		    insets.top + insets.bottom + h + extra_h);
	}
	public Dimension size(Component comp, boolean minimum) {
	    if (minimum) {
		return comp.getMinimumSize();
	    }
	    else {
		return comp.getPreferredSize();
	    }
	}
	public void removeLayoutComponent(Component comp) { }
    }
}
