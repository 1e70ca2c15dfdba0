/*
 * Provides an abstract modal Swing dialog for viewing or editing one item held as a string-keyed
 * map, with OK/Cancel buttons around a form that the subclass supplies. The constructor builds the
 * layout, inserts the subclass form, centres the window with an offset and wires OK, Cancel,
 * window close and Escape. To open it, call load (which blocks on the calling thread) or run
 * (which loads on a worker thread and shows on the event thread). Both call the subclass's
 * loadInfo and then checkInfo with settingListeners set to true, so the check helpers attach live
 * validators and colour the fields without throwing. Pressing OK runs checkInfo again in strict
 * mode, where the first invalid field throws IllegalArgumentException and blocks the save.
 * Otherwise saveInfo runs, okPressed is set, the owning tab panel is refreshed and the dialog is
 * disposed.
 */
package biz.evtaro.utmtray.gui.model.dialog;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.swing.table.TablePanel;
import biz.evtaro.utmtray.gui.localization.ResourceBundleWrapper;
import biz.evtaro.utmtray.gui.model.BytesTextField;
import biz.evtaro.utmtray.gui.model.tab.TabPanel;
import biz.evtaro.utmutils.control.Logger;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.utils.Checkers;
import biz.evtaro.utmutils.utils.Resolve;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Subclasses supply the form, the resource key for the item name, and the load, save and check
 * steps. They must use the constructor that takes a map, because only that one builds the panels
 * and buttons.
 */
public abstract class DialogModel extends JDialog implements DFModel {
    /**
     * Root panel built in $$$setupUI$$$ and installed as the content pane in the constructor. It
     * holds the titled surround panel and the button row, and it carries the Escape key binding.
     */
    private JPanel contentPane;
    protected JButton buttonOK;
    protected JButton buttonCancel;
    /**
     * BorderLayout panel whose CENTER slot receives getForm(). setReadOnly walks this panel's
     * tree, so the buttons outside it are not disabled.
     */
    private JPanel mainModelPanel;
    /**
     * Created with a placeholder title in $$$setupUI$$$. The constructor replaces that title with
     * the localized item name.
     */
    private JPanel surroundPanel;

    protected Logger log = Utils.getLogger();
    protected ResourceBundleWrapper resource = Utils.getResourceWrapper();

    /**
     * Becomes true only in save, after saveInfo returns without an exception. Cancel, Escape, the
     * window close button and a failed save all leave it false.
     */
    private boolean okPressed = false;
    /**
     * The map this dialog edits. In add mode it is a new empty HashMap; otherwise it is the
     * caller's own map, not a copy.
     */
    protected Map<String, Object> item;
    /**
     * Set from whether the constructor received null. setItem does not change it, so callers that
     * swap the item must call setAddMode themselves.
     */
    private boolean addMode;
    /**
     * Tab panel that save refreshes after a successful save. It is null when the dialog was opened
     * with the no-argument load().
     */
    protected TabPanel tp;

    /**
     * Mode switch read by every check helper. When it is true, the helpers attach listeners and
     * only colour the field; when it is false, they validate and throw. Inside this class it is
     * true only around the checkInfo calls in load and run.
     */
    protected boolean settingListeners = false;


    /**
     * Empty body, so it does nothing unless a subclass overrides it.
     */
    public void actionFinished(Map<String, Object> item) {

    }

    /**
     * Builds nothing: the panels, buttons, item map and listeners are created only by the
     * constructor that takes a map.
     */
    public DialogModel() {

    }

    /**
     * The order matters: $$$setupUI$$$ must run first, because it creates mainModelPanel,
     * surroundPanel and both buttons, which the later steps use. getForm() is called here, during
     * superclass construction, before the subclass's own field initializers have run.
     */
    public DialogModel(Map<String, Object> item) {
        $$$setupUI$$$();
        // A null item means a new record is being added, so the dialog starts with an empty map
        // rather than null.
        if (item == null) {
            addMode = true;
            this.item = new HashMap<String, Object>();
        } else {
            addMode = false;
            this.item = item;
        }
        // The subclass form fills the centre of mainModelPanel. Its preferred size therefore
        // drives the dialog size computed below.
        mainModelPanel.add(getForm(), BorderLayout.CENTER);

        // The window icon is loaded from the classpath. new ImageIcon(URL) needs a non-null URL,
        // so the resource must be present.
        URL url = getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/logo32.png");
        ImageIcon evtaRoIcon = new ImageIcon(url);

        // Both the size and the minimum size use the preferred size, so the user cannot shrink the
        // dialog below the size the form asked for.
        setSize(getPreferredSize());
        setMinimumSize(getPreferredSize());

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension thisSize = getPreferredSize();


        // Each axis is centred, moved 200 pixels toward the top-left, and clamped to 0 if
        // negative. For example, a 1920x1080 screen with a 600x400 dialog gives x =
        // (1920-600)/2-200 = 460 and y = (1080-400)/2-200 = 140. A 600-pixel-high screen with a
        // 500-pixel dialog gives 50-200 = -150, which is clamped to 0.
        setLocation((screenSize.width - thisSize.width) / 2 - 200 < 0 ? 0 : (screenSize.width - thisSize.width) / 2 - 200,
                (screenSize.height - thisSize.height) / 2 - 200 < 0 ? 0 : (screenSize.height - thisSize.height) / 2 - 200);
        // getItemName() is a resource key, not display text. The title and the border show its
        // localized value.
        setTitle(resource.getString(getItemName()));
        surroundPanel.setBorder(BorderFactory.createTitledBorder(resource.getString(getItemName())));
        setIconImage(evtaRoIcon.getImage());

        setContentPane(contentPane);
        // Modality is applied only when the hook returns true. It must be set before setVisible,
        // because for a modal dialog that call then blocks until the dialog closes.
        if (isModalDialog()) {
            setModal(true);
        }
        // Makes Enter trigger onOK while focus is inside the dialog.
        getRootPane().setDefaultButton(buttonOK);

        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOK();
            }
        });

        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });

        // With DISPOSE_ON_CLOSE, the window would close even without the listener. The listener
        // routes the close through onCancel so that it is logged the same way as Cancel and
        // Escape.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever field inside the content
        // pane has focus, not only when the panel itself has focus.
        contentPane.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Override hook: returning false keeps the dialog non-modal, so load returns right after
     * setVisible instead of waiting for the dialog to close.
     */
    protected boolean isModalDialog() {
        return true;
    }

    /**
     * OK handler. checkInfo runs with settingListeners false, so the first invalid field throws.
     * save is then skipped and the dialog stays open for correction. Exceptions of other types are
     * not caught here.
     */
    protected void onOK() {
        try {
            log.log(10, "Dialog " + getItemName() + " OK pressed");
            checkInfo();
            save();
        } catch (IllegalArgumentException e) {
            // the invalid field has already been logged and highlighted
        }
    }

    /**
     * Discards the edits: nothing is saved, okPressed is not touched and tp is not refreshed.
     */
    private void onCancel() {
        log.log(10, "Dialog " + getItemName() + " Cancel pressed");
        dispose();
    }

    /**
     * Opens the dialog with no tab panel, so a later successful save refreshes nothing.
     */
    public void load() {
        load(null);
    }

    /**
     * Synchronizes on the Class object, so loads of the same concrete subclass run one at a time,
     * even across different instances. For a modal dialog, setVisible(true) blocks until the
     * dialog closes, so the lock is held for that whole time.
     */
    public void load(TabPanel tpan) {
        synchronized (getClass()) {
            try {
                log.log(10, "Loading dialog " + getItemName() + "");
                tp = tpan;
                // Data is loaded before the checks so that the initial colouring reflects the
                // loaded values. If loadInfo throws UrfaException, the error is logged and the
                // dialog is never shown.
                loadInfo();
                // In this mode the helpers attach live validators and paint each field, and they
                // do not throw. The flag is reset afterwards so that the checkInfo called from
                // onOK validates strictly.
                settingListeners = true;
                checkInfo();
                settingListeners = false;
                // Packing after the form is filled sizes the window to the loaded content.
                pack();
                setVisible(true);
                log.log(10, "Loading dialog " + getItemName() + " complete");
            } catch (UrfaException e) {
                log.error(resource.getString(getItemName()) + ": " + resource.getString("Cannot load details"), e);
            }
        }
    }

    /**
     * saveInfo runs first. okPressed, the tab refresh and dispose happen only if it returns
     * normally. On UrfaException the error is logged, okPressed stays false and the dialog stays
     * open.
     */
    public void save() {
        try {
            log.log(10, "Saving dialog " + getItemName() + "");

            saveInfo();
            okPressed = true;
            if (tp != null) {
                // Refreshes the owning tab panel so that it shows the saved item.
                tp.refresh();
            }
            dispose();
            log.log(10, "Saving dialog " + getItemName() + " complete");
        } catch (UrfaException e) {
            log.error(resource.getString(getItemName()) + ": " + resource.getString("Cannot save details"), e);
        }
    }

    /**
     * Returns the subclass form component. It is called once, from the constructor, and placed in
     * mainModelPanel.
     */
    public abstract Component getForm();

    /**
     * Returns a resource key. It is used for the title, the border text, log messages and error
     * messages.
     */
    public abstract String getItemName();

    /**
     * Fills the form from the backend or from item. It is called by load and run before checkInfo.
     */
    protected abstract void loadInfo() throws UrfaException;

    /**
     * Writes the form's values back. A thrown UrfaException makes save keep the dialog open.
     */
    protected abstract void saveInfo() throws UrfaException;

    /**
     * Expected to call the check helpers below for each field. It runs twice in a dialog's life:
     * once in listener mode when opening, and again in strict mode on each OK press.
     */
    protected abstract void checkInfo() throws IllegalArgumentException;

    /**
     * Requires non-empty text. Listener mode attaches a document listener that recolours the field
     * on every edit, then paints it once. Strict mode logs, paints the field pale red, focuses it
     * and throws when the text is empty. Text made only of spaces counts as non-empty.
     */
    protected void checkName(final JTextComponent comp, String name) throws IllegalArgumentException {
        if (settingListeners) {
            // Each call in listener mode adds one more listener to the component's document.
            comp.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void removeUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void changedUpdate(DocumentEvent documentEvent) {
                    check();
                }

                void check() {
                    if (comp.getText().isEmpty()) {
                        comp.setBackground(new Color(255, 204, 204));
                    } else {
                        comp.setBackground(Color.WHITE);
                    }
                }
            });
            // Paints the field now, because the listener reacts only to later edits.
            if (comp.getText().isEmpty()) {
                comp.setBackground(new Color(255, 204, 204));
            } else {
                comp.setBackground(Color.WHITE);
            }
        } else {
            // Strict mode: only the empty case fails. A passing field is repainted white, which
            // clears any earlier error colour.
            if (comp.getText().isEmpty()) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));
                comp.setBackground(new Color(255, 204, 204));
                comp.requestFocus();
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
            comp.setBackground(Color.WHITE);
        }
    }

    /**
     * Combo box variant. It tests the string form of the selected item. The live update comes from
     * a keyTyped listener on the combo itself, not from a document listener, so choosing an item
     * with the mouse does not recolour it.
     */
    protected void checkName(final JComboBox comp, String name) throws IllegalArgumentException {
        if (settingListeners) {
            comp.addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent keyEvent) {
                    if (comp.getSelectedItem().toString().isEmpty()) {
                        comp.setBackground(new Color(255, 204, 204));
                    } else {
                        comp.setBackground(Color.WHITE);
                    }
                }

                public void keyPressed(KeyEvent keyEvent) {
                }

                public void keyReleased(KeyEvent keyEvent) {
                }
            });
            if (comp.getSelectedItem().toString().isEmpty()) {
                comp.setBackground(new Color(255, 204, 204));
            } else {
                comp.setBackground(Color.WHITE);
            }
        } else {
            // Strict mode gives the same log, colour, focus and throw as the text variant, but
            // based on the selected item's text.
            if (comp.getSelectedItem().toString().isEmpty()) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));
                comp.setBackground(new Color(255, 204, 204));
                comp.requestFocus();
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
            comp.setBackground(Color.WHITE);
        }
    }

    /**
     * A field is valid when comp.getValue() returns without an IllegalArgumentException, so
     * BytesTextField alone decides the accepted format. There is no separate empty test here.
     */
    protected void checkBytes(final BytesTextField comp, String name) throws IllegalArgumentException {
        if (settingListeners) {
            comp.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void removeUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void changedUpdate(DocumentEvent documentEvent) {
                    check();
                }

                void check() {
                    try {
                        comp.getValue();
                        comp.setBackground(Color.WHITE);
                    } catch (IllegalArgumentException e) {
                        comp.setBackground(new Color(255, 204, 204));
                    }
                }
            });
            try {
                comp.getValue();
                comp.setBackground(Color.WHITE);
            } catch (IllegalArgumentException e) {
                comp.setBackground(new Color(255, 204, 204));
            }
        } else {
            // Strict mode. The message is built from the name key, not from the message of the
            // caught exception.
            try {
                comp.getValue();
                comp.setBackground(Color.WHITE);
            } catch (IllegalArgumentException e) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));
                comp.setBackground(new Color(255, 204, 204));
                comp.requestFocus();
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
        }
    }

    /**
     * Checkers.loginOk decides validity. Unlike checkName, empty text is not treated specially
     * here and is judged by loginOk.
     */
    protected void checkLogin(final JTextComponent comp, String name) throws IllegalArgumentException {
        if (settingListeners) {
            comp.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void removeUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void changedUpdate(DocumentEvent documentEvent) {
                    check();
                }

                void check() {
                    if (!Checkers.loginOk(comp.getText())) {
                        comp.setBackground(new Color(255, 204, 204));
                    } else {
                        comp.setBackground(Color.WHITE);
                    }
                }
            });
            if (!Checkers.loginOk(comp.getText())) {
                comp.setBackground(new Color(255, 204, 204));
            } else {
                comp.setBackground(Color.WHITE);
            }
        } else {
            // Strict mode requests focus before painting. The visible result is the same as in the
            // other helpers.
            if (!Checkers.loginOk(comp.getText())) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));

                comp.requestFocus();
                comp.setBackground(new Color(255, 204, 204));
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
            comp.setBackground(Color.WHITE);
        }

    }

    /**
     * Valid text is whatever Integer.parseInt accepts. For example, "42" and "-7" pass, while "",
     * " 5" (no trimming), "1.0" and "3000000000" (above 2147483647) fail and are painted pale red.
     */
    protected void checkInt(final JTextComponent comp, String name) throws IllegalArgumentException {
        if (settingListeners) {
            comp.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void removeUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void changedUpdate(DocumentEvent documentEvent) {
                    check();
                }

                void check() {

                    try {
                        Integer.parseInt(comp.getText());
                        comp.setBackground(Color.WHITE);
                    } catch (NumberFormatException e) {
                        comp.setBackground(new Color(255, 204, 204));
                    }
                }
            });
            try {
                Integer.parseInt(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (NumberFormatException e) {
                comp.setBackground(new Color(255, 204, 204));
            }
        } else {
            // Strict mode does not repaint a passing field until it has parsed, so a field that
            // fails keeps the pale red colour and takes focus before the throw.
            try {
                Integer.parseInt(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (NumberFormatException e) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));

                comp.requestFocus();
                comp.setBackground(new Color(255, 204, 204));
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
        }
    }

    /**
     * Same as checkInt but uses Long.parseLong. For example, "3000000000" passes here, while
     * "9223372036854775808" overflows and fails.
     */
    protected void checkLong(final JTextComponent comp, String name) throws IllegalArgumentException {
        if (settingListeners) {
            comp.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void removeUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void changedUpdate(DocumentEvent documentEvent) {
                    check();
                }

                void check() {

                    try {
                        Long.parseLong(comp.getText());
                        comp.setBackground(Color.WHITE);
                    } catch (NumberFormatException e) {
                        comp.setBackground(new Color(255, 204, 204));
                    }
                }
            });
            try {
                Long.parseLong(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (NumberFormatException e) {
                comp.setBackground(new Color(255, 204, 204));
            }
        } else {
            try {
                Long.parseLong(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (NumberFormatException e) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));

                comp.requestFocus();
                comp.setBackground(new Color(255, 204, 204));
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
        }
    }

    /**
     * Like checkInt, but empty text counts as valid and is painted white. For example, "" and "12"
     * pass, while "abc" fails.
     */
    protected void checkIntOrEmpty(final JTextComponent comp, String name) throws IllegalArgumentException {
        if (settingListeners) {
            comp.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void removeUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void changedUpdate(DocumentEvent documentEvent) {
                    check();
                }

                void check() {
                    if (comp.getText().isEmpty()) {
                        comp.setBackground(Color.WHITE);
                        return;
                    }
                    try {
                        Integer.parseInt(comp.getText());
                        comp.setBackground(Color.WHITE);
                    } catch (NumberFormatException e) {
                        comp.setBackground(new Color(255, 204, 204));
                    }
                }
            });
            // The early return comes after the listener is attached, so an empty field still gets
            // live checking when the user starts typing.
            if (comp.getText().isEmpty()) {
                comp.setBackground(Color.WHITE);
                return;
            }
            try {
                Integer.parseInt(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (NumberFormatException e) {
                comp.setBackground(new Color(255, 204, 204));
            }
        } else {
            // Strict mode: an empty field returns before parsing, so it never throws.
            if (comp.getText().isEmpty()) {
                comp.setBackground(Color.WHITE);
                return;
            }
            try {
                Integer.parseInt(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (NumberFormatException e) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));

                comp.requestFocus();
                comp.setBackground(new Color(255, 204, 204));
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
        }
    }

    /**
     * Before either mode runs, every comma is replaced by a dot in the field itself. For example,
     * "1,5" becomes "1.5" and then parses. The live listener parses the raw text, so a comma typed
     * later is painted pale red until the next checkInfo rewrites it.
     */
    protected void checkDouble(final JTextComponent comp, String name) throws IllegalArgumentException {
        // setText replaces the document content and fires document events. In listener mode this
        // happens before the listener below is attached.
        comp.setText(comp.getText().replace(',', '.'));
        if (settingListeners) {
            comp.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void removeUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void changedUpdate(DocumentEvent documentEvent) {
                    check();
                }

                // Double.parseDouble trims surrounding whitespace and also accepts forms such as
                // "1e3" and "NaN", so all of these count as valid here.
                void check() {

                    try {
                        Double.parseDouble(comp.getText());
                        comp.setBackground(Color.WHITE);
                    } catch (NumberFormatException e) {
                        comp.setBackground(new Color(255, 204, 204));
                    }
                }
            });
            try {
                Double.parseDouble(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (NumberFormatException e) {
                comp.setBackground(new Color(255, 204, 204));
            }
        } else {
            try {
                Double.parseDouble(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (NumberFormatException e) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));

                comp.requestFocus();
                comp.setBackground(new Color(255, 204, 204));
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
        }
    }

    /**
     * Requires a non-empty address that Resolve.parse_ip accepts. Any exception from the parser,
     * not just one type, marks the field invalid. Empty text is rejected in both modes before the
     * parser is called.
     */
    protected void checkIP(final JTextComponent comp, String name) throws IllegalArgumentException {
        if (settingListeners) {
            comp.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void removeUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void changedUpdate(DocumentEvent documentEvent) {
                    check();
                }

                void check() {
                    if (comp.getText().isEmpty()) {
                        comp.setBackground(new Color(255, 204, 204));
                        return;
                    }
                    try {
                        Resolve.parse_ip(comp.getText());
                        comp.setBackground(Color.WHITE);
                    } catch (Exception e) {
                        comp.setBackground(new Color(255, 204, 204));
                    }
                }
            });
            if (comp.getText().isEmpty()) {
                comp.setBackground(new Color(255, 204, 204));
                return;
            }
            try {
                Resolve.parse_ip(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (Exception e) {
                comp.setBackground(new Color(255, 204, 204));
            }
        } else {
            // Strict mode has two separate failure paths, for empty text and for a parse error.
            // Both give the same log message, colour, focus and exception.
            if (comp.getText().isEmpty()) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));

                comp.requestFocus();
                comp.setBackground(new Color(255, 204, 204));
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
            try {
                Resolve.parse_ip(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (Exception e) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));

                comp.requestFocus();
                comp.setBackground(new Color(255, 204, 204));
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
        }
    }

    /**
     * Same as checkIP, but validated with Resolve.parse_mask. Empty text is rejected in both
     * modes.
     */
    protected void checkMask(final JTextComponent comp, String name) throws IllegalArgumentException {
        if (settingListeners) {
            comp.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void removeUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void changedUpdate(DocumentEvent documentEvent) {
                    check();
                }

                void check() {
                    if (comp.getText().isEmpty()) {
                        comp.setBackground(new Color(255, 204, 204));
                        return;
                    }
                    try {
                        Resolve.parse_mask(comp.getText());
                        comp.setBackground(Color.WHITE);
                    } catch (Exception e) {
                        comp.setBackground(new Color(255, 204, 204));
                    }
                }
            });
            if (comp.getText().isEmpty()) {
                comp.setBackground(new Color(255, 204, 204));
                return;
            }
            try {
                Resolve.parse_mask(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (Exception e) {
                comp.setBackground(new Color(255, 204, 204));
            }
        } else {
            // Empty text fails first, without calling the parser.
            if (comp.getText().isEmpty()) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));

                comp.requestFocus();
                comp.setBackground(new Color(255, 204, 204));
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
            try {
                Resolve.parse_mask(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (Exception e) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));

                comp.requestFocus();
                comp.setBackground(new Color(255, 204, 204));
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
        }
    }

    /**
     * Same as checkIP, except that empty text is valid and painted white. Only non-empty text is
     * passed to Resolve.parse_ip.
     */
    protected void checkIPOrEmpty(final JTextComponent comp, String name) throws IllegalArgumentException {
        if (settingListeners) {
            comp.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void removeUpdate(DocumentEvent documentEvent) {
                    check();
                }

                public void changedUpdate(DocumentEvent documentEvent) {
                    check();
                }

                void check() {
                    if (comp.getText().isEmpty()) {
                        comp.setBackground(Color.WHITE);
                        return;
                    }
                    try {
                        Resolve.parse_ip(comp.getText());
                        comp.setBackground(Color.WHITE);
                    } catch (Exception e) {
                        comp.setBackground(new Color(255, 204, 204));
                    }
                }
            });
            if (comp.getText().isEmpty()) {
                comp.setBackground(Color.WHITE);
                return;
            }
            try {
                Resolve.parse_ip(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (Exception e) {
                comp.setBackground(new Color(255, 204, 204));
            }
        } else {
            // An empty field returns before parsing, so strict mode throws only for non-empty text
            // that fails to parse.
            if (comp.getText().isEmpty()) {
                comp.setBackground(Color.WHITE);
                return;
            }
            try {
                Resolve.parse_ip(comp.getText());
                comp.setBackground(Color.WHITE);
            } catch (Exception e) {
                log.log(1, resource.getString(name) + " " + resource.getString("field is invalid"));

                comp.requestFocus();
                comp.setBackground(new Color(255, 204, 204));
                throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
            }
        }
    }

    /**
     * Listener mode does nothing, so a table gets no live colouring. Strict mode rejects a table
     * with zero rows by logging and throwing, without colouring or focusing anything.
     */
    protected void checkTablePanel(TablePanel comp, String name) throws IllegalArgumentException {
        if (settingListeners) {
            return;
        }
        if (comp.getTable().getRowCount() == 0) {
            log.log(1, resource.getString(name) + " " + resource.getString("table is empty"));
            throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("table is empty"));
        }
    }

    /**
     * Locks only the form inside mainModelPanel. It then hides OK and relabels Cancel, which
     * leaves a single close button.
     */
    public void setReadOnly() {
        setReadOnlyForComponent(mainModelPanel);
        buttonOK.setVisible(false);
        buttonCancel.setText(resource.getString("Close"));
    }

    /**
     * Walks the tree recursively. Text components are made non-editable but stay enabled, so their
     * text can still be selected. Labels are skipped. Any other container is disabled after its
     * children have been processed. For example, a panel holding a JTextField and a JCheckBox ends
     * up with a read-only text field, a disabled check box and a disabled panel.
     */
    public static void setReadOnlyForComponent(Component component) {
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).setEditable(false);
        } else if (!(component instanceof JLabel)) {
            // Swing components are all Containers, so buttons, combo boxes and check boxes are
            // disabled by this branch. A text component's own children are not visited, because
            // the first branch handles it.
            if (component instanceof Container) {
                for (Component comp : ((Container) component).getComponents()) {
                    setReadOnlyForComponent(comp);
                }
                component.setEnabled(false);
            }
        }
    }

    /**
     * Mirrors setReadOnlyForComponent, but enables every container it reaches, including any that
     * were disabled before. It does not bring back the OK button or the original Cancel label.
     */
    public static void unsetReadOnlyForComponent(Component component) {
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).setEditable(true);
        } else if (!(component instanceof JLabel)) {
            if (component instanceof Container) {
                for (Component comp : ((Container) component).getComponents()) {
                    unsetReadOnlyForComponent(comp);
                }
                component.setEnabled(true);
            }
        }
    }


    /**
     * Asynchronous version of load. It returns as soon as the worker thread starts. Unlike load,
     * it takes no class lock, and it packs before running the checks.
     */
    public void run(final TabPanel tpan) {
        Thread t = new Thread() {
            public void run() {
                try {
                    // tp is assigned on the worker thread, before loadInfo, so a failure below can
                    // still refresh the panel.
                    tp = tpan;
                    // loadInfo runs off the event thread, so a slow backend call does not freeze
                    // the UI.
                    loadInfo();

                    Runnable r = new Runnable() {
                        public void run() {
                            pack();
                            // The same listener-mode pass as in load, run on the event thread
                            // because it attaches listeners and changes component colours.
                            settingListeners = true;
                            checkInfo();
                            settingListeners = false;
                            setVisible(true);
                        }
                    };

                    // pack(), the checks and setVisible are handed to the event thread.
                    SwingUtilities.invokeLater(r);
                } catch (UrfaException e) {
                    // The failure message adds the "ID not found" text to the usual load error.
                    // The dialog is never shown in this case.
                    log.error(resource.getString(getItemName()) + ": " + resource.getString("Cannot load details") + "\n"
                            + resource.getString("ID not found"), e);
                    // On a failed load, the owning tab panel is refreshed so that it can update
                    // its own listing.
                    if (tp != null) {
                        tp.refresh();
                    }
                }
            }
        };
        // The caller cannot tell when the dialog appears or closes. It should check isOkPressed
        // only after the dialog has been disposed.
        t.start();
    }

    public boolean isAddMode() {
        return addMode;
    }

    public void setAddMode(boolean addMode) {
        this.addMode = addMode;
    }

    /**
     * Returns the field itself, so changes made by the caller or by saveInfo are visible to both
     * sides.
     */
    public Map<String, Object> getItem() {
        return item;
    }

    /**
     * Replaces the map without changing addMode.
     */
    public void setItem(Map<String, Object> item) {
        this.item = item;
    }

    /**
     * Meaningful after the dialog closes. With a modal dialog opened by load, the call to load
     * returns only then.
     */
    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Builds the layout. contentPane is a grid: row 0 is a spacer, row 1 is surroundPanel
        // between spacer columns 0 and 2, and row 2 is the button row. The button panel sits at
        // the EAST edge of panel1, so the buttons are right-aligned.
        contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout(0, 0));
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(panel1, gbc);
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridBagLayout());
        panel1.add(panel2, BorderLayout.EAST);
        buttonOK = new JButton();
        buttonOK.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/ok16.png")));
        // OK gets fixed text. Cancel gets localized text through $$$loadButtonText$$$ below.
        buttonOK.setText("OK");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(buttonOK, gbc);
        buttonCancel = new JButton();
        buttonCancel.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/cancel16.png")));
        // ResourceBundle.getBundle throws MissingResourceException if the bundle or the "Cancel"
        // key is missing, which would abort construction.
        $$$loadButtonText$$$(buttonCancel, ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Cancel"));
        gbc = new GridBagConstraints();
        // Cancel is in column 2 and OK in column 0. The spacer in column 1 keeps a gap between
        // them.
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(buttonCancel, gbc);
        final JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(spacer1, gbc);
        final JPanel spacer2 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(spacer2, gbc);
        final JPanel spacer3 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel2.add(spacer3, gbc);
        // Its weights are 1.0 on both axes, so the surround panel, and the form inside it, take
        // all the extra space when the dialog grows.
        surroundPanel = new JPanel();
        surroundPanel.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(surroundPanel, gbc);
        // Placeholder title, which the constructor overwrites with the localized item name.
        surroundPanel.setBorder(BorderFactory.createTitledBorder("test"));
        mainModelPanel = new JPanel();
        mainModelPanel.setLayout(new BorderLayout(0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        surroundPanel.add(mainModelPanel, gbc);
        final JPanel spacer4 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.VERTICAL;
        surroundPanel.add(spacer4, gbc);
        final JPanel spacer5 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.VERTICAL;
        surroundPanel.add(spacer5, gbc);
        final JPanel spacer6 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(spacer6, gbc);
        final JPanel spacer7 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        contentPane.add(spacer7, gbc);
        final JPanel spacer8 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        contentPane.add(spacer8, gbc);
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        // Splits the text into a label and a mnemonic using '&'. For example, "&Cancel" gives the
        // text "Cancel" with mnemonic 'C' at index 0. "Save && &Exit" gives "Save & Exit" with
        // mnemonic 'E' at index 7, because "&&" yields a literal '&'.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                // A trailing '&' is dropped rather than appended.
                if (i == text.length()) break;
                // Only the first mnemonic marker counts. Later ones lose their '&' but set
                // nothing.
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    // The mnemonic index is taken from the output length, not the input position,
                    // so it skips the removed ampersands.
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel the constructor installs as the content pane. It is null if the
        // no-argument constructor was used.
        return contentPane;
    }
}
