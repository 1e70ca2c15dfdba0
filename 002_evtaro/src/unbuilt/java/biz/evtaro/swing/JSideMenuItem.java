/*
 * A focusable button whose look comes from the delegate that UIManager registers under
 * "SideMenuItemUI". An inner Handler listens to the item's own mouse and key events: it arms the
 * model while the pointer is over the item, takes focus on press, and fires action events. Action
 * listeners live in listenerList and are notified by fireActionPerformed.
 */
package biz.evtaro.swing;

import biz.evtaro.swing.plaf.SideMenuItemUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.accessibility.Accessible;
import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A focusable side-menu entry that, while enabled, notifies ActionListeners when clicked or when
 * Enter or Space is pressed while it has focus.
 */
public class JSideMenuItem extends AbstractButton implements Accessible {
	private static final String uiClassID = "SideMenuItemUI";

	public JSideMenuItem() {
		this(null, null);
	}

	public JSideMenuItem(String text) {
		this(text, null);
	}

	/**
	 * The model is set before the handler is added, and updateUI runs last so the delegate is
	 * installed on an item that already has its model, text and icon.
	 */
	public JSideMenuItem(String txt, Icon icon) {
		setFocusable(true);
		setModel(new DefaultButtonModel());
		Handler handler = new Handler();
		addMouseListener(handler);
		addKeyListener(handler);
		if (txt != null) {
			setText(txt);
		}
		if (icon != null) {
			setIcon(icon);
		}
		updateUI();
	}

	public void updateUI() {
		// If the registered delegate is not a SideMenuItemUI, this cast throws a
		// ClassCastException.
		setUI((SideMenuItemUI) UIManager.getUI(this));
	}

	public String getUIClassID() {
		return uiClassID;
	}

	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	public ActionListener[] getActionListeners() {
		return (ActionListener[]) listenerList
				.getListeners(ActionListener.class);
	}

	/**
	 * listenerList holds class and listener pairs, walked from the end, so the last listener added
	 * hears the event first. One event, with this item as its source, is built lazily and shared,
	 * and it is built only if an action listener exists. It copies the incoming event's command,
	 * time and modifiers.
	 */
	protected void fireActionPerformed(ActionEvent event) {
		Object[] listeners = listenerList.getListenerList();
		ActionEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ActionListener.class) {
				if (e == null) {
					String actionCommand = event.getActionCommand();

					e = new ActionEvent(JSideMenuItem.this,
							ActionEvent.ACTION_PERFORMED, actionCommand,
							event.getWhen(), event.getModifiers());
				}
				((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}

	public class Handler implements MouseListener, KeyListener {
		public void mouseClicked(MouseEvent event) {
			// Listeners receive an empty action command, because the rebuilt event copies the
			// command of this event. A disabled item does nothing.
			if (isEnabled())
				fireActionPerformed(new ActionEvent(JSideMenuItem.this, 0, ""));
		}

		public void mouseEntered(MouseEvent event) {
			getModel().setArmed(true);
		}

		public void mouseExited(MouseEvent event) {
			getModel().setArmed(false);
		}

		/**
		 * Taking focus on press lets Enter or Space reach keyPressed afterwards.
		 */
		public void mousePressed(MouseEvent event) {
			requestFocus();
		}

		public void mouseReleased(MouseEvent event) {
		}

		/**
		 * Auto-repeat of a held Enter or Space delivers repeated key presses, each firing another
		 * action.
		 */
		public void keyPressed(KeyEvent event) {
			if (isEnabled() && ((event.getKeyCode() == KeyEvent.VK_ENTER)
					|| (event.getKeyCode() == KeyEvent.VK_SPACE))) {
				fireActionPerformed(new ActionEvent(JSideMenuItem.this, 0, ""));
			}
		}

		public void keyReleased(KeyEvent event) {
		}

		public void keyTyped(KeyEvent event) {
		}
	}
}
