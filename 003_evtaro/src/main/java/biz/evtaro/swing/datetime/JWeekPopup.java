/*
 * Lets the user pick a weekday and, optionally, a time, then reports OK or Cancel to one listener.
 * showPopup loads a date into the shared calendar, selects the matching day button and sets the
 * time spinner. OK writes the chosen day and time back into that calendar, hides the popup and
 * fires an event with id 1. Cancel, or a click outside, hides it and fires id 0. The listener then
 * reads getDate; year and month stay as they were in the date last passed to showPopup.
 */
package biz.evtaro.swing.datetime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerDateModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;

/**
 * Drop-down picker of a day within the week and, optionally, a time of day, for {@link JWeekTime}.
 * The day is kept as the day of the month, 1 (Monday) to 7 (Sunday), as JWeekTime shows it.
 */
public class JWeekPopup extends JPopupMenu {
    /**
     * The Cancel button label is looked up here under the key "Cancel".
     */
    ResourceBundle resource = ResourceBundle.getBundle(JDateTime.class.getName());

    /**
     * Shared between showPopup and performOK; fields the popup does not set keep the values of the
     * shown date.
     */
    Calendar calendar = Calendar.getInstance();
    private boolean showTime;
    private ActionListener listener;
    JToggleButton[] dayButtons = new JToggleButton[7];
    /**
     * Stays null when the time is hidden, which is why showPopup and performOK both check it.
     */
    JSpinner spTime;

    /**
     * Builds the picker; with isTimeVisible false only the day is chosen.
     */
    public JWeekPopup(boolean isTimeVisible) {
        // Must be set before createDayPanel runs below, since that decides whether the spinner is
        // built.
        this.showTime = isTimeVisible;
        setBorder(BorderFactory.createLineBorder(Color.black));
        setLayout(new BorderLayout());
        setBackground(UIManager.getColor("ComboBox.background"));
        add("Center", createDayPanel());
        add("South", createBtnPanel());
        pack();
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the chosen day and time.
     */
    public Date getDate() {
        return calendar.getTime();
    }

    /**
     * Shows the popup under the invoker with the day and time of the given date selected.
     */
    public void showPopup(Component invoker, Date date) {
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // A day outside 1 to 7 selects the first (Monday) button; for example, the 15th gives
        // index 0.
        dayButtons[(day >= 1 && day <= 7 ? day : 1) - 1].setSelected(true);
        if (spTime != null) spTime.setValue(date);
        // Placed at the invoker's left edge, just below its bottom.
        show(invoker, 0, invoker.getHeight());
    }

    JPanel createDayPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        JPanel days = new JPanel(new GridLayout(1, 7, 2, 0));
        String[] weekDays = new DateFormatSymbols().getShortWeekdays();
        // The group keeps at most one day selected, so performOK finds a single day.
        ButtonGroup group = new ButtonGroup();
        // Monday first, as in JDatePopup: i%7+1 gives Monday to Saturday, and 7 gives Sunday.
        for (int i = 1; i < 8; i++) {
            JToggleButton b = new JToggleButton(weekDays[i % 7 + 1]);
            b.setMargin(new Insets(1, 2, 1, 2));
            group.add(b);
            days.add(b);
            dayButtons[i - 1] = b;
        }
        panel.add(days, BorderLayout.CENTER);
        if (showTime) {
            spTime = new JSpinner(new SpinnerDateModel());
            // The editor below rejects invalid keystrokes, types over existing digits and parses
            // strictly, so only a real HH:mm can be entered.
            JSpinner.DateEditor formatTime = new JSpinner.DateEditor(spTime, "HH:mm");
            ((DefaultFormatter) formatTime.getTextField().getFormatter()).setAllowsInvalid(false);
            ((DefaultFormatter) formatTime.getTextField().getFormatter()).setOverwriteMode(true);
            ((DateFormat) ((DateFormatter) formatTime.getTextField().getFormatter()).getFormat()).setLenient(false);
            spTime.setEditor(formatTime);
            panel.add(spTime, BorderLayout.SOUTH);
        }
        panel.setBorder(new EmptyBorder(6, 6, 0, 6));
        return panel;
    }

    JPanel createBtnPanel() {
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 6));
        JButton cancel = new JButton(resource.getString("Cancel"));
        cancel.setMargin(new Insets(1, 1, 1, 1));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                performCancel();
            }
        });
        btnPanel.add(cancel);
        JButton ok = new JButton("    OK    ");
        ok.setMargin(new Insets(1, 1, 1, 1));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                performOK();
            }
        });
        btnPanel.add(ok);
        return btnPanel;
    }

    void performOK() {
        for (int i = 0; i < 7; i++) {
            if (dayButtons[i].isSelected()) {
                // Button i stands for day i + 1, so the third button sets the 3rd.
                calendar.set(Calendar.DAY_OF_MONTH, i + 1);
            }
        }
        if (spTime != null) {
            // Only the hour and minute are copied, because the spinner's Date also carries its own
            // day.
            Calendar time = Calendar.getInstance();
            time.setTime((Date) spTime.getValue());
            calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            // The editor shows no seconds, so they are cleared to match what the user saw.
            calendar.set(Calendar.SECOND, 0);
        }
        setVisible(false);
        if (listener != null) {
            // The id 1 tells the listener that OK was pressed; Cancel sends 0.
            listener.actionPerformed(new ActionEvent(this, 1, ""));
        }
    }

    void performCancel() {
        setVisible(false);
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(this, 0, ""));
        }
    }

    /**
     * Closing the popup by clicking outside counts as Cancel.
     */
    protected void firePopupMenuCanceled() {
        super.firePopupMenuCanceled();
        // Hides the popup and reports id 0, so the listener hears about every close.
        performCancel();
    }
}
