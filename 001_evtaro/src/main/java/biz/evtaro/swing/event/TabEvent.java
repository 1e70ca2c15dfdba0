package biz.evtaro.swing.event;

import java.awt.AWTEvent;
import java.awt.Component;

/**
 * An event of a tab of a {@link biz.evtaro.swing.JAdvancedTabbedPane}: opened, closing,
 * closed, activated or deactivated. The ids are those of the matching
 * {@link java.awt.event.WindowEvent}s (200, 201, 202, 205, 206).
 */
public class TabEvent extends AWTEvent {
  private Component component;

  /**
   * @param source the source of the event
   * @param component the component of the tab
   * @param id the event id
   */
  public TabEvent(Object source, Component component, int id) {
    super(source, id);
    this.component = component;
  }

  /**
   * @return the component of the tab
   */
  public Component getComponent() {
    return component;
  }
}
