package biz.evtaro.swing;

import biz.evtaro.swing.plaf.SideMenuItemUI;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.tab.TabPanel;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.MissingResourceException;

import javax.accessibility.Accessible;
import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Side menu item element
 * 
 */
public class JSideMenuItem extends AbstractButton implements Accessible {
  private TabPanel tab;
  private static final String uiClassID = "SideMenuItemUI";

  /**
   * A click, Enter or Space fires the action. Hover arms the model, and a press takes focus.
   */
  public class Handler implements MouseListener, KeyListener {
    public void mouseClicked(MouseEvent e) {
      if (isEnabled())
        fireActionPerformed(new ActionEvent((Object) JSideMenuItem.this,
            0, ""));
    }

    public void mouseEntered(MouseEvent e) {
      getModel().setArmed(true);
    }

    public void mouseExited(MouseEvent e) {
      getModel().setArmed(false);
    }

    public void mousePressed(MouseEvent e) {
      requestFocus();
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void keyPressed(KeyEvent e) {
      if (isEnabled() && (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE)) {
        fireActionPerformed(new ActionEvent((Object) JSideMenuItem.this,
            0, ""));
      }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
  }

  /**
   * Adds component in side menu item
   * @param arg0 The component to add
   * @return The added component, or null if it was null
   */
  public Component add(Component arg0) {
    // A null component is ignored instead of passed on.
    return (arg0 != null ? super.add(arg0) : null);
  }

  /**
   * Default constructor
   */
  public JSideMenuItem() {
    this("");
  }

  /**
   * Constructor with text
   * @param s Text to display
   */
  public JSideMenuItem(String s) {
    this(s, null);
  }

  /**
   * Constructor with text and icon
   * @param text Text to display
   * @param icon Icon image
   */
  public JSideMenuItem(String text, Icon icon) {
    // The text is first looked up as a resource key. If the key is missing, it is shown literally.
    try {
      text = Utils.getResource().getString(text);
    } catch (MissingResourceException e) {// not found in the resource
    }
    setFocusable(true);
    // AbstractButton starts without a model, and Handler calls getModel(), so one is set before
    // the listeners are attached.
    setModel(new DefaultButtonModel());
    Handler handler = new Handler();
    addMouseListener(handler);
    addKeyListener(handler);
    if (text != null) {
      setText(text);
    }
    if (icon != null) {
      setIcon(icon);
    }
    // The UI is installed only after the model, text and icon are in place.
    updateUI();
  }

  public void updateUI() {
    setUI((SideMenuItemUI) UIManager.getUI(this));
  }

  public String getUIClassID() {
    return uiClassID;
  }

  /**
   * Adds action listener
   */
  public void addActionListener(ActionListener l) {
    listenerList.add(ActionListener.class, l);
  }

  /**
   * Removes action listener
   */
  public void removeActionListener(ActionListener l) {
    listenerList.remove(ActionListener.class, l);
  }

  /**
   * Get current action listeners
   * @return Array of listeners
   */
  public ActionListener[] getActionListeners() {
    return listenerList
        .getListeners(ActionListener.class);
  }

  protected void fireActionPerformed(ActionEvent event) {
    Object[] listeners = listenerList.getListenerList();
    ActionEvent e = null;
    // The array holds pairs of class and listener, walked backwards so the last added listener
    // hears first. One event is built, only if a listener exists, with this item as source. It
    // copies the command, time and modifiers.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ActionListener.class) {
        if (e == null) {
          String actionCommand = event.getActionCommand();
          e = new ActionEvent(JSideMenuItem.this, ActionEvent.ACTION_FIRST,
              actionCommand, event.getWhen(), event.getModifiers());
        }
        ((ActionListener) listeners[i + 1]).actionPerformed(e);
      }
    }
  }

  /**
   * Makes the font bold
   */
  public void setBoldFont() {
    // The family is always Tahoma, and the current size is kept.
    setFont(new Font("Tahoma", Font.BOLD, getFont().getSize()));
  }

  /**
   * Clears the bold font
   */
  public void clearFont() {
    setFont(new Font("Tahoma", Font.PLAIN, getFont().getSize()));
  }

  /**
   * Gets assotiated tab panel
   * @return TabPanel
   */
  public TabPanel getTab() {
    return tab;
  }

  /**
   * Sets the tab panel this item opens; the tab panel sets itself when it takes the item
   * @param tab TabPanel
   */
  public void setTab(TabPanel tab) {
    this.tab = tab;
  }
}
