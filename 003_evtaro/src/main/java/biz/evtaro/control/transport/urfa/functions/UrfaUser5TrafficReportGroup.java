/*
 * Calls server function 0x7F17 through an invocation from the UrfaManager and keeps its reply. The
 * two time bounds are set first, then call() writes them, invokes, and reads a total followed by
 * per-date groups of rows into parallel arrays. Setters work only before call() and getters only
 * after it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Traffic of the user in a period, per day and traffic class.
 * Function 0x7F17; in: int TimeStart, int TimeEnd; out: double BytesInKbyte, int DateCount,
 * DateCount x {int Date, int RowsCount, RowsCount x {string ClassName, long Bytes,
 * double BaseCost, double Discount}}.
 */
public class UrfaUser5TrafficReportGroup {
    private UrfaManager manager;
    /**
     * Set at the very start of call(), so once call() has begun, even if it throws, setters reject
     * and getters return whatever was read by then. That may be nulls or zero.
     */
    private boolean invoked = false;
    private int inTimeStart;
    private int inTimeEnd;
    private double outBytesInKbyte;
    private int outDateCount;
    private int[] outDate1;
    private int[] outRowsCountArray1;
    /**
     * The first index is the date position shared with outDate1. The second runs from 0 to
     * outRowsCountArray1[i] - 1, and the same indices address outBytes2, outBaseCost2 and
     * outDiscount2.
     */
    private String[][] outClassName2;
    private long[][] outBytes2;
    private double[][] outBaseCost2;
    private double[][] outDiscount2;

    public UrfaUser5TrafficReportGroup(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(0x7F17);
        try {
            urfaInvocation.putInt(inTimeStart);
            urfaInvocation.putInt(inTimeEnd);
            urfaInvocation.invoke();
            outBytesInKbyte = urfaInvocation.getDouble();
            outDateCount = urfaInvocation.getInt();
            // All per-date arrays are sized by the count the server sent. A count of 0 leaves them
            // empty, and nothing further is read.
            outDate1 = new int[outDateCount];
            outRowsCountArray1 = new int[outDateCount];
            outClassName2 = new String[outDateCount][];
            outBytes2 = new long[outDateCount][];
            outBaseCost2 = new double[outDateCount][];
            outDiscount2 = new double[outDateCount][];
            // Reads must follow the reply layout exactly: date, row count, then for each row the
            // name, bytes, base cost and discount. For example, row counts 3 and 1 give
            // outClassName2[0].length 3 and outClassName2[1].length 1.
            for (int i = 0; i < outDateCount; i++) {
                outDate1[i] = urfaInvocation.getInt();
                int size = urfaInvocation.getInt();
                outRowsCountArray1[i] = size;
                outClassName2[i] = new String[size];
                outBytes2[i] = new long[size];
                outBaseCost2[i] = new double[size];
                outDiscount2[i] = new double[size];
                for (int j = 0; j < size; j++) {
                    outClassName2[i][j] = urfaInvocation.getString();
                    outBytes2[i][j] = urfaInvocation.getLong();
                    outBaseCost2[i][j] = urfaInvocation.getDouble();
                    outDiscount2[i][j] = urfaInvocation.getDouble();
                }
            }
        } finally {
            // Runs whether the exchange succeeds or fails, so the invocation is closed even when a
            // read throws.
            urfaInvocation.close();
        }
    }

    public void setTimeStart(int TimeStart) {
        if (!invoked) {
            inTimeStart = TimeStart;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setTimeEnd(int TimeEnd) {
        if (!invoked) {
            inTimeEnd = TimeEnd;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public double getBytesInKbyte() {
        if (invoked)
            return outBytesInKbyte;
        throw new IllegalStateException("Didn't invoke");
    }

    public int getDateCount() {
        if (invoked)
            return outDateCount;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Returns the array field itself, so changes made by the caller show in later calls.
     */
    public int[] getDate1() {
        if (invoked)
            return outDate1;
        throw new IllegalStateException("Didn't invoke");
    }

    public int[] getRowsCountArray1() {
        if (invoked)
            return outRowsCountArray1;
        throw new IllegalStateException("Didn't invoke");
    }

    public String[][] getClassName2() {
        if (invoked)
            return outClassName2;
        throw new IllegalStateException("Didn't invoke");
    }

    public long[][] getBytes2() {
        if (invoked)
            return outBytes2;
        throw new IllegalStateException("Didn't invoke");
    }

    public double[][] getBaseCost2() {
        if (invoked)
            return outBaseCost2;
        throw new IllegalStateException("Didn't invoke");
    }

    public double[][] getDiscount2() {
        if (invoked)
            return outDiscount2;
        throw new IllegalStateException("Didn't invoke");
    }
}
