/*
 * Runs as a thread that polls the user's account info over URFA. It pushes balance and status to
 * the tray icon, refreshes the main window tabs and checks for new messages. run repeats forever,
 * calling refresh and then sleeping for the configured refresh rate in minutes, never less than
 * one. A low-balance warning fires once when the balance drops below the configured border. It is
 * rearmed when the balance returns to the border or above.
 */
package biz.evtaro.utmutils.utils;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetUserInfo;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.main.MainFrame;
import biz.evtaro.utmtray.gui.tray.UTMTrayIcon;

public class StatusChecker extends Thread {
    static StatusChecker INSTANCE;
    private boolean alreadyWarned = false;

    /**
     * Lazily created; getInstance doesn't start the thread.
     */
    public static StatusChecker getInstance() {
	if (INSTANCE == null) {
	    INSTANCE = new StatusChecker();
	}
	return INSTANCE;
    }

    @Override
    public void run() {
	while(true) {
	    refresh();
	    try {
		int sleepTime = 3;
		sleepTime = UtmTraySettings.getInstance().getRefreshRate();
                if (sleepTime < 1)
                    sleepTime = 1;
		// A rate of 5 sleeps 5 * 60 * 1000 = 300000 ms.
		sleep(sleepTime * 60 * 1000);
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }
	}
    }

    public void refresh() {
        UrfaUser5GetUserInfo getUserInfo = new UrfaUser5GetUserInfo(UrfaManagerImpl.getInstance());
        try {           
            getUserInfo.call();
              double balance = getUserInfo.getBalance();
	      UTMTrayIcon.getInstance().setBalance(balance,getUserInfo.getIntStatus());
              checkMinimumBalance(balance);
	      MainFrame.getInstance().refreshTabs();
              UTMTrayIcon.getInstance().checkNewMessages();
        } catch (UrfaException e) {
            // A failed call is only printed; the loop carries on after the next sleep.
            System.out.println(""+e.getMessage());
        }

    }

    private void checkMinimumBalance(double balance) {
	// A border of -1 or below switches the check off.
	if (UtmTraySettings.getInstance().getBalanceWarningBorder() > -1) {
	    double balanceWarning = UtmTraySettings.getInstance().getBalanceWarningBorder();
	    if (balance < balanceWarning) {
		if (!alreadyWarned) {
		    alreadyWarned = true;
		    UTMTrayIcon.getInstance().warning(1, balance);
		}
	    } else {
		alreadyWarned = false;
	    }
	}
    }
}
