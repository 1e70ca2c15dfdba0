/*
 * Asks server function 0x7F18 for block records between two times and unpacks the reply into six
 * parallel arrays, one slot per record. Setters fix the two times before call(). call() writes
 * them, invokes, then reads a count and the records field by field. Getters hand out the results
 * only once call() has run, so the invoked flag both locks the inputs and opens the outputs of
 * this one-shot wrapper.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Blockings of the user's accounts in a period.
 * Function 0x7F18; in: int TimeStart, int TimeEnd; out: int BlocksSize, BlocksSize x
 * {int StartDate, int ExpireDate, int AccountId, int BlockType, int WhatBlocked, string Comment}.
 */
public class UrfaUser5BlocksReport {
    private UrfaManager manager;
    /**
     * Set at the start of call(), even if the call then fails; it guards both the setters and the
     * getters.
     */
    private boolean invoked = false;
    private int inTimeStart;
    private int inTimeEnd;
    private int outBlocksSize;
    private int[] outStartDate1;
    private int[] outExpireDate1;
    private int[] outAccountId1;
    private int[] outBlockType1;
    private int[] outWhatBlocked1;
    private String[] outComment1;

    public UrfaUser5BlocksReport(UrfaManager manager) {
        this.manager = manager;
    }

    /**
     * Reads must follow the reply layout exactly: each record is five ints and a string, and one
     * read out of order shifts every later value. For a count of 2 the loop reads 12 values after
     * the count.
     */
    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(0x7F18);
        try {
            urfaInvocation.putInt(inTimeStart);
            urfaInvocation.putInt(inTimeEnd);
            urfaInvocation.invoke();
            outBlocksSize = urfaInvocation.getInt();
            // All arrays are sized from the count before any record is read. A count of 0 gives
            // empty arrays and skips the loop; a negative count makes the allocation throw
            // NegativeArraySizeException.
            outStartDate1 = new int[outBlocksSize];
            outExpireDate1 = new int[outBlocksSize];
            outAccountId1 = new int[outBlocksSize];
            outBlockType1 = new int[outBlocksSize];
            outWhatBlocked1 = new int[outBlocksSize];
            outComment1 = new String[outBlocksSize];
            for (int i = 0; i < outBlocksSize; i++) {
                outStartDate1[i] = urfaInvocation.getInt();
                outExpireDate1[i] = urfaInvocation.getInt();
                outAccountId1[i] = urfaInvocation.getInt();
                outBlockType1[i] = urfaInvocation.getInt();
                outWhatBlocked1[i] = urfaInvocation.getInt();
                outComment1[i] = urfaInvocation.getString();
            }
        } finally {
            // Closes the invocation whether invoke and the reads succeeded or threw.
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

    public int getBlocksSize() {
        if (invoked)
            return outBlocksSize;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Returns the stored array itself, not a copy, so changes by the caller show in later reads;
     * index i here matches index i in the other array getters.
     */
    public int[] getStartDate1() {
        if (invoked)
            return outStartDate1;
        throw new IllegalStateException("Didn't invoke");
    }

    public int[] getExpireDate1() {
        if (invoked)
            return outExpireDate1;
        throw new IllegalStateException("Didn't invoke");
    }

    public int[] getAccountId1() {
        if (invoked)
            return outAccountId1;
        throw new IllegalStateException("Didn't invoke");
    }

    public int[] getBlockType1() {
        if (invoked)
            return outBlockType1;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * @return what was blocked: 1 user, 2 account, 3 service link
     */
    public int[] getWhatBlocked1() {
        if (invoked)
            return outWhatBlocked1;
        throw new IllegalStateException("Didn't invoke");
    }

    public String[] getComment1() {
        if (invoked)
            return outComment1;
        throw new IllegalStateException("Didn't invoke");
    }
}
