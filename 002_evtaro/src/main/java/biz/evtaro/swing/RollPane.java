package biz.evtaro.swing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.event.EventListenerList;

/**
 * <b>Description: </b>
 * <br/>"Rollable pane" swing component
 * <br/>This panel can be rollable and can contain button to roll this component
 *
 */
public class RollPane extends JComponent {
  
  /**
   * Hides the JComponent field of the same name. It holds only the listeners fired by setRolled,
   * separate from the button's own listeners.
   */
  protected EventListenerList listenerList = new EventListenerList();

  /**
   * The parent's weighty, saved when rolling so that unrolling can give the space back. It stays 0
   * until the first roll.
   */
  private double oldWeight = 0;

  /**
   * Create component with some label (<b>labelText</b>), child component and rollable property
   *
   * @param labelText - label for button
   * @param component - component this will be rolled
   * @param rooled - true if label component will be rolled and false otherwise
   */
  public RollPane(String labelText, Component component, boolean rooled) {
    this(labelText, component);
    setRolled(rooled);
  }

  public RollPane() {
    this("",null);
  }

  /**
   * Create component with some label (<b>labelText</b>) and child component 
   *
   * @param labelText - label for button
   * @param component - component this will be rolled
   */
  public RollPane(String labelText, Component component) {
    super();
    // Create default button, roll component and separator panels 
    setLayout(new GridBagLayout());
    // Child order is fixed and the accessors depend on it: 0 button, 1 horizontal separator, 2
    // vertical separator, 3 label, 4 rolled component. Adding children in another order breaks
    // getButton, getLabel and isRolled.
    final JButton button = new JButton(subIcon);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setFocusable(false);
    button.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        setRolled(!isRolled());
      }

    });
    // Grid: button at (0,0), label at (1,0), and the horizontal line filling (2,0). Row 1 holds
    // the vertical line under the button and the component spanning columns 1 and 2.
    add(button, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
      GridBagConstraints.NONE, new Insets(1, 1, 1, 2), 0, 0));
    // separating line with zero height (horizontal)
    add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(2, 0, 1, 1, 5, 0,
      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    // separating line with zero width (vertical)
    add(new JSeparator(JSeparator.VERTICAL), new GridBagConstraints(0, 1, 1, 1, 0, 0,
      GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(1, 1, 1, 1), 0, 0));
    // trying to add some label text
    add(new JLabel(labelText), new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
      GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
    // trying to add some component
    if (component != null) {
      // Only this cell has weight in both directions, so it takes all extra space while shown.
      add(component, new GridBagConstraints(1, 1, 2, 1, 1, 1, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
    }
    setAlignmentY(0.0f);
    // trying to add listener to label and the rollable panel
    MouseAdapter listener = new MouseAdapter() {

      final String hlPrefix = "<html><nobr><u>";

      @Override
      public void mouseClicked(MouseEvent e) {
        // Clicks and hover on the label and the horizontal line act like the button, but only
        // while the button is enabled.
        if (!getButton().isEnabled()) return;
        setRolled(!isRolled());
      }

      @Override
      public void mouseEntered(MouseEvent e) {
        if (!getButton().isEnabled()) return;
        // The prefix check stops repeated enter events from stacking the underline markup. While
        // hovered, getLabel().getText() includes the prefix.
        if (!getLabel().getText().startsWith(hlPrefix))
          getLabel().setText(hlPrefix + getLabel().getText());
      }

      @Override
      public void mouseExited(java.awt.event.MouseEvent e) {
        if (!getButton().isEnabled()) return;
        if (getLabel().getText().startsWith(hlPrefix))
          getLabel().setText(getLabel().getText().substring(hlPrefix.length()));
      }

    };
    getLabel().addMouseListener(listener);
    // Index 1 is the horizontal separator, so clicking the line beside the label also toggles.
    getComponent(1).addMouseListener(listener);
    // trying to add hierarchy listener
    addHierarchyListener(new HierarchyListener() {

      public void hierarchyChanged(HierarchyEvent e) {
        // Toggling twice leaves the state unchanged but reruns setRolled, which applies the saved
        // weighty to a newly joined GridBag parent. Action listeners fire twice per hierarchy
        // change.
        RollPane.this.setRolled(!RollPane.this.isRolled());
        RollPane.this.setRolled(!RollPane.this.isRolled());
      }

    });
  }

  /**
   * Return label view component
   *
   * @return label view
   */
  public JLabel getLabel() {
    return (JLabel) this.getComponent(3);
  }

  /**
   * Return component of this panel or null if it is not exist
   *
   * @return component or null
   */
  public JComponent getComponent() {
    // Index 4 exists only when a component was given to the constructor or set later.
    return this.getComponentCount() > 4 ? (JComponent) this.getComponent(4) : null;
  }

  /**
   * Set component to this panel if this component is not a part of panel parameters
   *
   * @param component - component to set to this panel
   */
  public void setComponent(JComponent component) {
    // Passing the same instance does nothing. The replacement goes back at index 4 with the
    // constructor's constraints, so the rolled state follows its visibility.
    if (component == this.getComponent()) return;
    boolean rolled = isRolled();
    // deleting old component
    if (this.getComponentCount() > 4) this.remove(4);
    // adding new component
    this.add(component, new GridBagConstraints(1, 1, 2, 1, 1, 1, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0), 4);
    component.setVisible(!rolled);
    this.revalidate();
    this.repaint();
  }

  /**
   * Return roll button
   *
   * @return button
   */
  public JButton getButton() {
    return (JButton) this.getComponent(0);
  }

  /**
   * Set button to this panel
   *
   * @param button - button to set
   */
  public void setButton(JButton button) {
    if (button == getComponent(0)) return;
    // The replacement keeps index 0 but does not get the toggle listener added in the constructor.
    // Its enabled state now gates label clicks.
    this.remove(0);
    this.add(button, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
      GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0), 0);
    this.revalidate();
    this.repaint();
  }

  /**
   * Set rollable property to this panel.
   * Set icon to the button and set unnecessary elements visible or invisible
   *
   * @param b
   */
  public void setRolled(boolean b) {
    // Because of this return, listeners fire only on a real change.
    if (isRolled() == b || this.getComponentCount() <= 4) return;
    this.getButton().setIcon(b ? addIcon : subIcon);
    // The rolled state is stored only as the visibility of index 4; isRolled reads it back.
    this.getComponent(4).setVisible(!b);
    // Without a parent, only the icon and visibility change and no listener fires. The weight is
    // applied later by the hierarchy listener.
    if (null == getParent()) return;
    if (getParent().getLayout() instanceof GridBagLayout) {
      if (!(getParent().getLayout() instanceof GridBagLayout)) return;
      GridBagLayout gbl = (GridBagLayout) getParent().getLayout();
      // getConstraints returns a copy, so the change takes effect only through setConstraints
      // below.
      GridBagConstraints g = gbl.getConstraints(this);
      if (null != g) {
        if (b) {
          oldWeight = g.weighty;
          g.weighty = 0.0;
        } else {
          // For example, weighty 0.5 becomes 0 on roll with 0.5 saved, and unroll restores 0.5. A
          // nonzero weighty set while rolled wins over the saved one.
          if (0.0 != g.weighty) oldWeight = g.weighty;
          g.weighty = oldWeight;
        }
        gbl.setConstraints(this, g);
      }
    }
    this.revalidate();
    ActionListener listener;
    for (EventListener l : listenerList.getListeners(ActionListener.class)) {
      listener = (ActionListener) l;
      // Listeners receive a null event and must not read it.
      listener.actionPerformed(null);
    }
  }

  /**
   * Return rollable status of this panel (true if rollable)
   *
   * @return true - if this panel is rollable
   */
  public boolean isRolled() {
    return this.getComponentCount() > 4 && !this.getComponent(4).isVisible();
  }

  /**
   * Add button's action listener to this panel
   *
   * @param l - listener
   */
  public void addActionListener(ActionListener l) {
    listenerList.add(ActionListener.class, l);
  }

  /**
   * Remove button's action listener from this panel
   *
   * @param l - listener
   */
  public void removeActionListener(ActionListener l) {
    listenerList.remove(ActionListener.class, l);
  }

  /**
   * Return button listeners
   *
   * @return array of button's listeners
   */
  public ActionListener[] getActionListeners() {
    return this.getButton().getActionListeners();
  }

  public static final Icon subIcon = new ImageIcon(RollPane.class.getResource("sub.png"));
  public static final Icon addIcon = new ImageIcon(RollPane.class.getResource("add.png"));
  public static final Icon closeIcon = new ImageIcon(RollPane.class.getResource("xsmall.png"));

}
