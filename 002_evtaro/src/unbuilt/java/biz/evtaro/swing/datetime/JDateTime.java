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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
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

/**
 * An {@link ActionListener} may be used to get notification of standard spinner
 * field value updates that result from user activity.
 *
 */
public class JDateTime extends JPanel
{
    private JSpinner jTime;

    private JButton btnPopup;

    private boolean showTime;

    private String nullDateValue = null;

    /**
     * Sets the date/time format to display in the case the date is set to zero.
     *
     * @param nullDateValue
     *            a {@link String} or <code>null</code>.
     *
     */
    public void setNullDateValue(String nullDateValue)
    {
        this.nullDateValue = nullDateValue;

        // Passes the current value back through setDate, which also clears its seconds, and its
        // hours and minutes when time is hidden.
        setDate(getDate());
    }

    /**
     * Shows a test frame with the component.
     *
     * @param args
     *            ignored
     * @throws ParseException
     *             if the component cannot be created
     */
    public static void main(String[] args) throws ParseException
    {
        try
        {
            UtmLookAndFeel plafLook = new UtmLookAndFeel();

            UtmLookAndFeel.setMyCurrentTheme( new ExperienceBlue() );

            UIManager.setLookAndFeel(plafLook);

        } catch(Exception e) {
        }

        final JDateTime time = new JDateTime();

        JFrame fr = new JFrame("test");
        fr.setLayout(new BorderLayout());
        fr.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        fr.add(time);

        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("asd");

        menu.add(new JMenuItem("xxxxx"));

        menu.add(new JMenuItem("xxxxx1"));

        menu.add(new JMenuItem("xxxxx2"));

        menuBar.add(menu);

        fr.add("North", menuBar);
        fr.pack();

        fr.setVisible(true);
    }

    /**
     * @return date
     */
    public Date getDate()
    {
        return (Date) jTime.getValue();
    }

    /**
     * Set date
     *
     * @param date
     *            - date to set (seconds and milliseconds are cleared, and
     *            also hours and minutes if time is not shown)
     */
    public void setDate(Date date)
    {
        Calendar c = Calendar.getInstance();
        // A null date throws NullPointerException here. The zero date new Date(0) is the value
        // used for an empty field.
        c.setTime(date);

        // Example: 14:37:52.123 becomes 14:37:00.000 when time is shown and 00:00:00.000 local
        // time when it is hidden.
        if(!showTime && 0 != date.getTime())
        {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
        }

        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        Date d = c.getTime();

        jTime.setValue(d);
    }

    /**
     * Set the date-time format that displays the date and time that will
     * appears on the spinner.
     *
     * @param format
     *            the format to use
     * @throws ParseException
     *             if invalid data input
     */
    public void setDateFormat(String format) throws ParseException
    {
        SimpleDateFormat f = new SimpleDateFormat(format)
        {
            @Override
            public StringBuffer format(Date date, StringBuffer result,
                FieldPosition fieldPosition)
            {
                // The epoch instant (getTime() == 0) marks an empty date. It is shown as
                // nullDateValue only when that text is set; otherwise it is formatted like any
                // other date.
                if(null != date && 0 == date.getTime() && null != nullDateValue)
                    return result.append(nullDateValue);

                return super.format(date, result, fieldPosition);
            }

            @Override
            public Object parseObject(String text) throws ParseException
            {
                // Only the empty string maps back to the zero date. Any other text, including
                // nullDateValue, goes through the strict pattern parse.
                if("".equals(text))
                    return new Date(0);

                return super.parse(text);
            }
        };

        // The editor is built with the same pattern, and its formatter factory is then replaced so
        // that the overridden format above is used.
        JSpinner.DateEditor timeEditor = new JSpinner.DateEditor(jTime, format);
        SpinnerDateModel model = (SpinnerDateModel) jTime.getModel();

        // This formatter reads and writes its bounds on the spinner model, so the field and the
        // model share one range.
        DateEditorFormatter formatter = new DateEditorFormatter(model, f);
        DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);

        // Invalid text is allowed while typing, in insert mode. It is only checked on commit,
        // where the non-lenient format rejects dates such as 32.01.2024 instead of rolling them
        // over to 01.02.2024.
        timeEditor.getTextField().setFormatterFactory(factory);
        ((DefaultFormatter) timeEditor.getTextField().getFormatter())
            .setAllowsInvalid(true);
        ((DefaultFormatter) timeEditor.getTextField().getFormatter())
            .setOverwriteMode(false);

        ((DateFormat) ((DateFormatter) ((DefaultFormatter) timeEditor
            .getTextField().getFormatter())).getFormat()).setLenient(false);

        // Each call installs a new editor and adds a new Enter key listener to that editor's text
        // field.
        jTime.setEditor(timeEditor);

        timeEditor.getTextField().addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                fireFocusGained();
            }
        });

        timeEditor.getTextField().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // Enter commits the typed text. If the commit fails, the exception is dropped and
                // the spinner value stays unchanged.
                if(KeyEvent.VK_ENTER != e.getKeyCode())
                    return;

                try
                {
                    jTime.commitEdit();
                } catch(Exception ex)
                {
                }
            }

        });
    }

    /**
     * Get the popup button of the component
     */
    public JButton getButton()
    {
        return btnPopup;
    }

    /**
     * Registers <code>listener</code> so that it will receive
     * {@link ActionEvent}s when the value of any field in the model changes.
     *
     * @param listener
     *            Object to be added
     */
    public void addActionListener(ActionListener listener)
    {
        listenerList.add(ActionListener.class, listener);
    }

    /**
     * Removes <code>listener</code> so that it no longer recieves
     * {@link ActionEvent}s when the value of any field in the model changes.
     *
     * @param listener
     *            Object to be removed
     */
    public void removeActionListener(ActionListener listener)
    {
        listenerList.remove(ActionListener.class, listener);
    }

    /**
     * Reacts when the value of any field in the editor changes; fires a
     * {@code "changed"} {@code ActionEvent} with this component as the source.
     *
     * @see #addActionListener
     * @see #removeActionListener
     */
    protected void fireActionEvent()
    {
        // The flag stops re-entrant firing when a listener changes the date in response to the
        // event.
        if(!firingActionEvent)
        {
            firingActionEvent = true;
            ActionEvent actionEvent = null;
            Object[] listeners = listenerList.getListenerList();

            // The timestamp and modifiers are copied from the AWT event being dispatched, so
            // listeners can see, for example, whether Shift was held.
            long mostRecentEventTime = EventQueue.getMostRecentEventTime();
            int modifiers = 0;
            AWTEvent currentEvent = EventQueue.getCurrentEvent();
            if(currentEvent instanceof InputEvent)
            {
                modifiers = ((InputEvent) currentEvent).getModifiers();
            } else if(currentEvent instanceof ActionEvent)
            {
                modifiers = ((ActionEvent) currentEvent).getModifiers();
            }
            // The listener array holds class/listener pairs. Walking it backwards calls the most
            // recently added listener first, and all of them share one lazily created event.
            for(int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if(listeners[i] == ActionListener.class)
                {
                    if(actionEvent == null)
                    {
                        actionEvent = new ActionEvent(
                            this,
                            ActionEvent.ACTION_PERFORMED,
                            "changed",
                            mostRecentEventTime,
                            modifiers);
                    }
                    ((ActionListener) listeners[i + 1])
                        .actionPerformed(actionEvent);
                }
            }
            firingActionEvent = false;
        }
    }

    /**
     * Lock unlock
     *
     * @param enabled
     *            - sets whether the component is enabled or not
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        btnPopup.setEnabled(enabled);
        jTime.setEnabled(enabled);
    }

    /**
     * Constructor
     *
     * @throws ParseException
     *             if was parsed error
     */
    public JDateTime() throws ParseException
    {
        this(true);
    }

    /**
     * Constructor
     *
     * @param showTime
     *            - show or hide time (true-show, false-hide)
     * @throws ParseException
     *             if was parsed error
     */
    public JDateTime(boolean showTime) throws ParseException
    {
        this.showTime = showTime;

        setLayout(new BorderLayout());

        final JButton btn = new JButton("...");
        jTime = new JSpinner();
        jTime.setModel(new SpinnerDateModel());
        // The date model must be set first, because setDateFormat casts the spinner model to
        // SpinnerDateModel.
        setDateFormat(showTime ? "dd.MM.yyyy HH:mm" : "dd.MM.yyyy");

        add(jTime);
        btnPopup = btn;
        btnPopup.setMargin(new Insets(0, 0, 0, 0));
        // The button never takes focus, so clicking it does not pull focus away from the text
        // field.
        btn.setFocusable(false);

        add(btn, BorderLayout.WEST);

        btn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The popup is created on the first click and reused after that.
                if(null == popup)
                {
                    popup = new JDatePopup(showTime);

                    popup.setActoinListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            // an event id of 0 means the selection was not confirmed
                            if(0 == e.getID())
                                return;

                            JDateTime.this.setDate(popup.getDate());
                        }
                    });
                }

                // The popup opens on the current spinner value. Focus-gained is reported by hand
                // because the button never receives focus itself.
                popup.showPopup(btn, (Date) jTime.getValue());
                fireFocusGained();
            }
        });

        jTime.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                // Every model change fires a "changed" action event, including changes made by
                // setDate from code.
                fireActionEvent();
            }
        });

        // Set current date
        setDate(new Date());

        ((JSpinner.DefaultEditor) jTime.getEditor()).getTextField()
            .addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                    fireFocusGained();
                }
            });

        // This listener is registered with the keyboard focus manager only while the component
        // counts as focused. It reports focus lost once the focus owner is outside both the
        // spinner and the popup.
        focusListener = new PropertyChangeListener()
        {

            public void propertyChange(PropertyChangeEvent e)
            {
                if(!"focusOwner".equals(e.getPropertyName()))
                    return;

                // While the popup is visible, focus moves are ignored so that clicks inside it do
                // not count as leaving.
                if(null != popup && popup.isVisible())
                    return;

                Component source = (Component) e.getNewValue();

                if(null == source)
                    return;

                Component c = source;

                // The loop walks up the parents until it reaches the popup, the spinner, or the
                // top of the hierarchy (null).
                while(null != c && popup != c && jTime != c)
                {
                    c = c.getParent();
                }

                // The null check on popup matters. Without it, reaching the top (c == null) before
                // any popup exists would count as being inside the component.
                if((null != popup && popup == c) || jTime == c)
                    return;

                fireFocusLost();
            }
        };
    }

    /**
     * Focus get
     */
    @Override
    public void requestFocus()
    {
        ((JSpinner.DefaultEditor) jTime.getEditor()).getTextField()
            .requestFocus();
    }

    /**
     * This flag makes gained and lost events strictly alternate and keeps the add/remove calls on
     * the focus manager paired.
     */
    boolean focused = false;

    private ArrayList<FocusListener> focusListeners = new ArrayList<FocusListener>();

    public static final Icon fromIcon = new ImageIcon(JDateTime.class
        .getResource("from_time.png"));

    public static final Icon toIcon = new ImageIcon(JDateTime.class
        .getResource("to_time.png"));

    JDatePopup popup;

    protected EventListenerList listenerList = new EventListenerList();

    private PropertyChangeListener focusListener;

    private boolean firingActionEvent = false;

    void fireFocusLost()
    {
        if(!focused)
            return;

        focused = false;

        KeyboardFocusManager.getCurrentKeyboardFocusManager()
            .removePropertyChangeListener(focusListener);

        for(FocusListener l : focusListeners)
        {
            // The event id is 0 rather than FOCUS_LOST, so listeners must rely on which method is
            // called.
            l.focusLost(new FocusEvent(this, 0));
        }
    }

    void fireFocusGained()
    {
        if(focused)
            return;

        focused = true;

        KeyboardFocusManager.getCurrentKeyboardFocusManager()
            .addPropertyChangeListener(focusListener);

        for(FocusListener l : focusListeners)
        {
            // The event id is 0 rather than FOCUS_GAINED.
            l.focusGained(new FocusEvent(this, 0));
        }
    }

    /**
     * Sets the next focusable component of the editor and the spinner.
     *
     * @param aComponent
     *            the next focusable component
     */
    @Override
    public void setNextFocusableComponent(Component aComponent)
    {
        ((JSpinner.DefaultEditor) jTime.getEditor()).getTextField()
            .setNextFocusableComponent(aComponent);
        jTime.setNextFocusableComponent(aComponent);
    }

    /**
     * Added to add a focusListener
     */
    @Override
    public void addFocusListener(FocusListener aListener)
    {
        // Focus listeners are kept in this component's own list and are not passed to the
        // Component implementation. They only receive events from fireFocusGained and
        // fireFocusLost.
        focusListeners.add(aListener);
    }

    /**
     * Remove a focusListener
     */
    @Override
    public void removeFocusListener(FocusListener aListener)
    {
        focusListeners.remove(aListener);
    }

    /**
     * @return the registered focus listeners
     */
    @Override
    public FocusListener[] getFocusListeners()
    {
        return focusListeners.toArray(new FocusListener[focusListeners.size()]);
    }

    /**
     * Formatter whose minimum and maximum are the spinner model's start and end. A null bound
     * means unbounded.
     */
    private static class DateEditorFormatter extends DateFormatter
    {

        private final SpinnerDateModel model;

        DateEditorFormatter(SpinnerDateModel model, DateFormat format)
        {
            super(format);
            this.model = model;
        }

        /**
         * Sets the minimum value as the start of the spinner model.
         *
         * @see JFormattedTextField.AbstractFormatter#setMinimum
         */
        @Override
        public void setMinimum(Comparable min)
        {
            model.setStart(min);
        }

        /**
         * Returns the start of the spinner model.
         *
         * @see JFormattedTextField.AbstractFormatter#getMinimum
         */
        @Override
        public Comparable getMinimum()
        {
            return model.getStart();
        }

        /**
         * Sets the maximum value as the end of the spinner model.
         *
         * @see JFormattedTextField.AbstractFormatter#setMaximum
         */
        @Override
        public void setMaximum(Comparable max)
        {
            model.setEnd(max);
        }

        /**
         * Returns the end of the spinner model.
         *
         * @see JFormattedTextField.AbstractFormatter#getMaximum
         */
        @Override
        public Comparable getMaximum()
        {
            return (Comparable) model.getEnd();
        }
    }

}
