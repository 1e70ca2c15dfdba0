/*
 * Shows a weekday-and-time picker: a spinner over a SpinnerDateModel, formatted by default as day
 * of month plus HH:mm:ss, whose change listener keeps the day within 1..7 so the day number stands
 * for a day of the week. A "..." button opens a JWeekPopup that is created lazily. A date picked
 * there goes through setDate and is reported as an action event, and so is Enter in the text
 * field. The component keeps its own change, action and focus listener lists. Focus lost is
 * detected by a KeyboardFocusManager listener that exists only between fireFocusGained and
 * fireFocusLost.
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
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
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

public class JWeekTime extends JPanel{
    /**
     * Holds the value as a Date; every editor-forwarding method below casts its editor to
     * JSpinner.DefaultEditor, which holds because setDateFormat installs a JSpinner.DateEditor.
     */
    private  JSpinner jTime;
    private JButton btnPopup;
    /**
     * When false, setDate strips the time of day, so only the day part carries meaning.
     */
    private boolean showTime;
    /**
     * Text shown instead of a date whose millisecond value is 0; while null, such a date is
     * formatted normally.
     */
    private String nullDateValue=null;
    private static final ResourceBundle resource_=ResourceBundle.getBundle(JDateTime.class.getName());

    /**
     * Passes the current value back through setDate so that rounding is applied again under the
     * new rule.
     */
    public void setNullDateValue(String v){
        nullDateValue=v;
        setDate((Date)jTime.getValue());
    }

    /**
     * Demo frame with a menu bar; look-and-feel failures are ignored so the demo still opens with
     * the default look.
     */
    public static void main(String[] args){
        try {
            UtmLookAndFeel laf=new UtmLookAndFeel();
            UtmLookAndFeel.setMyCurrentTheme(new ExperienceBlue());
            UIManager.setLookAndFeel(laf);
        } catch (Exception e) {
        }
        JComponent c=new JWeekTime();
        JFrame frame=new JFrame("test");
        frame.setLayout(new BorderLayout());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(c);
        JMenuBar mb=new JMenuBar();
        JMenu menu=new JMenu("asd");
        menu.add(new JMenuItem("xxxxx"));
        menu.add(new JMenuItem("xxxxx1"));
        menu.add(new JMenuItem("xxxxx2"));
        mb.add(menu);
        frame.add("North",mb);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * While the infinity box is ticked, the spinner is ignored and a fixed constant date is
     * returned instead.
     */
    public Date getDate(){
        if(infinityCheckBox.isSelected()){
            return new Date(2000000000000l);
        }
        return (Date)jTime.getValue();
    }

    public void setDate(Date d){
        Calendar c=Calendar.getInstance();
        c.setTime(d);
        // With a null text set, a zero date is kept exactly as is, so the formatter can still
        // recognise it and show the text. Otherwise, without the time part, the value is cut to
        // midnight, e.g. 14:35:20 becomes 00:00:00.
        if(!showTime && !(d.getTime() == 0 && nullDateValue != null)){
            c.set(Calendar.HOUR_OF_DAY,0);
            c.set(Calendar.MINUTE,0);
            c.set(Calendar.SECOND,0);
        }
        // Milliseconds are always cleared, because the format cannot show them.
        c.set(Calendar.MILLISECOND,0);
        d=c.getTime();
        jTime.setValue(d);
    }


    /**
     * Ties the formatter's minimum and maximum to the model's start and end, so that text-field
     * validation and the spinner share one range instead of keeping two.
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


    public void setDateFormat(String format) {
        // Formats a zero date as the null text. It parses an empty field back to a zero date, so
        // clearing the field means "no date" when null text is in use.
        final DateFormat f=new SimpleDateFormat(format){
            @Override
            public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
                if (null != date && 0 == date.getTime() && null != JWeekTime.this.nullDateValue) return toAppendTo.append(JWeekTime.this.nullDateValue);
                return super.format(date,toAppendTo,pos);
            }
            @Override
            public Object parseObject(String source) throws ParseException {
                if ("".equals(source)) return new Date(0);
                return super.parse(source);
            }
        };
        // The DateEditor's own formatter is replaced below; the pattern passed here only seeds the
        // editor.
        JSpinner.DateEditor jEditor=new JSpinner.DateEditor(jTime,format);
        SpinnerDateModel model=(SpinnerDateModel) jTime.getModel();
        DateFormatter formatter = new DateEditorFormatter(model, f);
        DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);


        JFormattedTextField ftf = jEditor.getTextField();
        // Once the factory is installed, the formatter keeps invalid text while typing, inserts
        // rather than overwrites characters, and parses strictly, so a day such as 32 is rejected
        // instead of rolled into the next month.
        ftf.setFormatterFactory(factory);
        ((DefaultFormatter) jEditor.getTextField().getFormatter()).setAllowsInvalid(true);
        ((DefaultFormatter) jEditor.getTextField().getFormatter()).setOverwriteMode(false);
        ((DateFormat)((DateFormatter) ((DefaultFormatter) jEditor.getTextField().getFormatter())) .getFormat()).setLenient(false);
        jTime.setEditor(jEditor);
        jEditor.getTextField().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
              // Enter commits the typed text and reports an action; if parsing fails, the
              // exception is swallowed and no action is fired.
              if(KeyEvent.VK_ENTER==e.getKeyCode()){
                  try {
                      jTime.commitEdit();
                      fireActionEvent();
                  } catch (Exception e1) {
                      //do nothing
                  }
              }
            }
        });
        jEditor.getTextField().addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                fireFocusGained();
            }
        });
    }


    public JButton getButton() {
        return btnPopup;
    }




    /**
     * One list serves both action and change listeners, stored as class/listener pairs.
     */
    protected EventListenerList listenerList = new EventListenerList();

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Stops a listener that triggers another action from re-entering the loop.
     */
    private boolean firingActionEvent = false;
    protected void fireActionEvent() {
        if (!firingActionEvent) {

            firingActionEvent = true;
            ActionEvent e = null;

            // Process the listeners last to first, notifying
            // those that are interested in this event
            Object[] listeners = listenerList.getListenerList();
            // Time stamp and modifiers are copied from the AWT event being dispatched, e.g. a Ctrl
            // key held during Enter, so listeners see the input that caused the action.
            long mostRecentEventTime = EventQueue.getMostRecentEventTime();
            int modifiers = 0;
            AWTEvent currentEvent = EventQueue.getCurrentEvent();
            if (currentEvent instanceof InputEvent) {
                modifiers = ((InputEvent)currentEvent).getModifiers();
            } else if (currentEvent instanceof ActionEvent) {
                modifiers = ((ActionEvent)currentEvent).getModifiers();
            }
            // Walks the pairs from the end, so the most recently added listener is called first. A
            // single event object is created only once a matching listener is found.
            for (int i = listeners.length-2; i>=0; i-=2) {
                if (listeners[i]==ActionListener.class) {
                    if (e == null) {
                        e = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"changed",
                                mostRecentEventTime, modifiers);}

                    ((ActionListener)listeners[i+1]).actionPerformed(e);
                }
            }
            firingActionEvent = false;
        }
    }

    private boolean firingChangeEvent = false;
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    protected void fireChangeEvent() {
        if (!firingChangeEvent) {
            firingChangeEvent = true;
            ChangeEvent e = null;
            Object[] listeners = listenerList.getListenerList();
            for (int i = listeners.length-2; i>=0; i-=2) {
                if (listeners[i]==ChangeListener.class) {
                    if (e == null) {
                        e = new ChangeEvent(this);
                    }
                    ((ChangeListener)listeners[i+1]).stateChanged(e);
                }
            }
            firingChangeEvent = false;
        }
    }

    /**
     * The spinner and button follow b only while the infinity box is clear. The box itself is
     * never disabled here, so the user can still untick it.
     */
    public void setEnabled(boolean b){
        super.setEnabled(b);
        btnPopup.setEnabled(b && !infinityCheckBox.isSelected());
        jTime.setEnabled(b && !infinityCheckBox.isSelected());
    }


    public JWeekTime(){
        this(true);
    }

    private  PropertyChangeListener focusListener;

    /**
     * The order matters: the spinner and its editor must exist before setDate runs, and the change
     * listener must be attached first so the start date is checked too.
     */
    public JWeekTime(boolean showTime){
        this.showTime=showTime;
        setLayout(new BorderLayout());
        JButton btn=new JButton("...");
        jTime=new JSpinner();
        jTime.setModel(new SpinnerDateModel());
        setDateFormat("d HH:mm:ss");
        add(jTime);

        btnPopup=btn;
        btnPopup.setMargin(new Insets(0,0,0,0));
        btn.setFocusable(false);
        add(btn,BorderLayout.WEST);

        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The popup is built on first use; its listener ignores events with id 0 and
                // treats any other id as a chosen date.
                if(popup==null){
                    popup=new JWeekPopup(JWeekTime.this.showTime);
                    popup.setActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            if(e.getID()!=0){
                                setDate(JWeekTime.this.popup.getDate());
                                fireActionEvent();
                            }
                        }
                    });
                }
                popup.showPopup(btn, (Date) jTime.getValue());
                // Opening the popup counts as focus gained, so the focus-lost watcher is running
                // while the popup is open.
                fireFocusGained();
            }
        });

        // keep the day of month within 1..7 (one week)
        jTime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                Calendar cal = new GregorianCalendar();
                cal.setTime((Date)jTime.getValue());
                // Day 8, reached by spinning up from 7, wraps to 1. A larger day, reached by
                // spinning down from 1 into the end of the previous month (e.g. 31), is clamped to
                // 7. The month field itself is not restored.
                if(cal.get(Calendar.DAY_OF_MONTH)==8){
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                }else if(cal.get(Calendar.DAY_OF_MONTH)>8){
                    cal.set(Calendar.DAY_OF_MONTH, 7);
                }
                jTime.setValue(cal.getTime());
                fireChangeEvent();
            }
        });

        // GregorianCalendar months start at 0, so this is year 1, February, day 1: a start value
        // inside the 1..7 day range.
        Calendar cal = new GregorianCalendar(1, 1, 1, 0, 0, 0);
        setDate(cal.getTime());

        // fires focus lost once the permanent focus leaves the spinner and the popup
        focusListener=new PropertyChangeListener(){

            public void propertyChange(PropertyChangeEvent e) {
                String prop=e.getPropertyName();
                if (!"permanentFocusOwner".equals(prop)) return;
                // While the popup is open, focus moving into it is not a loss.
                if(null!=popup && popup.isVisible())return;
                Component comp=(Component) e.getNewValue();
                if(null==comp){fireFocusLost();return;}
                Component c=comp;
                // Climbs from the new focus owner through its parents; the loop stops at the
                // spinner, at the popup or at the top, and only a stop at the top counts as a
                // loss.
                while((null!=c)&&(!((popup==c)||(jTime==c)))){
                    c=c.getParent();
                }
                if((null!=popup && popup ==c)||(jTime ==c))return;
                fireFocusLost();
            }

        };

        // check box for the infinity date
        infinityCheckBox=new JCheckBox(resource_.getString("Infinity date"));
        infinityCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ticking the box disables the date parts. Unticking re-enables them and opens the
                // popup at once, so a real date can be chosen.
                if(infinityCheckBox.isSelected()){
                    disableDT();
                }else{
                    enableDT();
                }
            }
        });
    }

    private void disableDT(){
        setEnabled(false);
    }


    private void enableDT(){
        setEnabled(true);
        {
            if(popup==null){
                popup=new JWeekPopup(showTime);
                popup.setActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if(e.getID()!=0){
                           setDate(popup.getDate());
                            fireActionEvent();
                        }
                    }
                });
            }
            popup.showPopup(btnPopup, (Date) jTime.getValue());
            fireFocusGained();
        }
    }

    public void requestFocus() {
        ((JSpinner.DefaultEditor)jTime.getEditor()).getTextField().requestFocus();
    }

    /**
     * Makes fireFocusGained and fireFocusLost idempotent, so repeated calls neither add the
     * focus-manager listener twice nor notify twice.
     */
    boolean focused=false;
    /**
     * Removes the focus-manager listener before notifying, so focus changes made by listeners here
     * cannot re-enter through it.
     */
    void fireFocusLost(){
        if(!focused)return;
        focused=false;

        KeyboardFocusManager focusManager = KeyboardFocusManager
                .getCurrentKeyboardFocusManager();
        focusManager.removePropertyChangeListener(focusListener);
        for (FocusListener fl : focusListeners) {
            // These events carry id 0 and go only to the component's own list, not to the
            // listeners held by Component.
            fl.focusLost(new FocusEvent(this, 0));
        }
    }

    void fireFocusGained(){
        if(focused)return;
        focused=true;

        KeyboardFocusManager focusManager = KeyboardFocusManager
                .getCurrentKeyboardFocusManager();
        focusManager.addPropertyChangeListener(focusListener);
        for (FocusListener fl : focusListeners) {
            fl.focusGained(new FocusEvent(this, 0));
        }
    }

    /**
     * Sets the next component on both the inner text field, which actually holds focus, and on the
     * spinner.
     */
    public void setNextFocusableComponent(Component aComponent) {
        ((JSpinner.DefaultEditor)jTime.getEditor()).getTextField().setNextFocusableComponent(aComponent);
        jTime.setNextFocusableComponent(aComponent);
    }

    /**
     * Replaces Component's focus-listener storage: add, remove and get all use this list, which
     * only fireFocusGained and fireFocusLost notify.
     */
    private ArrayList<FocusListener> focusListeners = new ArrayList<FocusListener>();
    public void addFocusListener(FocusListener focusListener) {
        focusListeners.add(focusListener);
    }

    public void removeFocusListener(FocusListener focusListener) {
        focusListeners.remove(focusListener);
    }

    public FocusListener[] getFocusListeners() {
        return focusListeners.toArray(new FocusListener[focusListeners.size()]);
    }

    /**
     * Key listeners go to the editor's text field, since that field, not the panel, receives the
     * keystrokes. A later setDateFormat call installs a new editor without moving them.
     */
    public synchronized void addKeyListener(KeyListener l) {
        ((JSpinner.DefaultEditor)jTime.getEditor()).getTextField().addKeyListener(l);
    }

    public synchronized void removeKeyListener(KeyListener l) {
        ((JSpinner.DefaultEditor)jTime.getEditor()).getTextField().removeKeyListener(l);
    }

    public synchronized KeyListener[] getKeyListeners() {
        return ((JSpinner.DefaultEditor)jTime.getEditor()).getTextField().getKeyListeners();
    }            

    /**
     * Shared by the button and the infinity box's untick path; whichever runs first creates it.
     */
    JWeekPopup popup;

    /**
     * Both icons, like the resource bundle, are loaded at class initialisation relative to
     * JDateTime, not this class.
     */
    public static final Icon fromIcon=new ImageIcon(JDateTime.class.getResource("from_time.png"));

    public static final Icon toIcon=new ImageIcon(JDateTime.class.getResource("to_time.png"));

    private JCheckBox infinityCheckBox;


    /**
     * Showing the box also ticks it and disables the date parts; hiding it only removes it from
     * the layout.
     */
    public void setInfinity(boolean b) {
        if(b){
            add(infinityCheckBox,"East");
            infinityCheckBox.setSelected(true);
            setEnabled(false);
        }else{
            remove(infinityCheckBox);
        }
    }
}
