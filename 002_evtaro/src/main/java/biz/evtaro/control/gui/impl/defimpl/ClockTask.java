/*
 * Updates a clock label each time a timer runs this task. The label shows the current time, and
 * its tooltip shows the time zone's full name and numeric offset. The constructor also registers a
 * storage listener for TimeZoneSettings that rebuilds both formatters. After construction, the
 * formatters are replaced and read only inside Runnables posted to the Swing event thread.
 */
package biz.evtaro.control.gui.impl.defimpl;

import biz.evtaro.control.settings.TimeZoneSettings;
import biz.evtaro.control.storage.StorageEvent;
import biz.evtaro.control.storage.StorageListener;
import biz.evtaro.control.storage.impl.StorageImpl;

import java.awt.EventQueue;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimerTask;

import javax.swing.JLabel;

public class ClockTask extends TimerTask {

    private JLabel clockLabel;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat tipFormat;

    public ClockTask(JLabel clock) {
        clockLabel = clock;
        updateTimeZone();
        StorageImpl.getInstance().addListener(TimeZoneSettings.class, 7, new StorageListener() {

            @Override
            public void storageChanged(StorageEvent event) {
                EventQueue.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        updateTimeZone();
                    }
                });
            }
        });
    }

    /**
     * A SimpleDateFormat takes the default time zone and locale when it is created, so rebuilding
     * both formatters picks up a changed default. In the tip pattern, the quoted HTML is literal
     * text around zzzz (full zone name) and Z (an offset such as +0100).
     */
    private void updateTimeZone() {
        timeFormat = new SimpleDateFormat();
        tipFormat = new SimpleDateFormat("'<HTML><B>'zzzz'</B> ('Z')</HTML>'", Locale.getDefault());
    }

    @Override
    public void run() {
        // The timer calls run on its own thread, and Swing components must be changed on the event
        // thread, so the update is posted with invokeLater.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // update time display
                Calendar now = Calendar.getInstance();
                clockLabel.setText(timeFormat.format(now.getTime()));
                clockLabel.setToolTipText(tipFormat.format(now.getTime()));
            }
        });
    }
}
