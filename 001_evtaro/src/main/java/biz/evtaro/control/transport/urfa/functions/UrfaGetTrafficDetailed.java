package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.util.Date;
import java.util.HashMap;

/**
 * One poll of a detailed traffic report requested with {@link UrfaRequestTrafficDetailed}: tells
 * whether the report is finished and pushes the rows collected since the last poll into the
 * report. A poll with stop set ends the report.
 */
public class UrfaGetTrafficDetailed extends UrfaPushToReport {
    private boolean invoked = false;
    private int inApid;
    private int inStop;
    private int outIsFinish;

    /**
     * Constructor.
     */
    public UrfaGetTrafficDetailed(UrfaManager manager, ReportTab reportTab) {
        super(manager, reportTab);
    }

    /**
     * Invoke function via UrfaManager.
     */
    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x7E03);
        try {
            invocation.putInt(inApid);
            invocation.putInt(inStop);
            invocation.invoke();
            outIsFinish = invocation.getInt();
            int count = invocation.getInt();
            for (int i = 0; i < count; i++) {
                row = new HashMap<String, Object>();
                row.put("date", new Date(invocation.getInt() * 1000L));
                row.put("slink_id", Integer.valueOf(invocation.getInt()));
                row.put("account_id", Integer.valueOf(invocation.getInt()));
                row.put("tclass", Integer.valueOf(invocation.getInt()));
                row.put("srcaddr", invocation.getIpAddress().getHostAddress());
                row.put("dstaddr", invocation.getIpAddress().getHostAddress());
                row.put("packets", Long.valueOf(invocation.getLong()));
                row.put("bytes", Long.valueOf(invocation.getLong()));
                row.put("srcport", Integer.valueOf(invocation.getInt()));
                row.put("dstport", Integer.valueOf(invocation.getInt()));
                row.put("tcpflags", Integer.valueOf(invocation.getInt()));
                row.put("proto", Integer.valueOf(invocation.getInt()));
                row.put("tos", Integer.valueOf(invocation.getInt()));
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
     * Input parameter setter. Set stop value (1 ends the report) to connect to trasfer.
     */
    public void setStop(int inStop) {
        if (!invoked) {
            this.inStop = inStop;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Output parameter getter. Get is_finish value from trasnfer.
     */
    public int getIsFinish() {
        if (invoked) {
            return outIsFinish;
        }
        throw new IllegalStateException("Didn't invoke");
    }
}
