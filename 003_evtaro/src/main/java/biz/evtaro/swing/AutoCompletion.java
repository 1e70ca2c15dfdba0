package biz.evtaro.swing;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Completes what is typed into an editable combo box with the first item that starts with it,
 * ignoring case, and selects that item. The completed rest of the text stays selected, so typing
 * on replaces it.
 */
public class AutoCompletion extends PlainDocument {
    private final JComboBox comboBox;
    private final JTextComponent editor;
    private final boolean appendable;
    /**
     * Set while this class changes the selection and the text itself, so the editor update that
     * the combo box makes meanwhile is ignored.
     */
    private boolean selecting = false;

    /**
     * Makes the combo box editable and completes its typed text. With appendable false, text
     * that starts no item cannot be typed.
     */
    public static void enable(JComboBox comboBox, boolean appendable) {
        comboBox.setEditable(true);
        new AutoCompletion(comboBox, appendable);
    }

    private AutoCompletion(final JComboBox comboBox, boolean appendable) {
        this.comboBox = comboBox;
        this.appendable = appendable;
        editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
        editor.setDocument(this);
        comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An item chosen in the list replaces the text.
                if (!selecting && comboBox.getSelectedItem() != null) {
                    setText(comboBox.getSelectedItem().toString());
                }
            }
        });
        if (comboBox.getSelectedItem() != null) {
            setText(comboBox.getSelectedItem().toString());
        }
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        if (selecting) {
            return;
        }
        super.remove(offs, len);
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (selecting) {
            return;
        }
        super.insertString(offs, str, a);
        Object item = lookupItem(getText(0, getLength()));
        if (item == null) {
            if (!appendable) {
                super.remove(offs, str.length());
                Toolkit.getDefaultToolkit().beep();
            }
            return;
        }
        selecting = true;
        comboBox.getModel().setSelectedItem(item);
        selecting = false;
        setText(item.toString());
        // The part that completion added stays selected.
        editor.setCaretPosition(getLength());
        editor.moveCaretPosition(Math.min(offs + str.length(), getLength()));
    }

    private void setText(String text) {
        try {
            super.remove(0, getLength());
            super.insertString(0, text, null);
        } catch (BadLocationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Returns the selected item when it starts with the text, else the first item that does.
     */
    private Object lookupItem(String text) {
        String prefix = text.toLowerCase();
        Object selected = comboBox.getModel().getSelectedItem();
        if (selected != null && selected.toString().toLowerCase().startsWith(prefix)) {
            return selected;
        }
        ComboBoxModel model = comboBox.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            Object item = model.getElementAt(i);
            if (item != null && item.toString().toLowerCase().startsWith(prefix)) {
                return item;
            }
        }
        return null;
    }
}
