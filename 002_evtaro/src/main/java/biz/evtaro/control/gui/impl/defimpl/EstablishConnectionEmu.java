/*
 * Simulates a connection on a timer: each run shows the next of five fixed messages on the
 * window's status line, reports the window as connected right after the last one, and cancels the
 * timer on the run after that.
 */
package biz.evtaro.control.gui.impl.defimpl;

import java.util.Timer;
import java.util.TimerTask;

public class EstablishConnectionEmu extends TimerTask {
    // statuses
    private String[] status = { "Initializing connection to billing.example ...",
            "Establishing connection to billing.example ...",
            "Requesting server information (billing.example) ...",
            "Downloading initial database (billing.example) ...",
            "Connection ready." };
    // current status
    private int step = 0;
    // reference to application window
    private DefaultAppWindow wnd;
    // timer
    private Timer timer;

    public EstablishConnectionEmu(DefaultAppWindow wnd,
            Timer timer) {
        this.wnd = wnd;
        this.timer = timer;
    }

    public void run() {
        if (step < status.length) {
            wnd.setStatusLine(status[step]);
            step++;
            // Holds once, when the fifth message is shown and step reaches 5.
            if (step == status.length) {
                wnd.setConnectionStatus(true, "Connected to billing.example");
            }
        } else {
            // Timer.cancel stops every task on this timer, not just this one.
            timer.cancel();
        }
    }
}
