/*
 * Retrieves service charges between two times from server function 0x7F14. The reply is nested: an
 * outer count of account groups, each with its own count of charge records. call() sends the
 * times, invokes, then for each group reads its size and that many records into jagged two-level
 * arrays, with row i holding group i. Setters work only before call() and getters only after it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Charges for services in a period, grouped by account.
 * Function 0x7F14; in: int TimeStart, int TimeEnd; out: int AidsSize, AidsSize x {int AsrSize,
 * AsrSize x {int DiscountDate, double Discount, string ServiceName, int ServiceType,
 * string Comment}}.
 */
public class UrfaUser5ServiceReport {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inTimeStart;
    private int inTimeEnd;
    private int outAidsSize;
    /**
     * Keeps each group's record count, so outAsrSizeArray1[i] equals the length of row i in every
     * two-level array.
     */
    private int[] outAsrSizeArray1;
    private int[][] outDiscountDate2;
    private double[][] outDiscount2;
    private String[][] outServiceName2;
    private int[][] outServiceType2;
    private String[][] outComment2;

    public UrfaUser5ServiceReport(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(0x7F14);
        try {
            urfaInvocation.putInt(inTimeStart);
            urfaInvocation.putInt(inTimeEnd);
            urfaInvocation.invoke();
            outAidsSize = urfaInvocation.getInt();
            outAsrSizeArray1 = new int[outAidsSize];
            // Only the outer level is allocated here; each group's rows are made inside the loop
            // after that group's size is read.
            outDiscountDate2 = new int[outAidsSize][];
            outDiscount2 = new double[outAidsSize][];
            outServiceName2 = new String[outAidsSize][];
            outServiceType2 = new int[outAidsSize][];
            outComment2 = new String[outAidsSize][];
            for (int i = 0; i < outAidsSize; i++) {
                // The group size is read once into a local and used for the stored count, all five
                // rows and the inner loop bound, which keeps them equal. For example, AidsSize 2
                // with sizes 3 and 0 gives rows of length 3 and 0 and reads three records of five
                // values each.
                int size = urfaInvocation.getInt();
                outAsrSizeArray1[i] = size;
                outDiscountDate2[i] = new int[size];
                outDiscount2[i] = new double[size];
                outServiceName2[i] = new String[size];
                outServiceType2[i] = new int[size];
                outComment2[i] = new String[size];
                for (int j = 0; j < size; j++) {
                    // Each record is read as int, double, string, int, string in this exact order;
                    // any change here shifts every later read.
                    outDiscountDate2[i][j] = urfaInvocation.getInt();
                    outDiscount2[i][j] = urfaInvocation.getDouble();
                    outServiceName2[i][j] = urfaInvocation.getString();
                    outServiceType2[i][j] = urfaInvocation.getInt();
                    outComment2[i][j] = urfaInvocation.getString();
                }
            }
        } finally {
            // Closes the invocation on success and on any exception from invoke or a read.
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

    public int getAidsSize() {
        if (invoked)
            return outAidsSize;
        throw new IllegalStateException("Didn't invoke");
    }

    public int[] getAsrSizeArray1() {
        if (invoked)
            return outAsrSizeArray1;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Returns the stored jagged array itself; [i][j] matches [i][j] in the other two-level
     * getters.
     */
    public int[][] getDiscountDate2() {
        if (invoked)
            return outDiscountDate2;
        throw new IllegalStateException("Didn't invoke");
    }

    public double[][] getDiscount2() {
        if (invoked)
            return outDiscount2;
        throw new IllegalStateException("Didn't invoke");
    }

    public String[][] getServiceName2() {
        if (invoked)
            return outServiceName2;
        throw new IllegalStateException("Didn't invoke");
    }

    public int[][] getServiceType2() {
        if (invoked)
            return outServiceType2;
        throw new IllegalStateException("Didn't invoke");
    }

    public String[][] getComment2() {
        if (invoked)
            return outComment2;
        throw new IllegalStateException("Didn't invoke");
    }
}
