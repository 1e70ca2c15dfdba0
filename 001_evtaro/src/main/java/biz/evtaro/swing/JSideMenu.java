package biz.evtaro.swing;

import biz.evtaro.swing.plaf.SideMenuUI;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Side menu: a vertical list of {@link JSideMenuGroup}s, laid out by its UI
 * with a gap between them.
 */
public class JSideMenu extends JComponent {
  private static final String uiClassID = "SideMenuUI";
  private int gap;

  /**
   * @param hgap the horizontal gap; unused, the groups take the full width
   * @param gap the vertical gap between the groups
   */
  public JSideMenu(int hgap, int gap) {
    this.gap = gap;
    updateUI();
  }

  public void updateUI() {
    setUI((SideMenuUI) UIManager.getUI(this));
  }

  public String getUIClassID() {
    return uiClassID;
  }

  /**
   * @return the vertical gap between the groups
   */
  public int getGap() {
    return gap;
  }
}
