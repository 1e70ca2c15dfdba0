/*
 * Adapts a JComboBox into a double-click table cell editor that ends the edit on Enter, on a
 * closing popup or when focus leaves the combo box and its editor, and cancels it on Escape. The
 * constructor wires key, focus, hierarchy and popup listeners onto the combo box and its editor
 * component. It then swaps DefaultCellEditor's delegate for one that reads and writes the value
 * through the overridable setValue and getValue. It also clears the combo box's action listeners
 * so the new delegate receives the selection events. Autocompletion is enabled last, when
 * requested.
 */
package biz.evtaro.swing.table;

import biz.evtaro.swing.AutoCompletion;
import biz.evtaro.swing.JEntityComboBox;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * 
 *         Ячейка в таблице, реализующая редактирование с помощью JComboBox.
 *         <p>
 *         Если необходимо указать "отображение", "выбор", нужно использовать
 *         {@link JEntityComboBox}
 */
public class ComboBoxCellEditor extends DefaultCellEditor {

  /**
   * The same combo box handed to the superclass constructor, kept so the listeners and the
   * replacement delegate can reach it directly.
   */
  private JComboBox cb;

  public ComboBoxCellEditor(final JComboBox combobox, boolean isAutocomplete, boolean isAppendable) {
    super(combobox);

    this.cb = combobox;
    // With autocompletion on, the combo box is not marked as a table cell editor for its look and
    // feel. This comes before the listeners below, since a look and feel may build a new editor
    // component when this property changes.
    if (isAutocomplete)
      cb.putClientProperty("JComboBox.isTableCellEditor", Boolean.FALSE);
    else
      cb.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    // A single click only selects the cell; two clicks are needed to start editing.
    this.clickCountToStart = 2;
    // Repaints the combo box whenever it is added to or removed from a component hierarchy, such
    // as when the table installs or removes the editor.
    cb.addHierarchyListener(new HierarchyListener() {
      @Override
      public void hierarchyChanged(HierarchyEvent e) {
        cb.repaint();
      }
    });

    // Only a text-field editor gets the Enter handler, so an editable combo box commits typed text
    // on Enter through the delegate's stopCellEditing.
    Component c = cb.getEditor().getEditorComponent();
    if (c instanceof JTextField) {
      JTextField tf = (JTextField) c;
      tf.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          if (KeyEvent.VK_ENTER == e.getKeyCode()) {
            stopCellEditing();
          }
        }
      });
    }
    // Moving focus between the combo box and its own editor component is not treated as leaving
    // the cell; any other focus target stops editing.
    cb.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        if (e.getOppositeComponent() != cb.getEditor().getEditorComponent()) {
          stopCellEditing();
        }
      }

      // When an editable combo box gains focus, focus is passed on to its editor so that typing
      // goes into the text field.
      public void focusGained(FocusEvent e) {
        if (cb.isEditable()) {
          cb.getEditor().getEditorComponent().requestFocus();
        }
      }
    });
    cb.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        if (e.getOppositeComponent() != cb) {
          stopCellEditing();
        }
      }

      // Opens the list as soon as the editor gets focus; showPopup throws
      // IllegalComponentStateException while the combo box is not showing on screen, and that case
      // is ignored.
      public void focusGained(FocusEvent e) {
        try {
          cb.showPopup();
        } catch (IllegalComponentStateException ex) {
          // field is not visible
        }
      }
    });
    cb.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // The event is consumed so that Escape cancels this edit and is not also handled further
        // by other key handlers.
        if (KeyEvent.VK_ESCAPE == e.getKeyCode()) {
          e.consume();
          cancelCellEditing();
        }
      }
    });
    cb.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuCanceled(PopupMenuEvent e) {
      }

      // Closing the popup by any means, including picking an item, ends editing with the current
      // selection.
      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        stopCellEditing();
      }

      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      }
    });
    // Replaces DefaultCellEditor's own delegate so that loading and reading the cell value go
    // through this class's setValue and getValue, which subclasses can override.
    delegate = new EditorDelegate() {
      public void setValue(Object value) {
        ComboBoxCellEditor.this.setValue(ComboBoxCellEditor.this, value);
      }

      public Object getCellEditorValue() {
        return ComboBoxCellEditor.this.getValue(ComboBoxCellEditor.this);
      }

      public boolean shouldSelectCell(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
          MouseEvent e = (MouseEvent) anEvent;
          // Dragging over a cell does not select it; other mouse events and all non-mouse events
          // do.
          return e.getID() != MouseEvent.MOUSE_DRAGGED;
        }
        return true;
      }

      public boolean stopCellEditing() {
        // JComboBox.actionPerformed copies the editor's typed text into the selected item; without
        // it, text typed but not confirmed would be lost when editing stops.
        if (cb.isEditable()) {
          // Commit edited value.
          cb.actionPerformed(new ActionEvent(ComboBoxCellEditor.this, 0, ""));
        }
        // Calls the standard EditorDelegate stopCellEditing, which fires editing-stopped so the
        // table reads getCellEditorValue.
        return super.stopCellEditing();
      }

      public void actionPerformed(ActionEvent e) {
        // For a non-editable combo box, a selection event finishes the edit at once; editable ones
        // wait for Enter, focus loss or the popup closing.
        if (!cb.isEditable()) {
          stopCellEditing();
        }
      }
    };
    // Drops every action listener, including the delegate the superclass constructor registered
    // and any the caller added, so only the new delegate reacts to selections.
    for (ActionListener al : cb.getActionListeners())
      cb.removeActionListener(al);
    cb.addActionListener(delegate);
    // Runs after the listener removal, so whatever autocompletion registers on the combo box is
    // kept.
    if (isAutocomplete)
      AutoCompletion.enable(cb, isAppendable);
  }

  public JComboBox getComboBox() {
    return cb;
  }

  /**
   * setValue
   * 
   * @param editor
   *          ComboBoxCellEditor
   * @param value
   *          Object
   */
  public void setValue(ComboBoxCellEditor editor, Object value) {
    // Takes the editor as a parameter rather than using this, so subclasses can override how a
    // cell value is shown in the combo box.
    editor.getComboBox().setSelectedItem(value);
  }

  /**
   * getValue
   * 
   * @param editor
   *          ComboBoxCellEditor
   * @return Object
   */
  public Object getValue(ComboBoxCellEditor editor) {
    // A JEntityComboBox yields its getEntity result as the cell value; any other combo box yields
    // its selected item.
    if (editor.getComboBox() instanceof JEntityComboBox)
      return ((JEntityComboBox) editor.getComboBox()).getEntity();
    return editor.getComboBox().getSelectedItem();
  }
}
