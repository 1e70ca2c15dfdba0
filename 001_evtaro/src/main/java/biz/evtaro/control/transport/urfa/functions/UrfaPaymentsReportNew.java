/*
 * Requests a payments report from the server through one URFA invocation and pushes each payment
 * record into the report through the inherited addToReport, as a map of named columns. Callers set
 * the filters (user, account, group, apid and a time range) before call(). call() then locks the
 * setters, writes the six filters in a fixed order, and reads a count of users, each followed by
 * its own count of records. Seconds become Date objects, ids become names through Resolve, and
 * credit markers in the comment become localized text. The two getters report counts from the read
 * and work only after call() has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.control.resolvers.Resolve;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

public class UrfaPaymentsReportNew extends UrfaPushToReport {
    /**
     * Set at the start of call(), before any network work, so setters refuse input and getters
     * answer even if the invocation then fails.
     */
    private boolean invoked = false;
    private int inUserId = 0;
    private int inAccountId;
    private int inGroupId = 0;
    private int inApid = 0;
    private int inTimeStart;
    private int inTimeEnd;
    private int outUsersCount;
    /**
     * Holds only the record count of the last user read, since each pass of the outer loop
     * overwrites it.
     */
    private int outAtrSize;

    /**
     * Assigns the inherited manager directly, without an embedded report tab.
     */
    public UrfaPaymentsReportNew(UrfaManager client)
    {
        manager = client;
    }

    public UrfaPaymentsReportNew(UrfaManager client, ReportTab embeddedReport)
    {
        super(client, embeddedReport);
    }

    public void call() throws UrfaException
    {
        invoked = true;
        // Puts and gets on the invocation are sequential, so their order here is the wire layout;
        // reordering any of them shifts every later value.
        UrfaInvocation in = manager.startInvocation(12336);
        try {
            in.putInt(inUserId);
            in.putInt(inAccountId);
            in.putInt(inGroupId);
            in.putInt(inApid);
            in.putInt(inTimeStart);
            in.putInt(inTimeEnd);
            in.invoke();
            // The reply is nested: a user count, then for each user a record count followed by
            // that many records.
            outUsersCount = in.getInt();
            for(int i = 0; i < outUsersCount; i ++)
            {
                outAtrSize = in.getInt();
                for(int j = 0; j < outAtrSize; j ++)
                {
                    // A new map is made per record, so the map handed to addToReport is never
                    // refilled by the next record.
                    row = new HashMap<>();

                    // Fifteen values are read per record in this exact order, including ones
                    // stored only as raw ints, so the stream stays aligned for the next record.
                    int id = in.getInt();
                    int account_id = in.getInt();
                    String login = in.getString();
                    int actual_payment_date = in.getInt();
                    int date_of_payment = in.getInt();
                    double volume = in.getDouble();
                    double amount_in_currency = in.getDouble();
                    int currency_int = in.getInt();
                    int payment_method_int = in.getInt();
                    int recieved_by_int = in.getInt();
                    String comment = in.getString();
                    String payment_document = in.getString();
                    String full_name  = in.getString();
                    String external_number = in.getString();
                    int burn_date     = in.getInt();

                    row.put("id",             id);
                    row.put("account_id",     account_id);
                    row.put("external_id",    external_number);
                    row.put("full_name",      full_name);
                    row.put("login",          login);
                    // Multiplying by 1000L makes the product a long; with int arithmetic a value
                    // such as 2,000,000,000 seconds would overflow before reaching Date.
                    row.put("actual_payment_date", new Date(1000L * actual_payment_date));
                    row.put("date_of_payment",     new Date(1000L * date_of_payment));
                    row.put("volume",              volume);
                    row.put("amount_(in_currency)", amount_in_currency);
                    row.put("currency",            Resolve.getCurrencyName(currency_int));
                    // The raw method number is kept next to its resolved name, as burn_date is
                    // below as both a Date and an int.
                    row.put("payment_method_int",  payment_method_int);
                    row.put("payment_method",      Resolve.getPMName(payment_method_int));
                    row.put("burn_date",           new Date(1000L * burn_date));
                    row.put("burn_date_int",       burn_date);
                    row.put("recieved_by",         Resolve.getUserName(recieved_by_int));
                    String com = comment;
                    DateFormat df = DateFormat.getDateTimeInstance();
                    // Credit markers in the comment are replaced with localized text
                    if(com.indexOf("CREDIT OPEN UNTIL") != -1)
                    {
                        int bpos3 = com.indexOf('>');
                        // When no '>' is found, indexOf returns -1 and the comment passes through
                        // unchanged.
                        if(bpos3 > 0)
                        {
                            // Takes the characters from index 19 up to the first '>' and parses
                            // them as seconds; a non-numeric run there throws
                            // NumberFormatException out of call(). For 86400 the text becomes the
                            // localized label, a colon, and the date one day after the epoch in
                            // the default locale's date-time format.
                            String s = com.substring(19, bpos3);
                            long lt = new Integer(s).longValue();
                            com = Utils.getResource().getString("Credit open until") + ":" + df.format(new Date(lt * 1000L));
                        }
                    }
                    // These checks run in sequence and each replaces the whole text, so when
                    // several markers appear the last matching one, CREDIT FIRED, wins.
                    if(com.indexOf("CREDIT CLOSED") != -1)
                        com = Utils.getResource().getString("Credit closed");
                    if(com.indexOf("CREDIT FIRED") != -1)
                        com = Utils.getResource().getString("Credit fired");
                    row.put("comment", com);
                    row.put("payment_document", payment_document);

                    // A false return stops reading at once; any remaining records are left unread
                    // in the invocation.
                    if(!addToReport(row))
                        return;
                }
            }

        } finally {
            // The invocation is closed only while the inherited exit flag is false; the early
            // return above also passes through this check.
            if(!exit)
                in.close();
        }
    }


    ///////////////////////////////////////////
    ///////   INPUT SET METHODS
    ///////////////////////////////////////////
    @SuppressWarnings("unused")
    public void setUserId(int in_user_id)
    {
        // Each setter throws IllegalStateException once call() has begun, so a new instance is
        // needed for another request.
        if(!invoked)
            inUserId = in_user_id;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setAccountId(int in_account_id)
    {
        if(!invoked)
            inAccountId = in_account_id;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setGroupId(int in_group_id)
    {
        if(!invoked)
            inGroupId = in_group_id;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setApid(int in_apid)
    {
        if(!invoked)
            inApid = in_apid;
        else
            throw new IllegalStateException("Already invoked");
    }


    @SuppressWarnings("unused")
    public void setTimeStart(int in_time_start)
    {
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
    public int getUsersCount()
    {
        // Works only after call() has started; if the invocation failed, it returns whatever was
        // read before the failure, or 0.
        if(invoked)
            return outUsersCount;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    public int getAtrSize()
    {
        if(invoked)
            return outAtrSize;
        else
            throw new IllegalStateException("Didn't invoke");
    }
}
