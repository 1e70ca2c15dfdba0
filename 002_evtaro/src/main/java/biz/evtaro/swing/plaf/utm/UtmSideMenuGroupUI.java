/*
 * Supplies the look and feel for a collapsible side-menu group: a title band drawn by the border,
 * items stacked below it, and mouse and keyboard handling that toggles the minimized state or
 * moves focus. installUI wires things in a fixed order: it captures the component, applies
 * UIManager defaults (including the border), attaches listeners, then sets the layout manager.
 * uninstallUI undoes these steps in reverse. The border's top inset, derived from the font height,
 * defines the title area. The mouse listener's click zone and the layout's content origin both
 * depend on that inset.
 */
package biz.evtaro.swing.plaf.utm;

import biz.evtaro.swing.JSideMenu;
import biz.evtaro.swing.JSideMenuGroup;
import biz.evtaro.swing.plaf.SideMenuGroupUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.ComponentUI;

public class UtmSideMenuGroupUI extends SideMenuGroupUI {
    protected JSideMenuGroup                sideMenuGroup;
    protected SideMenuGroupMouseListener    mouseListener;
    protected SideMenuGroupFocusListener    focusListener;
    protected SideMenuGroupKeyListener      keyListener;
    
    public static ComponentUI createUI(JComponent c) {
	return new UtmSideMenuGroupUI();
    }
    
    public void installUI(JComponent c) {
	// Every listener and helper below reads this field, so it must be set before installDefaults
	// and installListeners run.
	sideMenuGroup = (JSideMenuGroup)c;
	installDefaults();
	installListeners();
	// The layout is set last, after the border has been installed, so the insets it reads already
	// include the title band.
	sideMenuGroup.setLayout(new SideMenuGroupLayoutManager());
    }
    
    public void uninstallUI(JComponent c) {
	// The layout is removed first, and the field is cleared last, because the uninstall helpers
	// still need the component.
	sideMenuGroup.setLayout(null);
	uninstallListeners();
	uninstallDefaults();
	sideMenuGroup = null;
    }
    
    protected void installDefaults() {
	LookAndFeel.installColorsAndFont(sideMenuGroup, 
		"SideMenuGroup.background", 
		"SideMenuGroup.foreground", 
		"SideMenuGroup.font");
	
	// The border colour comes from UIManager, and paintBorder later reads it back from the
	// component for the title fill and the frame lines.
	sideMenuGroup.setBorderColor(UIManager.getColor("SideMenuGroup.borderColor"));
	LookAndFeel.installBorder(sideMenuGroup, "SideMenuGroup.border");
	LookAndFeel.installProperty(sideMenuGroup, "opaque", Boolean.TRUE);
    }
    
    protected void uninstallDefaults() {
	LookAndFeel.installColorsAndFont(sideMenuGroup, 
		"SideMenuGroup.background", 
		"SideMenuGroup.foreground", 
		"SideMenuGroup.font");
	
	sideMenuGroup.setBorderColor(UIManager.getColor("SideMenuGroup.borderColor"));
	LookAndFeel.uninstallBorder(sideMenuGroup);
    }
    
    /**
     * The mouse listener is created after installDefaults because its constructor reads the
     * current cursor and border insets.
     */
    protected void installListeners() {
	mouseListener = new SideMenuGroupMouseListener();
	focusListener = new SideMenuGroupFocusListener();
	keyListener = new SideMenuGroupKeyListener();
        
	sideMenuGroup.addMouseListener(mouseListener);
	sideMenuGroup.addMouseMotionListener(mouseListener);
	sideMenuGroup.addFocusListener(focusListener);
	sideMenuGroup.addKeyListener(keyListener);
    }
    
    protected void uninstallListeners() {
	sideMenuGroup.removeKeyListener(keyListener);
	sideMenuGroup.removeFocusListener(focusListener);
	sideMenuGroup.removeMouseMotionListener(mouseListener);
	sideMenuGroup.removeMouseListener(mouseListener);
    }
    
    public class SideMenuGroupKeyListener implements KeyListener {
	public void keyPressed(KeyEvent ev) {
	    // Enter and Space both toggle collapse. This check is independent of the arrow checks that
	    // follow.
	    if (ev.getKeyCode() == KeyEvent.VK_ENTER || 
		    ev.getKeyCode() == KeyEvent.VK_SPACE)
		sideMenuGroup.setMinimized(!sideMenuGroup.isMinimized());
	    // Focus moves between groups only when the parent is a JSideMenu, and the search is left
	    // to UtmSideMenuUtils. If nothing focusable is found, the key does nothing.
	    if (ev.getKeyCode() == KeyEvent.VK_UP) {
		Component focusable = null; 
		Container parent = sideMenuGroup.getParent();
		if (parent != null && parent instanceof JSideMenu)
		    focusable = UtmSideMenuUtils.getPreviousFocusable(
			    (JSideMenu)parent, sideMenuGroup, null);
		
		if (focusable != null)
		    focusable.requestFocusInWindow();
	    }
	    if (ev.getKeyCode() == KeyEvent.VK_DOWN) {
		Component focusable = null; 
		Container parent = sideMenuGroup.getParent();
		if (parent != null && parent instanceof JSideMenu)
		    focusable = UtmSideMenuUtils.getNextFocusable(
			    (JSideMenu)parent, sideMenuGroup, null);
		
		if (focusable != null)
		    focusable.requestFocusInWindow();
	    }
	}
	public void keyReleased(KeyEvent ev) { }
	public void keyTyped(KeyEvent ev) { }
    }
    
    public class SideMenuGroupFocusListener implements FocusListener {
	/**
	 * Focus changes only affect the focus rectangle that paintBorder draws around the title, so a
	 * repaint is required.
	 */
	public void focusGained(FocusEvent ev) {
	    sideMenuGroup.revalidate();
	    sideMenuGroup.repaint();
	}
	public void focusLost(FocusEvent ev) {
	    sideMenuGroup.revalidate();
	    sideMenuGroup.repaint();
	}
    }
    
    public class SideMenuGroupMouseListener implements MouseListener, MouseMotionListener {
	private Cursor savedCursor, handCursor;
	private int    maxY;
	
	public SideMenuGroupMouseListener() {
	    savedCursor = sideMenuGroup.getCursor();
	    handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	    // This is computed once, when the listener is built. With a font height of 16, the top
	    // inset is 4+3+16=23, so maxY is 20, which matches the 16+4 pixel title band that
	    // paintBorder fills.
	    maxY = sideMenuGroup.getInsets().top - 3; // clickable title area
	}
	public void mouseClicked(MouseEvent ev) {
	    // Only clicks in the title band toggle the group, so clicks that land on child items leave
	    // it unchanged.
	    if (ev.getY() < maxY)
		sideMenuGroup.setMinimized(!sideMenuGroup.isMinimized());
	}
	public void mouseEntered(MouseEvent ev) { }
	public void mouseExited(MouseEvent ev) {
	    sideMenuGroup.setCursor(savedCursor);
	}
	public void mousePressed(MouseEvent ev) { 
	    // Pressing on the title takes focus, so the key listener and focus rectangle apply
	    // afterwards.
	    if (ev.getY() < maxY)
		sideMenuGroup.requestFocusInWindow();
	}
	public void mouseReleased(MouseEvent ev) { }
	public void mouseDragged(MouseEvent ev) { }
	/**
	 * The hand cursor appears only over the title band. Elsewhere, and on exit, the cursor saved
	 * at construction is restored.
	 */
	public void mouseMoved(MouseEvent ev) {
	    if (ev.getY() < maxY)
		sideMenuGroup.setCursor(handCursor);
	    else
		sideMenuGroup.setCursor(savedCursor);
	}
    }
    
    public static class SideMenuGroupBorder extends AbstractBorder {
	public static final int         MARGIN_TOP = 2;
	public static final int         MARGIN_LEFT = 6;
	public static final int         INNER_MARGIN = 3;
	
	/**
	 * Insets are ordered top, left, bottom, right. The top reserves a band of font height + 4,
	 * plus INNER_MARGIN. For example, a font height of 16 gives a top of 23. The right inset drops
	 * to 0 when the group is minimized.
	 */
	public Insets getBorderInsets(Component c) {
	    JSideMenuGroup sideMenuGroup = (JSideMenuGroup)c;
	    return new Insets(
		    4 + INNER_MARGIN + 
		    	sideMenuGroup
			    	.getFontMetrics(sideMenuGroup.getFont())
			    	.getHeight(),
		    4,
		    4,
		    (sideMenuGroup.isMinimized()) ? 0 : 4);
	}
	
	public void paintBorder(
		Component c, Graphics g, 
		int x, int y, int w, int h) 
	{
	    JSideMenuGroup  sideMenuGroup = (JSideMenuGroup)c;
	    Font            font = sideMenuGroup.getFont();
	    FontMetrics     metrics = sideMenuGroup.getFontMetrics(font);
	    Color           color = g.getColor();
	    Font            savedFont = g.getFont();
	    Paint           backup;
	    Graphics2D      g2d = (Graphics2D)g;
	    backup = g2d.getPaint();
	    Color borderColor = sideMenuGroup.getBorderColor();
	    g2d.setColor(borderColor);
	    // The title band is filled with the border colour at font height + 4 pixels. The paint
	    // saved before the fill is restored afterwards.
	    g2d.fillRect(x, y, w, metrics.getHeight() + 4);
	    g2d.setPaint(backup);
	    if (!sideMenuGroup.isMinimized()) {
		// When the group is expanded, left, bottom and right lines frame the area below the title
		// band. There is no top line, because the filled band serves as the top edge.
		int top = y + metrics.getHeight() + 4; // save top border space for menu title
		int height = h - metrics.getHeight() - 4;
		g.setColor(borderColor);
		g.drawLine(x, top, x, 
			top + (height - 1));
		g.drawLine(x, top + (height - 1),	
			x + (w - 1), top + (height - 1));
		g2d.drawLine(x + (w - 1), top + (height - 1),
			x + (w - 1), top);
		g2d.setPaint(backup);
	    }
	    g.setColor(sideMenuGroup.getForeground());
	    g.setFont(font);
	    // The baseline is placed at y + font height, not ascent, so the text sits near the bottom
	    // of the filled band.
	    g.drawString(sideMenuGroup.getText(), 
		    x + MARGIN_LEFT, 
		    y + metrics.getHeight());
	    // The string bounds are relative to the baseline, so adding the font height aligns them
	    // with the drawn text. The rectangle is widened by 2 pixels on each side for the focus
	    // outline.
	    Rectangle2D rect = metrics.getStringBounds(sideMenuGroup.getText(), g);
	    rect.setFrame(
		    rect.getX() + MARGIN_LEFT - 2,
		    rect.getY() + metrics.getHeight(),
		    rect.getWidth() + 4,
		    rect.getHeight());
	    if (sideMenuGroup.isFocusPainted() && sideMenuGroup.isFocusOwner()) {
		g.setColor(UIManager.getColor("SideMenuGroup.focus"));
		g2d.draw(rect);
	    }
	    // The caller's colour and font are restored so that painting after the border is
	    // unaffected.
	    g.setColor(color);
	    g.setFont(savedFont);
	}
    }
    
    public class SideMenuGroupLayoutManager implements LayoutManager {
	public void addLayoutComponent(String name, Component comp) { }
	public void layoutContainer(Container con) {
	    JSideMenuGroup sideMenuGroup = (JSideMenuGroup)con;
	    Insets       insets = con.getInsets();
	    Rectangle    bounds = con.getBounds();
	    int          x, y;
	    int          w, h;
	    
	    x = insets.left;
	    y = insets.top;
	    w = bounds.width - insets.left - insets.right;
	    h = bounds.height - insets.top - insets.bottom;
	    Component[] comps = sideMenuGroup.getComponents();
	    // The inner height is split evenly. For example, 100 pixels over 3 items gives 33 each, at
	    // offsets 0, 33 and 66 from the top inset, and the leftover pixel stays empty. With no
	    // children, the value is never used.
	    int deltaH = (comps.length == 0) ? h : (h / comps.length);
	    for (int i = 0; i < comps.length; i++) {
		if (sideMenuGroup.isMinimized())
		    comps[i].setBounds(0, 0, 0, 0);
		else {
		    // Each child is capped at the inner width, but otherwise keeps its preferred width
		    // rather than stretching.
		    comps[i].setBounds(x, y, Math.min(w, comps[i].getPreferredSize().width), deltaH);
		    y += deltaH;
		}
	    }
	}
	public Dimension minimumLayoutSize(Container parent) {
	    return layoutSize((JSideMenuGroup)parent, true);
	}
	public Dimension preferredLayoutSize(Container parent) {
	    return layoutSize((JSideMenuGroup)parent, false);
	}
	public Dimension layoutSize(JSideMenuGroup sideMenuGroup, boolean minimum) {
	    Dimension d;
	    Insets    insets = sideMenuGroup.getInsets();	
	    int       w = 0;
	    int       h = 0;
	    
	    if (minimum == false) // title caption width calculation
		w = sideMenuGroup.getFontMetrics(sideMenuGroup.getFont())
		    .stringWidth(sideMenuGroup.getText()) + 12;
	    
	    Component[] comps = sideMenuGroup.getComponents();
	    for (int i = 0; i < comps.length; i++) {
		d = size(comps[i], minimum);
		// A minimized group contributes no child height, so its size is just the insets, that is,
		// the title band and the margins. Child widths still count.
		if (sideMenuGroup.isMinimized() == false)
		    h += d.height;
		if (d.width > w)
		    w = d.width;
	    }
	    
	    return new Dimension(
		    insets.left + insets.right + w,
		    insets.top + insets.bottom + h);
	}
	public Dimension size(Component comp, boolean minimum) {
	    if (minimum)
		return comp.getMinimumSize();
	    else
		return comp.getPreferredSize();
	}
	public void removeLayoutComponent(Component comp) { }
    }
}
