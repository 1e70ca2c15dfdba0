/*
 * Extends the tabbed pane so that each tab gets a close button, keeps a most-recently-used order
 * of selected tab components, and sends tab events to listeners registered per tab component.
 * Inserting a tab adds its close button and fires an opened event. Clicking a close button only
 * fires a closing event, so a listener has to call removeTabAt to remove the tab. removeTabAt
 * removes the button, fires a closed event and selects the most recently used remaining tab.
 * Selection changes fire deactivated, then activated.
 */
package biz.evtaro.swing;

import biz.evtaro.swing.event.TabEvent;
import biz.evtaro.swing.event.TabListener;
import biz.evtaro.swing.plaf.AdvancedTabbedPaneUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * JTabbedPane with closing buttons on tabs
 * 
 */
public class JAdvancedTabbedPane extends JTabbedPane {
  /**
   * UIManager looks up the delegate by this id; updateUI casts it, so the delegate registered
   * under it must be an AdvancedTabbedPaneUI.
   */
  private static final String uiClassID = "AdvancedTabbedPaneUI";
  /**
   * Index 0 holds the most recently selected component; setSelectedIndex moves the new selection
   * to the front and removeTabAt drops closed components.
   */
  Vector<Component> mruTabs = new Vector<Component>();

  //
  // Constructors
  //
  public JAdvancedTabbedPane() {
    super();
  }

  public JAdvancedTabbedPane(int tabPlacement) {
    super(tabPlacement);
  }

  public JAdvancedTabbedPane(int tabPlacement, int tabLayoutPolicy) {
    super(tabPlacement, tabLayoutPolicy);
  }

  public void updateUI() {
    setUI((AdvancedTabbedPaneUI) UIManager.getUI(this));
  }

  public String getUIClassID() {
    return uiClassID;
  }

  public AdvancedTabbedPaneUI getUI() {
    return (AdvancedTabbedPaneUI) ui;
  }

  //
  // insert & delete tabs events handlers
  //
  public void insertTab(String title, Icon icon, Component component,
      String tip, int index) {
    super.insertTab(title, icon, component, tip, index);
    addCloseButton(component);
    fireTabOpened(component);
  }

  public void removeTabAt(int index) {
    // The component is read before removal, because afterwards the index no longer points at it.
    Component component = getComponentAt(index);
    removeCloseButton(component);
    super.removeTabAt(index);
    fireTabClosed(component);
    mruTabs.remove(component);
    // If reselecting the MRU head leaves the index unchanged (for example, the head A at index 0
    // was already selected), setSelectedIndex fires nothing, so activation is fired here instead.
    int oldIndex = getSelectedIndex();
    if (mruTabs.size() > 0) {
      setSelectedComponent(mruTabs.get(0));
    }
    if (getSelectedIndex() == oldIndex) fireTabActivated(getSelectedComponent());
  }

  public void setSelectedIndex(int index) {
    int oldIndex = getSelectedIndex();
    // Fired before the change, so getSelectedComponent still returns the outgoing tab.
    if (oldIndex != index) fireTabDeactivated(getSelectedComponent());
    super.setSelectedIndex(index);
    if (oldIndex != index) fireTabActivated(getSelectedComponent());
    // Removing the component first keeps it in the list only once; it is then reinserted at the
    // front.
    if (mruTabs.contains(getSelectedComponent()))
      mruTabs.remove(getSelectedComponent());
    mruTabs.insertElementAt(getSelectedComponent(), 0);
  }

  //
  // close button to each tab
  //
  protected void addCloseButton(Component component) {
    AdvancedTabbedPaneUI.CloseButton c = getUI().createCloseButton(component);
    c.addActionListener(closeButtonListener);
    super.add(c, 0); // first component
  }

  protected void removeCloseButton(Component component) {
    // Scans the child components for the close button tied to this tab and stops at the first
    // match.
    int count = getComponentCount();
    for (int i = 0; i < count; i++) {
      Component c = getComponent(i);
      if (c instanceof AdvancedTabbedPaneUI.CloseButton) {
        AdvancedTabbedPaneUI.CloseButton b = (AdvancedTabbedPaneUI.CloseButton) c;
        if (b.getAssociatedComponent() == component) {
          b.removeActionListener(closeButtonListener);
          remove(b);
          return;
        }
      }
    }
  }

  protected class CloseButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Object src = e.getSource();
      if (src instanceof AdvancedTabbedPaneUI.CloseButton) {
        AdvancedTabbedPaneUI.CloseButton b = (AdvancedTabbedPaneUI.CloseButton) src;
        Component c = b.getAssociatedComponent();
        // Only a closing notice is sent; the tab stays open unless a listener removes it.
        fireTabClosing(c);
      }
    }
  }

  private CloseButtonListener closeButtonListener = new CloseButtonListener();

  //
  // tab events
  //
  private HashMap<Component, Vector<TabListener>> listeners =
      new HashMap<Component, Vector<TabListener>>();

  /**
   * Adds a TabListener.
   * @param c The component that the listener will be attached to
   * @param listener The listener which will be added
   */
  public synchronized void addTabListener(Component c, TabListener listener) {
    // Listeners are kept per tab component, so each event reaches only the listeners of the tab it
    // concerns.
    Vector vector = listeners.get(c);
    if (vector == null) {
      vector = new Vector();
      listeners.put(c, vector);
    }
    // A listener that is already registered for the component is not added a second time.
    if (!vector.contains(listener)) vector.add(listener);
  }

  /**
   * Removes a TabListener.
   * @param c The component that the listener was attached to.
   * @param listener The listener which will be removed.
   */
  public synchronized void removeTabListener(Component c, TabListener listener) {
    Vector vector = (Vector) listeners.get(c);
    if (vector != null) vector.remove(listener);
  }

  protected void fireTabActivated(Component c) {
    // Components with no registered listeners are skipped without creating an event.
    if (!listeners.containsKey(c)) return;
    // The listeners are iterated over a copy, so a listener can add or remove listeners while the
    // event is delivered.
    Vector vector =
        (Vector<TabListener>) new Vector((Vector) listeners.get(c));
    TabEvent event = new TabEvent(this, c, 205);
    // The event source is reset to the tab component, so listeners get the tab rather than the
    // pane.
    event.setSource(c);

    if (vector != null) {
      for (Iterator<TabListener> i = (Iterator<TabListener>) vector.iterator(); i
          .hasNext();) {
        i.next().tabActivated(event);
      }
    }
  }

  protected void fireTabClosing(Component c) {
    if (!listeners.containsKey(c)) return;
    Vector vector =
        (Vector<TabListener>) new Vector((Vector) listeners.get(c));
    TabEvent event = new TabEvent(this, c, 201);
    event.setSource(c);

    if (vector != null) {
      for (Iterator<TabListener> i = (Iterator<TabListener>) vector.iterator(); i
          .hasNext();) {
        i.next().tabClosing(event);
      }
    }
  }

  protected void fireTabClosed(Component c) {
    if (!listeners.containsKey(c)) return;
    Vector vector =
        (Vector<TabListener>) new Vector((Vector) listeners.get(c));
    TabEvent event = new TabEvent(this, c, 202);
    event.setSource(c);

    if (vector != null) {
      for (Iterator<TabListener> i = (Iterator<TabListener>) vector.iterator(); i
          .hasNext();) {
        i.next().tabClosed(event);
      }
    }
  }

  protected void fireTabDeactivated(Component c) {

    if (!listeners.containsKey(c)) return;
    Vector vector =
        (Vector<TabListener>) new Vector((Vector) listeners.get(c));
    TabEvent event = new TabEvent(this, c, 206);
    event.setSource(c);

    if (vector != null) {
      for (Iterator<TabListener> i = (Iterator<TabListener>) vector.iterator(); i
          .hasNext();) {
        i.next().tabDeactivated(event);
      }
    }
  }

  protected void fireTabOpened(Component c) {

    if (!listeners.containsKey(c)) return;
    Vector vector =
        (Vector<TabListener>) new Vector((Vector) listeners.get(c));
    TabEvent event = new TabEvent(this, c, 200);
    event.setSource(c);

    if (vector != null) {
      for (Iterator<TabListener> i = (Iterator<TabListener>) vector.iterator(); i
          .hasNext();) {
        i.next().tabOpened(event);
      }
    }
  }
}
