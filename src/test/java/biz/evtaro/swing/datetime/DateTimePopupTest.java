/*
 * Drives the calendar popup of JDateTime and the weekday popup of JWeekTime and checks the date
 * that the field or the popup ends up holding. Each test passes its field to onShownField, which
 * runs the steps on the event thread inside a packed, visible frame and then disposes the frame.
 * Picks and key presses are made on the popup directly, and OK or Cancel is performed in code.
 */
package biz.evtaro.swing.datetime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Picks a date and time in the popup of each field and checks that the field takes it. */
class DateTimePopupTest {

    @Test
    void pickingADateAndTimeFromTheCalendarPopupSetsTheField() throws Throwable {
        Calendar picked = Calendar.getInstance();
        picked.set(2021, Calendar.MARCH, 14, 9, 30, 0);
        // Calendar.getInstance keeps the current milliseconds, so they are cleared to let the
        // expected Date match exactly.
        picked.set(Calendar.MILLISECOND, 0);
        // A one-element array carries the result out of the lambda, because locals the lambda
        // captures must be effectively final.
        Date[] result = new Date[1];
        onShownField(new JDateTime(), field -> {
            JDateTime dt = (JDateTime) field;
            // doClick(0) presses the button with no press delay, and the popup must be visible
            // afterwards.
            dt.getButton().doClick(0);
            assertTrue(dt.popup.isVisible());
            dt.popup.setDate(picked.getTime());
            dt.popup.performOK();
            result[0] = dt.getDate();
        });
        assertEquals(picked.getTime(), result[0]);
    }

    @Test
    void arrowUpInsideTheMonthStaysInTheMonth() throws Throwable {
        Calendar picked = Calendar.getInstance();
        picked.set(2021, Calendar.MARCH, 16, 9, 30, 0);
        Calendar result = Calendar.getInstance();
        onShownField(new JDateTime(), field -> {
            JDateTime dt = (JDateTime) field;
            dt.getButton().doClick(0);
            dt.popup.setDate(picked.getTime());
            // The third week's Tuesday, pressed up: the table moves within March.
            dt.popup.calendarTable.changeSelection(3, 1, false, false);
            KeyEvent up = new KeyEvent(dt.popup.calendarTable, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP,
                    KeyEvent.CHAR_UNDEFINED);
            // The key event goes straight to the table's key listeners instead of the event queue,
            // so it is handled before the date is read.
            for (KeyListener l : dt.popup.calendarTable.getKeyListeners()) {
                l.keyPressed(up);
            }
            result.setTime(dt.popup.getDate());
            // The date was already read from the popup, so what Cancel does to the field has no
            // effect on the result.
            dt.popup.performCancel();
        });
        // Only the month is checked, because the assertion is that the move stays inside March.
        assertEquals(Calendar.MARCH, result.get(Calendar.MONTH));
    }

    @Test
    void pickingADayAndTimeFromTheWeekPopupSetsTheField() throws Throwable {
        Calendar result = Calendar.getInstance();
        onShownField(new JWeekTime(), field -> {
            JWeekTime wt = (JWeekTime) field;
            wt.getButton().doClick(0);
            assertTrue(wt.popup.isVisible());
            // Picking index 3 is expected to give day of month 4 in the field's date, with the
            // hour and minute taken from the time value below.
            wt.popup.dayButtons[3].setSelected(true);
            // Only the hour and minute of this Calendar are set; its date part is today's and no
            // assertion reads it.
            Calendar time = Calendar.getInstance();
            time.set(Calendar.HOUR_OF_DAY, 14);
            time.set(Calendar.MINUTE, 20);
            wt.popup.spTime.setValue(time.getTime());
            wt.popup.performOK();
            result.setTime(wt.getDate());
        });
        assertEquals(4, result.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, result.get(Calendar.HOUR_OF_DAY));
        assertEquals(20, result.get(Calendar.MINUTE));
    }

    /**
     * Steps to run once the field is shown; unlike Runnable, it receives the field.
     */
    private interface FieldAction {
        void run(JComponent field);
    }

    private static void onShownField(JComponent field, FieldAction action) throws Throwable {
        // The test is skipped rather than failed, because a JFrame cannot be shown without a
        // display.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        try {
            SwingUtilities.invokeAndWait(() -> {
                JFrame frame = new JFrame();
                try {
                    frame.add(field);
                    frame.pack();
                    frame.setVisible(true);
                    action.run(field);
                } finally {
                    // The frame is disposed even when an assertion inside the action fails.
                    frame.dispose();
                }
            });
        } catch (InvocationTargetException ex) {
            // invokeAndWait wraps whatever the event thread throws, AssertionError included, so
            // the cause is rethrown and the test reports the real failure.
            throw ex.getCause();
        }
    }
}
