package biz.evtaro.swing.event;

import java.util.EventListener;

/**
 * Listens to the tabs of a {@link biz.evtaro.swing.JAdvancedTabbedPane}.
 */
public interface TabListener extends EventListener {
  /** The tab was added */
  void tabOpened(TabEvent e);

  /** The close button of the tab was pressed; the tab stays until it is removed */
  void tabClosing(TabEvent e);

  /** The tab was removed */
  void tabClosed(TabEvent e);

  /** The tab was selected */
  void tabActivated(TabEvent e);

  /** Another tab was selected */
  void tabDeactivated(TabEvent e);
}
