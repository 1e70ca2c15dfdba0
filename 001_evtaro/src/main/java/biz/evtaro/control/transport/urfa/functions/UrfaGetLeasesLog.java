package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.util.Date;
import java.util.HashMap;

/**
 * Pushes the DHCP leases of a user and account (0 for all) given out within a time range into a
 * report, one row per lease.
 */
public class UrfaGetLeasesLog extends UrfaPushToReport {
    private boolean invoked = false;
    private int inUserId;
    private int inAccountId;
    private int inApid;
    private int inTimeStart;
    private int inTimeEnd;

    /**
     * Constructor.
     */
    public UrfaGetLeasesLog(UrfaManager manager, ReportTab reportTab) {
        super(manager, reportTab);
    }

    /**
     * Invoke function via UrfaManager.
     */
    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x7E00);
        try {
            invocation.putInt(inUserId);
            invocation.putInt(inAccountId);
            invocation.putInt(inApid);
            invocation.putInt(inTimeStart);
            invocation.putInt(inTimeEnd);
            invocation.invoke();
            int count = invocation.getInt();
            for (int i = 0; i < count; i++) {
                row = new HashMap<String, Object>();
                row.put("user_id", Integer.valueOf(invocation.getInt()));
                row.put("user_login", invocation.getString());
                row.put("ip", invocation.getIpAddress().getHostAddress());
                row.put("mac", invocation.getString());
                row.put("relay_agent_info", invocation.getString());
                row.put("updated", new Date(invocation.getInt() * 1000L));
                row.put("expired", new Date(invocation.getInt() * 1000L));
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
     * Input parameter setter. Set user_id value to connect to trasfer.
     */
    public void setUserId(int inUserId) {
        if (!invoked) {
            this.inUserId = inUserId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Input parameter setter. Set account_id value to connect to trasfer.
     */
    public void setAccountId(int inAccountId) {
        if (!invoked) {
            this.inAccountId = inAccountId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Input parameter setter. Set apid value to connect to trasfer.
     */
    public void setApid(int inApid) {
        if (!invoked) {
            this.inApid = inApid;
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
