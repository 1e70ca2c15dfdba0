/*
 * Fetches a supplier's invoice lines for a time window from the remote server and pushes each one
 * to a report as a map of named columns. call() writes supplier id, start and end seconds, then
 * reads a status int, a row count and that many fixed-layout records. Each record goes to the
 * inherited addToReport, whose false result ends the loop early. The setters are refused once
 * call() has begun, and getUsersCount is refused before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UrfaTelSupplierInvoicesReport extends UrfaPushToReport {

    private boolean invoked = false;
    private int inSupplierId = 0;
    /**
     * Left at 0 unless setStartDate is called, so the default window starts at the epoch.
     */
    private int inStartDate;
    /**
     * Current time in whole seconds, taken when the object is built, not when call() runs.
     */
    private int inEndDate = (int) (System.currentTimeMillis() / 1000L);
    private int outUsersCount;

    public UrfaTelSupplierInvoicesReport(UrfaManager manager) {
        this.manager = manager;
    }

    public UrfaTelSupplierInvoicesReport(UrfaManager manager, ReportTab reportTab) {
        super(manager, reportTab);
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(66340);
        try {
            invocation.putInt(inSupplierId);
            invocation.putInt(inStartDate);
            invocation.putInt(inEndDate);
            invocation.invoke();
            // The first int is compared with -1 and then discarded; on -1 nothing further is read,
            // no rows are added and outUsersCount stays 0.
            if (invocation.getInt() != -1) {
                outUsersCount = invocation.getInt();

                // Fields must be read in exactly this order because each get consumes the next
                // value of the reply; adding or reordering one shifts every later column.
                for (int i = 0; i < outUsersCount; i++) {
                    row = new HashMap<String, Object>();
                    row.put("row number", invocation.getInt());
                    row.put("supplier contract number", invocation.getString());
                    row.put("client contract number", invocation.getString());
                    row.put("invoice id", invocation.getString());
                    row.put("act id", invocation.getString());
                    // The int seconds are widened to long before being multiplied by 1000, so the
                    // millisecond value cannot overflow; for example 86400 becomes 86400000 ms,
                    // shown as 02.01.1970 00:00:00 when the default zone is UTC.
                    Long serverSeconds = Long.parseLong(String.valueOf(invocation.getInt()));
                    Date serverDate = new Date(serverSeconds *1000);
                    String serverDateString = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(serverDate);
                    row.put("invoice date", serverDateString);
                    serverSeconds = Long.parseLong(String.valueOf(invocation.getInt()));
                    serverDate = new Date(serverSeconds *1000);
                    serverDateString = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(serverDate);
                    row.put("expire date", serverDateString);
                    row.put("currency", invocation.getInt());
                    row.put("vat", invocation.getInt());
                    row.put("service type", invocation.getInt());
                    serverSeconds = Long.parseLong(String.valueOf(invocation.getInt()));
                    serverDate = new Date(serverSeconds *1000);
                    serverDateString = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(serverDate);
                    row.put("service date", serverDateString);
                    row.put("cost", invocation.getInt());
                    row.put("quantity", invocation.getInt());
                    row.put("service place", invocation.getString());
                    row.put("include vat", invocation.getInt());

                    if(!addToReport(row)) return; //checks if report was cancelled
                }

            }

        } finally {
            // The invocation is closed only while the inherited exit flag is false; this finally
            // block also runs after the early return on cancel.
            if (!exit) {
                invocation.close();
            }
        }

    }

    public void setSupplierId(int supplierId) {
        if (!invoked) {
            inSupplierId = supplierId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setStartDate(int startDate) {
        if (!invoked) {
            inStartDate = startDate;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setEndDate(int endDate) {
        if (!invoked) {
            inEndDate = endDate;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Returns the count announced by the server, even when the loop stopped early and fewer rows
     * reached the report.
     */
    public int getUsersCount() {
        if (invoked) {
            return outUsersCount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
