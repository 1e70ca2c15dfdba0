/*
 * Fetches a supplier's payments in a time window from the remote server and adds each payment as a
 * row to a report. Inputs go out as supplier id, start seconds and end seconds. The reply is a
 * status int, a count and that many records of amount, currency id, time and comment. Currency ids
 * are turned into names through a map that the caller must supply with setCurrencyMap before
 * call().
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UrfaTelSupplierPaymentsReport extends UrfaPushToReport {

    private boolean invoked = false;
    private int inSupplierId = 0;
    private int inStartDate;
    private int inEndDate = (int) (System.currentTimeMillis() / 1000L);
    /**
     * Looked up once per row; an id missing from the map gives a null currency cell, and an unset
     * map throws NullPointerException as soon as one row is read.
     */
    private Map<Integer, String> inCurrencyMap;
    private int outPaymentsCount;

    public UrfaTelSupplierPaymentsReport(UrfaManager manager) {
        this.manager = manager;
    }

    public UrfaTelSupplierPaymentsReport(UrfaManager manager, ReportTab reportTab) {
        super(manager, reportTab);
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(66326);
        try {
            invocation.putInt(inSupplierId);
            invocation.putInt(inStartDate);
            invocation.putInt(inEndDate);
            invocation.invoke();
            // The status int is consumed here; -1 skips the rows and leaves outPaymentsCount at 0.
            if (invocation.getInt() != -1) {
                outPaymentsCount = invocation.getInt();

                for (int i = 0; i < outPaymentsCount; i++) {
                    row = new HashMap<String, Object>();
                    row.put("payment summ", invocation.getDouble());
                    row.put("currency type", inCurrencyMap.get(invocation.getInt()));
                    // Seconds from the server are widened to long before being multiplied by 1000,
                    // then shown as dd.MM.yyyy HH:mm:ss in the JVM's default time zone.
                    Long serverSeconds = Long.parseLong(String.valueOf(invocation.getInt()));
                    Date serverDate = new Date(serverSeconds *1000);
                    String serverDateString = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(serverDate);
                    row.put("payment date", serverDateString);
                    row.put("payment comment", invocation.getString());

                    if(!addToReport(row)) return; //checks if report was cancelled
                }

            }

        } finally {
            // Closing depends on the inherited exit flag and sits in finally, so when that flag is
            // false it also happens after the cancel return or an exception.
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

    public void setCurrencyMap(Map<Integer, String> currencyMap) {
        if (!invoked) {
            inCurrencyMap = currencyMap;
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

    public int getPaymentsCount() {
        if (invoked) {
            return outPaymentsCount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
