/*
 * Retrieves a supplier's subscribers with their contract details for a time window and passes each
 * one to a report as a map keyed by column name. call() writes supplier id, start and end seconds,
 * then reads a status int, a count and that many records of fifteen fields. Rows go to the
 * inherited addToReport one at a time, and a false result from it ends the loop.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UrfaTelSupplierUsersReport extends UrfaPushToReport {

    private boolean invoked = false;
    private int inSupplierId = 0;
    private int inStartDate;
    /**
     * Defaults to the construction time in seconds, so a caller that sets only the start date gets
     * a window ending at creation.
     */
    private int inEndDate = (int) (System.currentTimeMillis() / 1000L);
    private int outUsersCount;

    public UrfaTelSupplierUsersReport(UrfaManager manager) {
        this.manager = manager;
    }

    public UrfaTelSupplierUsersReport(UrfaManager manager, ReportTab reportTab) {
        super(manager, reportTab);
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(66341);
        try {
            invocation.putInt(inSupplierId);
            invocation.putInt(inStartDate);
            invocation.putInt(inEndDate);
            invocation.invoke();
            // Any first int other than -1 is treated as success and dropped; on -1 no count or
            // rows are read.
            if (invocation.getInt() != -1) {
                outUsersCount = invocation.getInt();

                // A count of 0 or less skips the loop; otherwise each pass must read exactly
                // fifteen values in this order, since a missed or extra read misaligns every
                // following record.
                for (int i = 0; i < outUsersCount; i++) {
                    row = new HashMap<String, Object>();
                    row.put("row number", invocation.getInt());
                    row.put("contract number", invocation.getString());
                    row.put("full name", invocation.getString());
                    row.put("juridical address", invocation.getString());
                    row.put("inn", invocation.getString());
                    row.put("kpp", invocation.getString());
                    // The flags and codes from here to nationality are stored as raw ints without
                    // interpretation.
                    row.put("is diplomat", invocation.getInt());
                    row.put("is juridical", invocation.getInt());
                    row.put("is resident", invocation.getInt());
                    row.put("nationality", invocation.getInt());
                    // For example, 3600 seconds becomes 3600000 ms and prints as 01.01.1970
                    // 01:00:00 when the default zone is UTC.
                    Long serverSeconds = Long.parseLong(String.valueOf(invocation.getInt()));
                    Date serverDate = new Date(serverSeconds *1000);
                    String serverDateString = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(serverDate);
                    row.put("begin contract date", serverDateString);
                    serverSeconds = Long.parseLong(String.valueOf(invocation.getInt()));
                    serverDate = new Date(serverSeconds *1000);
                    serverDateString = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(serverDate);
                    row.put("end contract date", serverDateString);
                    row.put("contract type", invocation.getInt());
                    row.put("contract place", invocation.getString());
                    row.put("agreement", invocation.getInt());

                    if(!addToReport(row)) return; //checks if report was cancelled
                }

            }

        } finally {
            // Left open when the inherited exit flag is set; otherwise closed whether the loop
            // finished, returned early or threw.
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

    public int getUsersCount() {
        if (invoked) {
            return outUsersCount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
