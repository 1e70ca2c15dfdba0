/*
 * Requests per-class traffic totals between two times from server function 0x7F16. call() sends
 * the times and invokes, then reads a kilobyte size that comes ahead of the rows, then a row count
 * and that many rows into four parallel arrays. Setters work only before call() and getters only
 * after it; the invoked flag marks a one-shot wrapper.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Traffic of the user in a period, summed per traffic class.
 * Function 0x7F16; in: int TimeStart, int TimeEnd; out: double BytesInKbyte, int RowsCount,
 * RowsCount x {string TclassName, long Bytes, double BaseCost, double DiscountWithTax}.
 */
public class UrfaUser5TrafficReport {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inTimeStart;
    private int inTimeEnd;
    private double outBytesInKbyte;
    private int outRowsCount;
    private String[] outTclassName1;
    private long[] outBytes1;
    private double[] outBaseCost1;
    private double[] outDiscountWithTax1;

    public UrfaUser5TrafficReport(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(0x7F16);
        try {
            urfaInvocation.putInt(inTimeStart);
            urfaInvocation.putInt(inTimeEnd);
            urfaInvocation.invoke();
            // This double comes before the row count, so it must be read first. A caller can turn
            // outBytes1 values into kilobytes with it, e.g. 2048 bytes / 1024 = 2.0.
            outBytesInKbyte = urfaInvocation.getDouble();
            // The count sizes all four arrays. A count of 0 leaves them empty and skips the loop;
            // a negative count makes the allocation throw.
            outRowsCount = urfaInvocation.getInt();
            outTclassName1 = new String[outRowsCount];
            outBytes1 = new long[outRowsCount];
            outBaseCost1 = new double[outRowsCount];
            outDiscountWithTax1 = new double[outRowsCount];
            for (int i = 0; i < outRowsCount; i++) {
                // Each row is read as string, long, double, double in that order; reading out of
                // order misaligns all following rows.
                outTclassName1[i] = urfaInvocation.getString();
                outBytes1[i] = urfaInvocation.getLong();
                outBaseCost1[i] = urfaInvocation.getDouble();
                outDiscountWithTax1[i] = urfaInvocation.getDouble();
            }
        } finally {
            // Closes the invocation whether the reads succeeded or threw.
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

    /**
     * @return bytes in a kilobyte (1000 or 1024)
     */
    public double getBytesInKbyte() {
        if (invoked)
            return outBytesInKbyte;
        throw new IllegalStateException("Didn't invoke");
    }

    public int getRowsCount() {
        if (invoked)
            return outRowsCount;
        throw new IllegalStateException("Didn't invoke");
    }

    public String[] getTclassName1() {
        if (invoked)
            return outTclassName1;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Byte totals are 64-bit longs. The array returned is the stored one, and index i matches
     * index i of the other row getters.
     */
    public long[] getBytes1() {
        if (invoked)
            return outBytes1;
        throw new IllegalStateException("Didn't invoke");
    }

    public double[] getBaseCost1() {
        if (invoked)
            return outBaseCost1;
        throw new IllegalStateException("Didn't invoke");
    }

    public double[] getDiscountWithTax1() {
        if (invoked)
            return outDiscountWithTax1;
        throw new IllegalStateException("Didn't invoke");
    }
}
