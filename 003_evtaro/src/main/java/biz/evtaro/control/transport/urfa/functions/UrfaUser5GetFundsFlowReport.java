/*
 * Fetches records of funds moving between accounts within a time window, and stores each record as
 * one index across four parallel arrays. Both bounds are set before call, which sends start then
 * end, reads a record count and then that many records. The getters serve the arrays only after
 * call.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5GetFundsFlowReport {
    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * Both bounds stay 0 when their setter is not called, and call sends them unchanged as ints.
     */
    private int inTimeStart;
    private int inTimeEnd;
    private int outCount;
    private int[] outAccountIdFrom1;
    private int[] outAccountIdTo1;
    private double[] outAmount1;
    private int[] outDate1;

    public UrfaUser5GetFundsFlowReport(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(-86025);
        try {
            // Start is written before end; swapping these puts would send the bounds reversed.
            urfaInvocation.putInt(inTimeStart);
            urfaInvocation.putInt(inTimeEnd);
            urfaInvocation.invoke();
            outCount = urfaInvocation.getInt();
            // All four arrays share outCount as their length. A zero count leaves them empty, and
            // a negative one throws NegativeArraySizeException before the loop.
            outAccountIdFrom1 = new int[outCount];
            outAccountIdTo1 = new int[outCount];
            outAmount1 = new double[outCount];
            outDate1 = new int[outCount];
            for(int i=0; i<outCount; i++) {
                // Each record is four values: source account, target account, amount as a double,
                // and date as an int; for 5 records the loop reads 20 values.
                outAccountIdFrom1[i] = urfaInvocation.getInt();
                outAccountIdTo1[i] = urfaInvocation.getInt();
                outAmount1[i] = urfaInvocation.getDouble();
                outDate1[i] = urfaInvocation.getInt();
            }
        } finally {
            // Closes even when a read fails midway, which leaves partly filled arrays but no open
            // invocation.
            urfaInvocation.close();
        }
    }

    
    public void setTimeStart(int TimeStart) {
        if(!invoked) {
            inTimeStart = TimeStart;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    
    public void setTimeEnd(int TimeEnd) {
        if(!invoked) {
            inTimeEnd = TimeEnd;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public int getCount() {
        if(invoked) {
            return outCount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public int[] getAccountIdFrom1() {
        // Use together with getAccountIdTo1, getAmount1 and getDate1 at the same index.
        if(invoked) {
            return outAccountIdFrom1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public int[] getAccountIdTo1() {
        if(invoked) {
            return outAccountIdTo1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public double[] getAmount1() {
        if(invoked) {
            return outAmount1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public int[] getDate1() {
        if(invoked) {
            return outDate1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
