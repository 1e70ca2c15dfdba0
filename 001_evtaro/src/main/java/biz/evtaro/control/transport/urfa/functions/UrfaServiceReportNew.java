/*
 * Requests a service-charge report for a time window and streams each returned charge into a
 * report through the inherited addToReport. The user, account, group and apid filters are 0 unless
 * set, and the window runs from inTimeStart to inTimeEnd, whose default is the construction time
 * in epoch seconds. call() writes six ints and invokes, then reads a count of outer groups, each
 * with its own record count, and turns every record into a map keyed by column name. Reading stops
 * early when addToReport returns false.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.control.types.ServiceType;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.util.Date;
import java.util.HashMap;

public class UrfaServiceReportNew extends UrfaPushToReport {
    private boolean invoked;
    private int inUserId;
    private int inAccountId;
    private int inGroupId;
    private int inApid;
    private int inTimeStart;
    private int inTimeEnd;
    private int outAccountsCount;
    private int outAtrSize;

    /**
     * Constructor without a report tab: it assigns the inherited manager field directly instead of
     * passing it to the superclass constructor.
     */
    public UrfaServiceReportNew(UrfaManager manager) {
        invoked = false;
        inUserId = 0;
        inAccountId = 0;
        inGroupId = 0;
        inApid = 0;
        inTimeEnd = (int) (System.currentTimeMillis() / 1000L);
        this.manager = manager;
    }

    /**
     * Constructor with a report tab: it hands manager and tab to the UrfaPushToReport constructor.
     */
    public UrfaServiceReportNew(UrfaManager manager, ReportTab reportTab) {
        super(manager, reportTab);
        invoked = false;
        inUserId = 0;
        inAccountId = 0;
        inGroupId = 0;
        inApid = 0;
        inTimeEnd = (int) (System.currentTimeMillis() / 1000L);
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(12321);
        try {
            invocation.putInt(inUserId);
            invocation.putInt(inAccountId);
            invocation.putInt(inGroupId);
            invocation.putInt(inApid);
            invocation.putInt(inTimeStart);
            invocation.putInt(inTimeEnd);
            invocation.invoke();
            // Number of outer groups. The loops below must read exactly the fields the server
            // writes, in this order, or every later value is misread.
            outAccountsCount = invocation.getInt();
            for (int i = 0; i < outAccountsCount; i++) {
                // Each group carries its own record count; outAtrSize is overwritten per group, so
                // after call() it holds the size of the last group read, not a total.
                outAtrSize = invocation.getInt();
                for (int j = 0; j < outAtrSize; j++) {
                    int account_id = invocation.getInt();
                    String login = invocation.getString();
                    String full_name = invocation.getString();
                    int charged_on = invocation.getInt();
                    int accounting_period = invocation.getInt();
                    double amount = invocation.getDouble();
                    String service_name = invocation.getString();
                    int service_type = invocation.getInt();
                    // A fresh map is made per record and stored in the inherited row field before
                    // it is passed on.
                    row = new HashMap<>();
                    row.put("account_id", account_id);
                    row.put("login", login);
                    row.put("full_name", full_name);
                    // charged_on arrives in seconds; multiplying by 1000L as a long avoids int
                    // overflow, e.g. 1700000000 becomes 1700000000000 milliseconds.
                    row.put("charged_on", new Date(charged_on * 1000L));
                    row.put("accounting_period", accounting_period);
                    row.put("amount", amount);
                    row.put("service_name", service_name);
                    // The numeric service type is stored as the display name from
                    // ServiceType.getName, not as the raw int.
                    row.put("service_type", ServiceType.getName(service_type));
                    // A false result ends the whole call at once, leaving the remaining records
                    // unread; the finally block still runs.
                    if (!addToReport(row)) {
                        return;
                    }
                }
            }

        } finally {
            // The invocation is closed only when the inherited exit flag is false; when it is true
            // the invocation is left open.
            if (!exit) {
                invocation.close();
            }
        }
    }

    public void setUserId(int inUserId) {
        if (!invoked) {
            this.inUserId = inUserId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setAccountId(int inAccountId) {
        if (!invoked) {
            this.inAccountId = inAccountId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setGroupId(int inGroupId) {
        if (!invoked) {
            this.inGroupId = inGroupId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setApid(int inApid) {
        if (!invoked) {
            this.inApid = inApid;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setTimeStart(int inTimeStart) {
        if (!invoked) {
            this.inTimeStart = inTimeStart;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setTimeEnd(int inTimeEnd) {
        if (!invoked) {
            this.inTimeEnd = inTimeEnd;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Both getters throw "Didn't invoke" before call(); after an early stop they report the values
     * read up to that point.
     */
    public int getAccountsCount() {
        if (invoked) {
            return outAccountsCount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int getAtrSize() {
        if (invoked) {
            return outAtrSize;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
