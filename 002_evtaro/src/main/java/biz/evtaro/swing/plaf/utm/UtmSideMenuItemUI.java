/*
 * Supplies the look and feel for a single side-menu entry: it computes a compact preferred size,
 * paints the icon and text (underlining the text while the button model is armed), and outlines
 * the entry when it holds focus. The key listener moves focus with the Up and Down arrows. It
 * first searches sibling items in the enclosing JSideMenuGroup, then falls back to the group
 * itself when moving up, or to later components of the JSideMenu when moving down. The focus
 * listener repaints so that the outline follows focus changes. The mouse listener is attached but
 * reacts to nothing; the hand cursor is fixed at install time.
 */
package biz.evtaro.swing.plaf.utm;

import biz.evtaro.swing.JSideMenu;
import biz.evtaro.swing.JSideMenuGroup;
import biz.evtaro.swing.JSideMenuItem;
import biz.evtaro.swing.plaf.SideMenuItemUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.util.Map;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class UtmSideMenuItemUI extends SideMenuItemUI {
    protected JSideMenuItem                 sideMenuItem;
    protected SideMenuItemMouseListener     mouseListener;
    protected SideMenuItemFocusListener     focusListener;
    protected SideMenuItemKeyListener       keyListener;
    
    public static ComponentUI createUI(JComponent c) {
	return new UtmSideMenuItemUI();
    }
    
    public void installUI(JComponent c) {
	sideMenuItem = (JSideMenuItem)c;
	installDefaults();
	installListeners();
	// The hand cursor is set once for the whole entry, rather than by tracking mouse movement as
	// the group's title does.
	sideMenuItem.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    
    public void uninstallUI(JComponent c) {
	sideMenuItem.setLayout(null);
	uninstallListeners();
	uninstallDefaults();
	sideMenuItem = null;
    }
    
    protected void installDefaults() {
	LookAndFeel.installColorsAndFont(sideMenuItem, 
		"SideMenuItem.background", 
		"SideMenuItem.foreground", 
		"SideMenuItem.font");
	
	LookAndFeel.installBorder(sideMenuItem, "SideMenuItem.border");
	LookAndFeel.installProperty(sideMenuItem, "opaque", Boolean.TRUE);
    }
    
    protected void uninstallDefaults() {
	LookAndFeel.installColorsAndFont(sideMenuItem, 
		"SideMenuItem.background", 
		"SideMenuItem.foreground", 
		"SideMenuItem.font");
	
	LookAndFeel.uninstallBorder(sideMenuItem);
    }
    
    protected void installListeners() {
	mouseListener = new SideMenuItemMouseListener();
	focusListener = new SideMenuItemFocusListener();
	keyListener = new SideMenuItemKeyListener();
	
	sideMenuItem.addMouseListener(mouseListener);
	sideMenuItem.addMouseMotionListener(mouseListener);
	sideMenuItem.addFocusListener(focusListener);
	sideMenuItem.addKeyListener(keyListener);
    }
    
    protected void uninstallListeners() {
	sideMenuItem.removeKeyListener(keyListener);
	sideMenuItem.removeFocusListener(focusListener);
	sideMenuItem.removeMouseMotionListener(mouseListener);
	sideMenuItem.removeMouseListener(mouseListener);
    }

    public Dimension getPreferredSize(JComponent comp) {
        JSideMenuItem sideMenuItem = (JSideMenuItem)comp;
        Icon icon = sideMenuItem.getIcon();
        String text = sideMenuItem.getText();
        FontMetrics fnt = sideMenuItem.getFontMetrics(sideMenuItem.getFont());
        Dimension dim = new Dimension();
        // Width is icon width + gap + text width + 5. Height is the larger of the icon height + 2
        // and the font height + 4. For example, a 16x16 icon, gap 4, text 50 pixels wide and font
        // height 15 give a size of 75x19. Without an icon, the icon term counts as 0.
        dim.setSize(
                        ((icon == null) ? 0 : icon.getIconWidth()) +
                        sideMenuItem.getIconTextGap() +
                        fnt.stringWidth(text) + 5,
                        Math.max(
                                (icon == null) ? 0 : icon.getIconHeight() +
                                2,
                                fnt.getHeight() +
                                4));
        return dim;
    } 

    public void paint(Graphics g, JComponent c) {
        JSideMenuItem   sideMenuItem = (JSideMenuItem)c;        
        String          text = sideMenuItem.getText();
        Icon            icon = sideMenuItem.getIcon();
        Font            font = sideMenuItem.getFont();
        FontMetrics     metrics = sideMenuItem.getFontMetrics(font);
        Color           color = g.getColor();
        // The view rectangle covers the whole component in its own coordinates, so the border
        // insets are not subtracted before the icon and text are placed.
        Rectangle       viewRect = new Rectangle(sideMenuItem.getBounds());
        viewRect.x = 0;
        viewRect.y = 0;
        Rectangle       iconR = new Rectangle();
        Rectangle       textR = new Rectangle();
        SwingUtilities.layoutCompoundLabel(
                sideMenuItem, metrics, text, icon,
                sideMenuItem.getVerticalAlignment(), sideMenuItem.getHorizontalAlignment(),
                sideMenuItem.getVerticalTextPosition(), sideMenuItem.getHorizontalTextPosition(),
                viewRect, iconR, textR, sideMenuItem.getIconTextGap());
        if (icon != null)
            icon.paintIcon(sideMenuItem, g, iconR.x, iconR.y);
        Graphics2D    g2d = (Graphics2D)g;
        g.setColor(sideMenuItem.getForeground());

        FontRenderContext frc = g2d.getFontRenderContext();
        Map attributes = font.getAttributes();
        ButtonModel model = sideMenuItem.getModel();
        // An armed model, typically while the mouse is pressed on the entry, adds a one-pixel low
        // underline to the font attributes used for the text layout.
        if (model != null && model.isArmed()) 
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
        TextLayout layout = new TextLayout(text, attributes, frc);

        // TextLayout draws from the baseline, so the top of textR is shifted down by the ascent.
        layout.draw(g2d, textR.x, textR.y + metrics.getAscent());
        if (sideMenuItem.isFocusOwner()) {
            g.setColor(UIManager.getColor("SideMenuItem.focus"));
            Rectangle bounds = c.getBounds();
            // The outline is drawn from (0,0) to (width-2, height-2), so its right and bottom
            // edges land on the second-to-last pixel.
            g.drawRect(0, 0, bounds.width - 2, bounds.height - 2);
        }
        
        g.setColor(color);
    } 

    public class SideMenuItemKeyListener implements KeyListener {
	public void keyPressed(KeyEvent ev) { 
            // переход вверх
            if (ev.getKeyCode() == KeyEvent.VK_UP) {
                Component focusable = null;
                Container parent = sideMenuItem.getParent();
                if (parent != null && parent instanceof JSideMenuGroup) {
                    Component[] children = parent.getComponents();
                    int i;
                    //находим себя
                    for (i = 0; i < children.length; i++)
                        if (children[i] == sideMenuItem)
                            break;
                    // и получаем для перехода предыдущего ребенка
                    for (i--; i >= 0 && focusable == null; i--)
                        if (children[i].isFocusable())
                            focusable = children[i];

                    // если предыдущего ребенка не существует то переходим к родителю
                    if (focusable == null)
                        if (parent.isFocusable())
                            focusable = parent;
                    }
                
                if (focusable != null)
                    focusable.requestFocusInWindow();
	    }
            
            // переход вниз
            if (ev.getKeyCode() == KeyEvent.VK_DOWN) {
                Component focusable = null;
                Container parent = sideMenuItem.getParent();
                if (parent != null && parent instanceof JSideMenuGroup) {
                    Component[] children = parent.getComponents();
                    int i;
                    for (i = 0; i < children.length; i++)
                        if (children[i] == sideMenuItem)
                            break;

                    // The scan forward mirrors the Up case, taking the first focusable sibling
                    // after this item.
                    for (i++; i < children.length && focusable == null; i++)
                        if (children[i].isFocusable())
                            focusable = children[i];
                    }
                
                // When the item is the last focusable entry in its group, the search continues
                // among the side menu's components after this group. If there are none, the key
                // does nothing.
                if (parent != null && focusable == null) {
                    Container grandParent = parent.getParent();
                    if (grandParent != null && grandParent instanceof JSideMenu) {
                        Component[] children = grandParent.getComponents();
                        int i;

                        for (i = 0; i < children.length; i++)
                            if (children[i] == parent)
                                break;

                        for (i++; i < children.length && focusable == null; i++)
                            if (children[i].isFocusable())
                                focusable = children[i];
                        }
                    }

                if (focusable != null) {
                    focusable.requestFocusInWindow();
                }
	    }
        }
	
        public void keyReleased(KeyEvent ev) { }
	public void keyTyped(KeyEvent ev) { }
    }
    
    public class SideMenuItemFocusListener implements FocusListener {
	/**
	 * Revalidating and repainting on both gain and loss makes the focus outline in paint appear
	 * and disappear.
	 */
	public void focusGained(FocusEvent ev) {
	    sideMenuItem.revalidate();
	    sideMenuItem.repaint();
	}
	public void focusLost(FocusEvent ev) {
	    sideMenuItem.revalidate();
	    sideMenuItem.repaint();
	}
    }
    
    /**
     * Every handler is empty. The class exists only so that it can be registered and removed
     * alongside the other listeners.
     */
    public class SideMenuItemMouseListener implements MouseListener, MouseMotionListener {
	public void mouseClicked(MouseEvent ev) { }
	public void mouseEntered(MouseEvent ev) { }
	public void mouseExited(MouseEvent ev) { }
	public void mousePressed(MouseEvent ev) { }
	public void mouseReleased(MouseEvent ev) { }
	public void mouseDragged(MouseEvent ev) { }
	public void mouseMoved(MouseEvent ev) { }
    }
}
