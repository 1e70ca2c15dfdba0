/*
 * A date entry panel: a spinner with a text editor, a "..." button that opens a JDatePopup
 * calendar and, after setInfinity(true), a check box that stands for the fixed instant
 * 2000000000000 ms. Every value written goes through setDate, which clears seconds and
 * milliseconds, and also hours and minutes when time is hidden, before it reaches the spinner
 * model. A zero date is shown as nullDateValue when that text is set, and empty text parses back
 * to a zero date. Action events come from Enter and from a confirmed popup, and change events are
 * passed on from the spinner. Focus events are built here from keyboard focus manager changes that
 * span both the spinner and the popup.
 */
package biz.evtaro.swing.datetime;

import biz.evtaro.swing.plaf.looks.plastic.theme.ExperienceBlue;
import biz.evtaro.swing.plaf.utm.UtmLookAndFeel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class JDateTime extends JPanel  {

    private JSpinner jTime;
    private JButton btnPopup;
    private boolean showTime;
    /**
     * Text shown in place of the date whose time is 0 ms; null shows that date in the normal
     * format.
     */
    private String nullDateValue = null;
    /** Locale texts. */
    private static final ResourceBundle resource_ = ResourceBundle.getBundle(
            JDateTime.class.getName());
	private boolean showYear = true;
	/**
	 * True from the moment the infinity box is unticked until the popup next closes, so a cancel
	 * at that point can tick the box again.
	 */
	private boolean justEnabled = false;
    /**
     * Created on first use, either by the button or by enableDT, and then reused for every later
     * popup.
     */
    JDatePopup popup;

    /**
     * Setting the current date again makes the formatter redraw with the new text and rechecks the
     * zero-date case in setDate.
     */
    public void setNullDateValue(String s) {
	this.nullDateValue = s;
	setDate(getDate());
    }

    /**
     * Demo frame with a menu bar above one default JDateTime; if the look and feel cannot be
     * installed, the exception is ignored and the default one stays.
     */
    public static void main(String[] args) {
	try {
	    UtmLookAndFeel laf = new UtmLookAndFeel();
	    UtmLookAndFeel.setMyCurrentTheme(new ExperienceBlue());
	    UIManager.setLookAndFeel(laf);
	} catch (Exception e) {
	}

	final JComponent c = new JDateTime();
	JFrame frame = new JFrame("test");
	frame.setLayout(new BorderLayout());
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	frame.add(c);
	JMenuBar mb = new JMenuBar();
	JMenu menu = new JMenu("asd");
	menu.add(new JMenuItem("xxxxx"));
	menu.add(new JMenuItem("xxxxx1"));
	menu.add(new JMenuItem("xxxxx2"));
	mb.add(menu);
	frame.add("North", mb);
	frame.pack();
	frame.setVisible(true);
    }

    /**
     * While the box is ticked, the fixed instant is returned and the spinner value is ignored.
     */
    public Date getDate() {
        if( infinityCheckBox.isSelected() ) {
    	return new Date(2000000000000L);
        }
        return (Date)jTime.getValue();
    }

    /**
     * d must not be null. Example with showTime false: 14:37:25.500 becomes 00:00:00.000 on the
     * same day. The zero date keeps its hours and minutes when nullDateValue is set, because
     * clearing them in local time would move the value away from 0 ms in a zone with a non-zero
     * offset, and the formatter would then no longer show the text.
     */
    public void setDate(Date d) {
        // Where the infinity box is shown, it is ticked for the infinite instant only.
        if (panel != null) {
            infinityCheckBox.setSelected(d.getTime() == 2000000000000L);
            btnPopup.setEnabled(!infinityCheckBox.isSelected());
            jTime.setEnabled(!infinityCheckBox.isSelected());
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // дата есть, время нет
        if( ! showTime && !(d.getTime() == 0 && nullDateValue != null) ) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
        }
        //обнуляем секунды и миллисекунды
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        d = c.getTime();
        jTime.setValue(d);
    }

    /**
     * Keeps the editor's minimum and maximum in the spinner model's start and end, so the text
     * field and the spinner arrows check the same bounds.
     */
    private static class DateEditorFormatter extends DateFormatter {
        private final SpinnerDateModel model;

        DateEditorFormatter(SpinnerDateModel model, DateFormat format) {
            super(format);
            this.model = model;
        }

        @Override
        public void setMinimum(Comparable min) {
            model.setStart(min);
        }

        @Override
        public Comparable getMinimum() {
            return model.getStart();
        }

        @Override
        public void setMaximum(Comparable max) {
            model.setEnd(max);
        }

        @Override
        public Comparable getMaximum() {
            return model.getEnd();
        }
    }

    /**
     * Replaces the spinner editor each time it is called. The pattern builds the editor, but the
     * editor's formatter factory is then swapped for one around f, which handles the zero date and
     * empty text.
     */
    public void setDateFormat(String format) {

        final DateFormat f = new SimpleDateFormat(format) {

            @Override
            public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
                // Only the exact zero instant is shown as nullDateValue; every other date uses the
                // pattern.
                if (null != date && 0 == date.getTime() && null != JDateTime.this.nullDateValue) {
                    return toAppendTo.append(JDateTime.this.nullDateValue);
                } else {
                    return super.format(date, toAppendTo, pos);
                }
            }

            @Override
            public Object parseObject(String source) throws ParseException {
		// Clearing the field yields the zero date, which is then displayed as nullDateValue if one
		// is set.
		if ("".equals(source)) {
		    return new Date(0);
                }
                return super.parse(source);
            }
        };
        JSpinner.DateEditor jEditor = new JSpinner.DateEditor(jTime, format);
        SpinnerDateModel model = (SpinnerDateModel) jTime.getModel();
        DateFormatter formatter = new DateEditorFormatter(model, f);
        DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);
        JFormattedTextField ftf = jEditor.getTextField();
        ftf.setFormatterFactory(factory);

        ((DefaultFormatter) jEditor.getTextField().getFormatter()).setAllowsInvalid(true);
        ((DefaultFormatter) jEditor.getTextField().getFormatter()).setOverwriteMode(false);
        ((DateFormat) ((DateFormatter) ((DefaultFormatter) jEditor.getTextField().getFormatter())).getFormat())
                .setLenient(false);

        // Installed before the key listener is added, because the listener goes on this new
        // editor's text field.
        jTime.setEditor(jEditor);

        // Enter commits the typed text and fires an action event. If the text cannot be parsed,
        // commitEdit throws, the exception is dropped and no event fires.
        jEditor.getTextField().addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (KeyEvent.VK_ENTER == e.getKeyCode()) {
                    try {
                        jTime.commitEdit();
                        fireActionEvent();
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    public JButton getButton() {
        return btnPopup;
    }

    // ACTION LISTENER ==============================
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Guards against reentry: a fire started by a listener during notification is ignored.
     */
    private boolean firingActionEvent = false;

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }


    /**
     * Listener array entries come in class/listener pairs, so the loop steps by two from the end.
     * Modifiers are copied from the AWT event being dispatched when it is an input or action
     * event, and 0 otherwise.
     */
    protected void fireActionEvent() {
        if (!firingActionEvent) {
            firingActionEvent = true;
            ActionEvent e = null;
            // Guaranteed to return a non-null array
            Object[] listeners = listenerList.getListenerList();
            long mostRecentEventTime = EventQueue.getMostRecentEventTime();

            int modifiers = 0;
            AWTEvent currentEvent = EventQueue.getCurrentEvent();
            if (currentEvent instanceof InputEvent) {
                modifiers = ((InputEvent) currentEvent).getModifiers();
            } else if (currentEvent instanceof ActionEvent) {
                modifiers = ((ActionEvent) currentEvent).getModifiers();
            }
            // Process the listeners last to first, notifying
            // those that are interested in this event
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == ActionListener.class) {
                    // Lazily create the event:
                    if (e == null) {
                        e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                "changed",
                                mostRecentEventTime, modifiers);
                    }
                    ((ActionListener) listeners[i + 1]).actionPerformed(e);
                }
            }
            firingActionEvent = false;
        }
    }
    // CHANGE LISTENER ==============================
    private boolean firingChangeEvent = false;

    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /**
     * Fired for every spinner model change, including the ones made by setDate from code, not only
     * those made by the user.
     */
    protected void fireChangeEvent() {
        if (!firingChangeEvent) {
            firingChangeEvent = true;
            ChangeEvent e = null;
            // Guaranteed to return a non-null array
            Object[] listeners = listenerList.getListenerList();

            // Process the listeners last to first, notifying
            // those that are interested in this event
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == ChangeListener.class) {
                    // Lazily create the event:
                    if (e == null) {
                        e = new ChangeEvent(this);
                    }
                    ((ChangeListener) listeners[i + 1]).stateChanged(e);
                }
            }
            firingChangeEvent = false;
        }
    }

    /**
     * Enabling the panel leaves the spinner and button disabled while the infinity box is ticked;
     * the box itself follows b.
     */
    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        btnPopup.setEnabled(b && !infinityCheckBox.isSelected());
        jTime.setEnabled(b && !infinityCheckBox.isSelected());
        infinityCheckBox.setEnabled(b);
    }

    public JDateTime() {
        this(true);
    }

    public JDateTime(boolean showTime) {
        this(showTime, true);
    }

    /**
     * The spinner must exist before setDateFormat, which reads its model. The hidden-year call
     * replaces the editor built by the first call.
     */
    public JDateTime(boolean showTime, boolean showYear) {
		this.showYear = showYear;
        this.showTime = showTime;
        final JButton btn = new JButton("...");

        setLayout(new BorderLayout());
        jTime = new JSpinner();
        jTime.setModel(new SpinnerDateModel());
        setDateFormat(showTime ? "dd.MM.yyyy HH:mm" : "dd.MM.yyyy");
		if (!showYear) {
			setDateFormat(showTime ? "dd.MM HH:mm" : "dd.MM");
		}
        add(jTime);

        btnPopup = btn;
        btnPopup.setMargin(new Insets(0, 0, 0, 0));
        btn.setFocusable(false);
        add(btn, BorderLayout.WEST);


        //Действие при нажатии кнопки вызова календаря
        btn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The popup made here gets a listener that only applies a confirmed date; it does
                // not touch the infinity box.
                if (popup == null) {
					popup = new JDatePopup(JDateTime.this.showTime, showYear);
                    popup.setActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            if (e.getID() != 0) { // если не отмена
                                setDate(popup.getDate());
                                fireActionEvent();
                            }
                        }
                    });
                }
                // The popup opens at the current spinner value. Focus moves into the popup, so the
                // panel marks itself focused here.
                popup.showPopup(btn, (Date) jTime.getValue());
                fireFocusGained();
            }
        });
        jTime.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                fireChangeEvent();
            }
        });

        // Runs before the infinity box exists; panel is still null, so setDate does not read the
        // box.
        setDate(new Date());

        ((JSpinner.DefaultEditor) jTime.getEditor()).getTextField().addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                fireFocusGained();
            }
        });

        // Registered only while focused. Focus that moves into the popup or into the spinner
        // subtree counts as staying, and focus that moves to no component counts as lost.
        focusListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();
                if (!"permanentFocusOwner".equals(prop)) {
                    return;
                }
                if (null != popup && popup.isVisible()) {  // окно с датапикером видно, мы всё там делаем
                    return;
                }
                Component comp = (Component) e.getNewValue(); // куда переводится фокус
                if (null == comp) {
                    fireFocusLost();
                    return;
                }
                // находим корень дерева
                Component c = comp;
                // Walks up the parents until the popup or spinner is met or the top is passed, in
                // which case c ends as null.
                while (null != c && popup != c && jTime != c) {
                    c = c.getParent();
                }
                // если корень идентифицируется - фокус не уходит
                if (null != popup && popup == c || jTime == c) {
                    return;
                }
                fireFocusLost();
            }
        };
			
		// Label is read from this class's resource bundle under the key "Infinity date".
		infinityCheckBox = new JCheckBox(resource_.getString("Infinity date"));
		infinityCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Ticking disables input. Unticking enables it and opens the popup at once, so a
				// date can be picked.
				if(infinityCheckBox.isSelected()) {
					disableDT();
				} else {
					justEnabled = true;
					enableDT();
				}
			}
		});
	
    }
	
	private void disableDT() {
		btnPopup.setEnabled(false);
		jTime.setEnabled(false);
	}
	
	/**
	 * This method attaches the listener below only when it is the first to create the popup. A
	 * popup first made by the button keeps the button's listener.
	 */
	private void enableDT() {
		btnPopup.setEnabled(true);
		jTime.setEnabled(true);
		if(popup == null) {
			popup = new JDatePopup(showTime, showYear);
            popup.setActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // A confirmed date clears infinity and applies the picked value.
                    if (e.getID() != 0) { // если не отмена
                        btnPopup.setEnabled(true);
						jTime.setEnabled(true);
						infinityCheckBox.setSelected(false);
						setDate(popup.getDate());
						justEnabled = false;
                        fireActionEvent();
					} else if (justEnabled) {
						disableDT();
						infinityCheckBox.setSelected(true);
						justEnabled = false;
					}
                }
            });
        }
        popup.showPopup(btnPopup, (Date) jTime.getValue());
        fireFocusGained();
	}

    /**
     * Focus goes to the editor text field, which is what the focus tracking above listens to.
     */
    @Override
    public void requestFocus() {
        ((JSpinner.DefaultEditor) jTime.getEditor()).getTextField().requestFocus();
    }
    //  FOCUSLISTENER
    boolean focused = false;

    /**
     * Does nothing unless focused. It stops listening to the focus manager, then gives each
     * listener an event with id 0.
     */
    void fireFocusLost() {
        if (!focused) {
            return;
        }
        focused = false;
        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        focusManager.removePropertyChangeListener(focusListener);
        for (FocusListener fl : focusListeners) {
            fl.focusLost(new FocusEvent(this, 0));
        }
    }

    /**
     * Does nothing if already focused; it starts listening to the focus manager before notifying.
     */
    void fireFocusGained() {
        if (focused) {
            return;
        }
        focused = true;
        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        focusManager.addPropertyChangeListener(focusListener);
        for (FocusListener fl : focusListeners) {
            fl.focusGained(new FocusEvent(this, 0));
        }
    }

    /**
     * Set on both the text field and the spinner, so tabbing out of either goes to the same
     * component.
     */
    @Override
    public void setNextFocusableComponent(Component aComponent) {
        ((JSpinner.DefaultEditor) jTime.getEditor()).getTextField().setNextFocusableComponent(aComponent);
        jTime.setNextFocusableComponent(aComponent);
    }
    /**
     * Holds the listeners instead of AWT's own list, so they get only the focus events made by
     * fireFocusGained and fireFocusLost.
     */
    private ArrayList<FocusListener> focusListeners = new ArrayList<FocusListener>();

    @Override
    public void addFocusListener(FocusListener focusListener) {
        focusListeners.add(focusListener);
    }

    @Override
    public void removeFocusListener(FocusListener focusListener) {
        focusListeners.remove(focusListener);
    }

    @Override
    public FocusListener[] getFocusListeners() {
        return focusListeners.toArray(new FocusListener[focusListeners.size()]);
    }

    /**
     * Key listeners go to the current editor's text field, so a later setDateFormat drops them
     * along with the old editor.
     */
    @Override
    public synchronized void addKeyListener(KeyListener l) {
        ((JSpinner.DefaultEditor) jTime.getEditor()).getTextField().addKeyListener(l);
    }

    @Override
    public synchronized void removeKeyListener(KeyListener l) {
        ((JSpinner.DefaultEditor) jTime.getEditor()).getTextField().removeKeyListener(l);
    }

    @Override
    public synchronized KeyListener[] getKeyListeners() {
        return ((JSpinner.DefaultEditor) jTime.getEditor()).getTextField().getKeyListeners();
    }
    /**
     * Loaded from image resources next to this class, and shared by all instances.
     */
    public static final Icon fromIcon = new ImageIcon(JDateTime.class.getResource("from_time.png"));
    public static final Icon toIcon = new ImageIcon(JDateTime.class.getResource("to_time.png"));
    private PropertyChangeListener focusListener;
	private JCheckBox infinityCheckBox;

	/**
	 * true puts the check box panel at the east side, ticks the box and disables input. false
	 * removes the panel but keeps the field set, so setDate still syncs the box.
	 */
	public void setInfinity(boolean b) {
		if( b ) {
			panel = new JPanel(new BorderLayout());
			panel.add(new JLabel("  "), BorderLayout.WEST);
			panel.add(infinityCheckBox, BorderLayout.EAST);
			add(panel, BorderLayout.EAST);
			infinityCheckBox.setSelected(true);
			btnPopup.setEnabled(false);
			jTime.setEnabled(false);
		} else {
			if( panel != null ) remove(panel);
			infinityCheckBox.setSelected(false);
			btnPopup.setEnabled(true);
			jTime.setEnabled(true);
		}
	}
/**
 * Non-null only after setInfinity(true); setDate uses this to decide whether to sync the infinity
 * box.
 */
JPanel panel;
	
	/**
	 * Returns whether the infinity check box is ticked.
	 */
	public boolean getInfinityComboBox() {
		return infinityCheckBox.isSelected();
	}
}
