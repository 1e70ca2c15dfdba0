/*
 * Fetches payments for a time range through one URFA invocation and pushes each payment into the
 * report as a map of named columns. The start defaults to 0 and the end to the moment of
 * construction, so a call made without the setters covers everything up to then. call() locks the
 * setters, writes the two bounds, reads a row count and then that many fixed-layout records. It
 * stops early when addToReport returns false.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.control.resolvers.Resolve;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.util.Date;
import java.util.HashMap;

public class UrfaPaymentsReportOwnerEx extends UrfaPushToReport {
    private boolean invoked = false;
    private int inTimeStart = 0;
    /**
     * The current time in whole seconds at construction; for example, 5,000 ms becomes 5.
     */
    private int inTimeEnd = (int)(System.currentTimeMillis() / 1000);
    private int outUnused;
    private int outRowsCount;

    public UrfaPaymentsReportOwnerEx(UrfaManager client)
    {
        manager = client;
    }

    public UrfaPaymentsReportOwnerEx(UrfaManager client, ReportTab embeddedReport)
    {
         super(client, embeddedReport);
    }

    public void call() throws UrfaException
    {
        // Set before the invocation starts, so the setters stay locked even if it fails.
        invoked = true;
        UrfaInvocation in = manager.startInvocation(12298);
        try {
            in.putInt(inTimeStart);
            in.putInt(inTimeEnd);
            in.invoke();
            // The reply holds the count first, then that many records of fourteen values each,
            // read in the order below.
            outRowsCount = in.getInt();
            for(int i = 0; i < outRowsCount; i ++)
            {

                int id = in.getInt();
                int account_id = in.getInt();
                String login = in.getString();
                int user_id = in.getInt();
                String full_name = in.getString();
                int actual_payment_date = in.getInt();
                int date_of_payment = in.getInt();
                double volume = in.getDouble();
                double amount_in_currency = in.getDouble();
                int currency_int = in.getInt();
                int payment_method_int = in.getInt();
                int recieved_by = in.getInt();
                String comment = in.getString();
                // payment document is read but not shown in the report
                in.getString();

                // A fresh map per record keeps the map passed to addToReport from being refilled
                // by the next one.
                row = new HashMap<>();

                row.put("id", id);
                row.put("account_id", account_id);
                row.put("login", login);
                row.put("user_id", user_id);
                row.put("full_name", full_name);
                // The 1000L factor keeps the multiplication in long arithmetic, so large second
                // counts do not overflow int.
                row.put("actual_payment_date", new Date(1000L * actual_payment_date));
                row.put("date_of_payment", new Date(1000L * date_of_payment));
                row.put("volume", volume);
                row.put("amount_(in_currency)", amount_in_currency);
                row.put("currency", Resolve.getCurrencyName(currency_int));
                row.put("payment_method", Resolve.getPMName(payment_method_int));
                // Unlike the currency and the payment method, the receiver is stored as its raw
                // int and not resolved to a name.
                row.put("recieved_by", recieved_by);
                row.put("comment", comment);

                // A false return ends the loop; the rest of the reply stays unread.
                if(!addToReport(row))
                {
                    return;
                }
            }

        } finally {
            // Closed only while the inherited exit flag is false, including after the early return
            // above.
            if(!exit)
                in.close();
        }
    }

    ///////////////////////////////////////////
    ///////   INPUT SET METHODS
    ///////////////////////////////////////////
    @SuppressWarnings("unused")
    public void setTimeStart(int in_time_start)
    {
        // Throws IllegalStateException once call() has begun.
        if(!invoked)
            inTimeStart = in_time_start;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setTimeEnd(int in_time_end)
    {
        if(!invoked)
            inTimeEnd = in_time_end;
        else
            throw new IllegalStateException("Already invoked");
    }


    ///////////////////////////////////////////
    ///////   OUTPUT GET METHODS
    ///////////////////////////////////////////
    @SuppressWarnings("unused")
    public int getUnused()
    {
        // Works only after call() has started; nothing in this class assigns the value it returns.
        if(invoked)
            return outUnused;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Works only after call() has started; it returns the count read from the reply, or 0 if the
     * read failed.
     */
    public int getRowsCount()
    {
        if(invoked)
            return outRowsCount;
        else
            throw new IllegalStateException("Didn't invoke");
    }
}
