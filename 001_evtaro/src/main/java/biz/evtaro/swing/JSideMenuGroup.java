package biz.evtaro.swing;

import biz.evtaro.swing.plaf.SideMenuGroupUI;
import biz.evtaro.utmutils.control.Utils;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;

/**
 * Side menu group element
 * 
 */
public class JSideMenuGroup extends AbstractButton implements Accessible {
  private static final String uiClassID = "SideMenuGroupUI";
  private boolean minimized = true;
  private HashMap<Component, Boolean> savedVisibility =
      new HashMap<Component, Boolean>();
  private Color borderColor = Color.BLACK;

  /**
   * Adds component in side menu group
   * @param arg0 The component to add
   * @return The added component, or null if it was not added
   */
  public Component add(Component arg0) {
    // A JSideMenuItem with a tab is refused, and null returned, when Utils.isAdmin() is true and
    // that tab does not allow refresh.
    if (arg0 instanceof JSideMenuItem)
      if (((JSideMenuItem) arg0).getTab() != null)
        if (Utils.isAdmin())
          if (!((JSideMenuItem) arg0).getTab().isAllowedRefresh())
            return null;
    return super.add(arg0);
  }

  /**
   *  Default constructor
   */
  public JSideMenuGroup() {
    this(null);
  }

  /**
   * Constructor with title
   * @param s The title
   */
  public JSideMenuGroup(String s) {
    super();
    if (s != null) {
      setText(s);
    }
    setFocusable(true);
    // The UI is installed last, after the text is set.
    updateUI();
  }

  public void updateUI() {
    setUI((SideMenuGroupUI) UIManager.getUI(this));
  }

  public String getUIClassID() {
    return uiClassID;
  }

  /**
   * Is group minimized?
   * @return State
   */
  public boolean isMinimized() {
    return minimized;
  }

  /**
   * Sets minimising state
   * @param minimized New state
   */
  public void setMinimized(boolean minimized) {
    // Nothing happens when the state is unchanged. Minimizing records each child's visibility and
    // then hides it. Restoring brings back the recorded visibility, and children added while
    // minimized become visible.
    if (this.minimized != minimized) {
      if (minimized) {
        Component cmp[] = this.getComponents();
        for (int i = 0; i < cmp.length; i++) {
          savedVisibility.put(cmp[i], new Boolean(cmp[i].isVisible()));
          cmp[i].setVisible(false);
        }
      } else {
        Component cmp[] = this.getComponents();
        for (int i = 0; i < cmp.length; i++) {
          Boolean b = savedVisibility.get(cmp[i]);
          cmp[i].setVisible(b == null ? true : b.booleanValue());
        }
        savedVisibility.clear();
      }
      this.minimized = minimized;
      this.revalidate();
      this.repaint();
      // When the group sits in a scroll pane's viewport and the content fits its height, the other
      // groups stay open.
      if (null != getParent())
        if (null != getParent().getParent())
          if (getParent().getParent().getParent() instanceof JScrollPane) {
            JViewport v = (JViewport) getParent().getParent();
            JScrollPane p = (JScrollPane) getParent().getParent().getParent();
            if (v.getPreferredSize().getHeight() < p.getSize().getHeight())
              return; // avoid collapsing if not needed
          }
      // Otherwise expanding collapses every sibling group. Those calls minimize, so they never
      // reach this loop again.
      if (!this.minimized) // minimize any other groups
        for (int i = 0; i < getParent().getComponentCount(); i++) {
          Component c = getParent().getComponent(i);
          if (this != c && c instanceof JSideMenuGroup)
            ((JSideMenuGroup) c).setMinimized(true);
        }
    }
  }

  /**
   * Returns color of borders
   * @return Color
   */
  public Color getBorderColor() {
    return borderColor;
  }

  /**
   * Sets color of borders
   * @param borderColor New color
   */
  public void setBorderColor(Color borderColor) {
    this.borderColor = borderColor;
  }

  //
  // Accessibility support
  //
  public AccessibleContext getAccessibleContext() {
    // Created on first request and reported as a toggle button.
    if (accessibleContext == null)
      accessibleContext = new AccessibleJSideMenuGroup();
    return accessibleContext;
  }

  protected class AccessibleJSideMenuGroup extends
      AccessibleAbstractButton {
    protected AccessibleJSideMenuGroup() {
      super();
    }

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.TOGGLE_BUTTON;
    }
  }
}
