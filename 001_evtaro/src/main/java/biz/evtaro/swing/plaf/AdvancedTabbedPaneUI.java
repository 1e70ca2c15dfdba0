package biz.evtaro.swing.plaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * Tabbed pane delegate for JAdvancedTabbedPane: each tab is widened to hold a close button
 * at the right of its title. The close buttons are children of the tabbed pane; they are
 * {@link UIResource}s, so the pane keeps them out of its tabs.
 */
public class AdvancedTabbedPaneUI extends MetalTabbedPaneUI {
  /** Width and height of a close button */
  private static final int BUTTON_SIZE = 14;
  /** Space between the title and the close button */
  private static final int BUTTON_GAP = 4;

  public static ComponentUI createUI(JComponent c) {
    return new AdvancedTabbedPaneUI();
  }

  /**
   * Creates the close button of a tab.
   * @param component the component of the tab
   * @return the close button
   */
  public CloseButton createCloseButton(Component component) {
    return new CloseButton(component);
  }

  protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
    return super.calculateTabWidth(tabPlacement, tabIndex, metrics) + BUTTON_SIZE + BUTTON_GAP;
  }

  protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title,
      Icon icon, Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
    // The title and icon are centred in the part of the tab left of the button.
    Rectangle labelRect = new Rectangle(tabRect);
    labelRect.width -= BUTTON_SIZE + BUTTON_GAP;
    super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon, labelRect, iconRect,
        textRect, isSelected);
  }

  /**
   * Places the close buttons on their tabs before the children are painted. The pane's layout
   * gives every child it does not know the content area; the buttons ignore that and take
   * their place from here.
   */
  public void paint(Graphics g, JComponent c) {
    super.paint(g, c);
    placeCloseButtons();
  }

  private void placeCloseButtons() {
    Rectangle visible = null;
    Component[] children = tabPane.getComponents();
    Rectangle[] places = new Rectangle[children.length];
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof JViewport) {
        visible = children[i].getBounds(); // the tab strip of the scroll layout
      } else if (children[i] instanceof CloseButton) {
        int index = tabPane.indexOfComponent(((CloseButton) children[i]).getAssociatedComponent());
        if (index >= 0) {
          Rectangle tab = getTabBounds(tabPane, index);
          places[i] = new Rectangle(tab.x + tab.width - BUTTON_SIZE - BUTTON_GAP,
              tab.y + (tab.height - BUTTON_SIZE) / 2, BUTTON_SIZE, BUTTON_SIZE);
        }
      }
    }
    for (int i = 0; i < children.length; i++) {
      if (places[i] != null) {
        CloseButton button = (CloseButton) children[i];
        button.place(places[i]);
        boolean shown = visible == null || visible.contains(places[i]);
        if (button.isVisible() != shown) {
          button.setVisible(shown);
        }
      }
    }
  }

  /**
   * The close button of a tab.
   */
  public static class CloseButton extends JButton implements UIResource {
    private Component associatedComponent;
    private boolean placing = false;

    /**
     * @param associatedComponent the component of the tab that the button closes
     */
    public CloseButton(Component associatedComponent) {
      this.associatedComponent = associatedComponent;
      setIcon(new CloseIcon());
      setMargin(new Insets(0, 0, 0, 0));
      setBorderPainted(false);
      setContentAreaFilled(false);
      setFocusable(false);
      setRolloverEnabled(true);
      setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_SIZE));
    }

    /**
     * Takes bounds only from {@link #place(Rectangle)}, not from the pane's layout.
     */
    public void setBounds(int x, int y, int width, int height) {
      if (placing) {
        super.setBounds(x, y, width, height);
      }
    }

    private void place(Rectangle r) {
      if (!r.equals(getBounds())) {
        placing = true;
        try {
          setBounds(r);
        } finally {
          placing = false;
        }
      }
    }

    /**
     * @return the component of the tab that the button closes
     */
    public Component getAssociatedComponent() {
      return associatedComponent;
    }
  }

  /**
   * A cross, red while the mouse is over the button.
   */
  private static class CloseIcon implements Icon {
    public int getIconWidth() {
      return BUTTON_SIZE - 4;
    }

    public int getIconHeight() {
      return BUTTON_SIZE - 4;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      Graphics2D g2 = (Graphics2D) g.create();
      boolean over = ((AbstractButton) c).getModel().isRollover();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setColor(over ? new Color(0xC0, 0x20, 0x20) : c.getForeground());
      g2.setStroke(new BasicStroke(2f));
      int w = getIconWidth() - 2;
      g2.drawLine(x + 1, y + 1, x + w, y + w);
      g2.drawLine(x + w, y + 1, x + 1, y + w);
      g2.dispose();
    }
  }
}
