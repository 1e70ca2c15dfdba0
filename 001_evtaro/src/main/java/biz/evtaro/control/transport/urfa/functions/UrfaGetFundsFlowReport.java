package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.util.Date;
import java.util.HashMap;

/**
 * Pushes the transfers of funds between accounts of a user (0 for all) within a time range into a
 * report, one row per transfer.
 */
public class UrfaGetFundsFlowReport extends UrfaPushToReport {
    private boolean invoked = false;
    private int inUid;
    private int inTimeStart;
    private int inTimeEnd;

    /**
     * Constructor.
     */
    public UrfaGetFundsFlowReport(UrfaManager manager, ReportTab reportTab) {
        super(manager, reportTab);
    }

    /**
     * Invoke function via UrfaManager.
     */
    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x7E04);
        try {
            invocation.putInt(inUid);
            invocation.putInt(inTimeStart);
            invocation.putInt(inTimeEnd);
            invocation.invoke();
            int count = invocation.getInt();
            for (int i = 0; i < count; i++) {
                row = new HashMap<String, Object>();
                row.put("account_id_from", Integer.valueOf(invocation.getInt()));
                row.put("account_id_to", Integer.valueOf(invocation.getInt()));
                row.put("amount", Double.valueOf(invocation.getDouble()));
                row.put("date", new Date(invocation.getInt() * 1000L));
                row.put("uid", Integer.valueOf(invocation.getInt()));
                row.put("login", invocation.getString());
                row.put("full_name", invocation.getString());
                if (!addToReport(row)) {
                    return;
                }
            }
        } finally {
            if (!exit) {
                invocation.close();
            }
        }
    }

    /**
     * Input parameter setter. Set uid value to connect to trasfer.
     */
    public void setUid(int inUid) {
        if (!invoked) {
            this.inUid = inUid;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Input parameter setter. Set time_start value to connect to trasfer.
     */
    public void setTimeStart(int inTimeStart) {
        if (!invoked) {
            this.inTimeStart = inTimeStart;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Input parameter setter. Set time_end value to connect to trasfer.
     */
    public void setTimeEnd(int inTimeEnd) {
        if (!invoked) {
            this.inTimeEnd = inTimeEnd;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
