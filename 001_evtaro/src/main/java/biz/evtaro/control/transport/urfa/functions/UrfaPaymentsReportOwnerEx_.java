/*
 * Fetches payments for a time range through one URFA invocation and keeps the whole reply in
 * memory as parallel arrays, one per column, instead of pushing rows into a report. Row i of the
 * result is the i-th element of every array. The time bounds default to 0 and to the moment of
 * construction in seconds. Setters work only before call(), and getters only after it has begun.
 * call() reads a leading int into outUnused, then the row count, then fourteen values per row, and
 * always closes the invocation.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaPaymentsReportOwnerEx_ {
    /**
     * Kept for the life of the object; call() starts one invocation on it.
     */
    private UrfaManager manager;
    private boolean invoked = false;
    private int inTimeStart = 0;
    /**
     * The current time in whole seconds at construction; for example, 5,000 ms becomes 5.
     */
    private int inTimeEnd = (int)(System.currentTimeMillis() / 1000);
    private int outUnused;
    private int outRowsCount;
    /**
     * Parallel arrays: each has outRowsCount elements, and index i across all of them forms one
     * payment.
     */
    private int[] outId1;
    private int[] outAccountId1;
    private String[] outLogin1;
    private int[] outUserId1;
    private String[] outFullName1;
    /**
     * Dates stay as the raw int values from the reply; no conversion to Date happens here.
     */
    private int[] outActualDate1;
    private int[] outPaymentEnterDate1;
    private double[] outPayment1;
    private double[] outPaymentIncurrency1;
    private int[] outCurrencyId1;
    private int[] outMethod1;
    private int[] outWhoReceved1;
    private String[] outAdminComment1;
    private String[] outPaymentExtNumber1;

    public UrfaPaymentsReportOwnerEx_(UrfaManager client)
    {
        manager = client;
    }

    public void call() throws UrfaException
    {
        // Set first, so a failed invocation still locks the setters and unlocks the getters.
        invoked = true;
        UrfaInvocation in = manager.startInvocation(12298);
        try {
            in.putInt(inTimeStart);
            in.putInt(inTimeEnd);
            in.invoke();
            // This leading int is read before the count; skipping the read would put the count and
            // every row one value out of step.
            outUnused = in.getInt();
            outRowsCount = in.getInt();
            // All fourteen arrays are sized before any row is read; a count of 0 gives empty
            // arrays, and a negative count throws NegativeArraySizeException.
            outId1 = new int[outRowsCount];
            outAccountId1 = new int[outRowsCount];
            outLogin1 = new String[outRowsCount];
            outUserId1 = new int[outRowsCount];
            outFullName1 = new String[outRowsCount];
            outActualDate1 = new int[outRowsCount];
            outPaymentEnterDate1 = new int[outRowsCount];
            outPayment1 = new double[outRowsCount];
            outPaymentIncurrency1 = new double[outRowsCount];
            outCurrencyId1 = new int[outRowsCount];
            outMethod1 = new int[outRowsCount];
            outWhoReceved1 = new int[outRowsCount];
            outAdminComment1 = new String[outRowsCount];
            outPaymentExtNumber1 = new String[outRowsCount];
            for(int i = 0; i < outRowsCount; i ++)
            {
                // The reads follow the layout of one row; if a read throws midway, later elements
                // keep their defaults of 0 or null.
                outId1[i] = in.getInt();
                outAccountId1[i] = in.getInt();
                outLogin1[i] = in.getString();
                outUserId1[i] = in.getInt();
                outFullName1[i] = in.getString();
                outActualDate1[i] = in.getInt();
                outPaymentEnterDate1[i] = in.getInt();
                outPayment1[i] = in.getDouble();
                outPaymentIncurrency1[i] = in.getDouble();
                outCurrencyId1[i] = in.getInt();
                outMethod1[i] = in.getInt();
                outWhoReceved1[i] = in.getInt();
                outAdminComment1[i] = in.getString();
                outPaymentExtNumber1[i] = in.getString();
            }

        } finally {
            // Closed unconditionally, including when a read throws.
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
        // Works only after call() has started; it returns the leading int from the reply.
        if(invoked)
            return outUnused;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public int getRowsCount()
    {
        if(invoked)
            return outRowsCount;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public int[] getId1()
    {
        // Returns the internal array itself, so changes a caller makes show up in later calls; the
        // same holds for every array getter below.
        if(invoked)
            return outId1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public int[] getAccountId1()
    {
        if(invoked)
            return outAccountId1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public String[] getLogin1()
    {
        if(invoked)
            return outLogin1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public int[] getUserId1()
    {
        if(invoked)
            return outUserId1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public String[] getFullName1()
    {
        if(invoked)
            return outFullName1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public int[] getActualDate1()
    {
        if(invoked)
            return outActualDate1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public int[] getPaymentEnterDate1()
    {
        if(invoked)
            return outPaymentEnterDate1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public double[] getPayment1()
    {
        if(invoked)
            return outPayment1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public double[] getPaymentIncurrency1()
    {
        if(invoked)
            return outPaymentIncurrency1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public int[] getCurrencyId1()
    {
        if(invoked)
            return outCurrencyId1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public int[] getMethod1()
    {
        if(invoked)
            return outMethod1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public int[] getWhoReceved1()
    {
        if(invoked)
            return outWhoReceved1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public String[] getAdminComment1()
    {
        if(invoked)
            return outAdminComment1;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public String[] getPaymentExtNumber1()
    {
        if(invoked)
            return outPaymentExtNumber1;
        else
            throw new IllegalStateException("Didn't invoke");
    }
}
