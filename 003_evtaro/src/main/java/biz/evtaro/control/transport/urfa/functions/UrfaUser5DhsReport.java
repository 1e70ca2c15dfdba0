/*
 * Fetches the user's sessions between two times from server function 0x7F15 and lays each reply
 * record out across parallel arrays indexed by session. Each session carries its own nested list
 * of cost values, so the cost results form a jagged two-level array. The times are set before
 * call(), which sends them, invokes and reads the whole reply. Getters are valid only afterwards,
 * and the invoked flag makes each wrapper good for one call.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Dial-up / VPN sessions of the user in a period.
 * Function 0x7F15; in: int TimeStart, int TimeEnd; out: int DhsLogSize, DhsLogSize x
 * {int RecvDate, int LastUpdateDate, string AcctSessionId, int AccountId, string Uname,
 * long AcctInpOct, long AcctOutOct, int AcctSessTime, int CostSize, CostSize x {double SumCost}}.
 */
public class UrfaUser5DhsReport {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inTimeStart;
    private int inTimeEnd;
    private int outDhsLogSize;
    private int[] outRecvDate1;
    private int[] outLastUpdateDate1;
    private String[] outAcctSessionId1;
    private int[] outAccountId1;
    private String[] outUname1;
    private long[] outAcctInpOct1;
    private long[] outAcctOutOct1;
    private int[] outAcctSessTime1;
    /**
     * Row i holds the costs of session i; rows can differ in length, and a row can be empty.
     */
    private double[][] outSumCost2;

    public UrfaUser5DhsReport(UrfaManager manager) {
        this.manager = manager;
    }

    /**
     * The read order below must match the reply exactly: two ints, string, int, string, two longs,
     * int, then a cost count and that many doubles. Values carry no tags, so one wrong read shifts
     * everything after it.
     */
    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(0x7F15);
        try {
            urfaInvocation.putInt(inTimeStart);
            urfaInvocation.putInt(inTimeEnd);
            urfaInvocation.invoke();
            outDhsLogSize = urfaInvocation.getInt();
            outRecvDate1 = new int[outDhsLogSize];
            outLastUpdateDate1 = new int[outDhsLogSize];
            outAcctSessionId1 = new String[outDhsLogSize];
            outAccountId1 = new int[outDhsLogSize];
            outUname1 = new String[outDhsLogSize];
            outAcctInpOct1 = new long[outDhsLogSize];
            outAcctOutOct1 = new long[outDhsLogSize];
            outAcctSessTime1 = new int[outDhsLogSize];
            // Only the outer level is sized here; each row is created inside the loop once its own
            // count has been read.
            outSumCost2 = new double[outDhsLogSize][];
            for (int i = 0; i < outDhsLogSize; i++) {
                outRecvDate1[i] = urfaInvocation.getInt();
                outLastUpdateDate1[i] = urfaInvocation.getInt();
                outAcctSessionId1[i] = urfaInvocation.getString();
                outAccountId1[i] = urfaInvocation.getInt();
                outUname1[i] = urfaInvocation.getString();
                outAcctInpOct1[i] = urfaInvocation.getLong();
                outAcctOutOct1[i] = urfaInvocation.getLong();
                outAcctSessTime1[i] = urfaInvocation.getInt();
                // The nested count is read right after the session time and used directly as the
                // row length. A session with count 3 reads three doubles into
                // outSumCost2[i][0..2], while a count of 0 leaves an empty row and reads no
                // doubles.
                outSumCost2[i] = new double[urfaInvocation.getInt()];
                for (int j = 0; j < outSumCost2[i].length; j++) {
                    outSumCost2[i][j] = urfaInvocation.getDouble();
                }
            }
        } finally {
            // Runs whether the call succeeded or a read threw, so the invocation is closed either
            // way.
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

    public int getDhsLogSize() {
        if (invoked)
            return outDhsLogSize;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Returns the stored array itself; entry i belongs to the same session as entry i of every
     * other array getter.
     */
    public int[] getRecvDate1() {
        if (invoked)
            return outRecvDate1;
        throw new IllegalStateException("Didn't invoke");
    }

    public int[] getLastUpdateDate1() {
        if (invoked)
            return outLastUpdateDate1;
        throw new IllegalStateException("Didn't invoke");
    }

    public String[] getAcctSessionId1() {
        if (invoked)
            return outAcctSessionId1;
        throw new IllegalStateException("Didn't invoke");
    }

    public int[] getAccountId1() {
        if (invoked)
            return outAccountId1;
        throw new IllegalStateException("Didn't invoke");
    }

    public String[] getUname1() {
        if (invoked)
            return outUname1;
        throw new IllegalStateException("Didn't invoke");
    }

    public long[] getAcctInpOct1() {
        if (invoked)
            return outAcctInpOct1;
        throw new IllegalStateException("Didn't invoke");
    }

    public long[] getAcctOutOct1() {
        if (invoked)
            return outAcctOutOct1;
        throw new IllegalStateException("Didn't invoke");
    }

    public int[] getAcctSessTime1() {
        if (invoked)
            return outAcctSessTime1;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * @return cost entries of each session
     */
    public double[][] getSumCost2() {
        if (invoked)
            return outSumCost2;
        throw new IllegalStateException("Didn't invoke");
    }
}
