/*
 * Runs one request that takes no arguments and reads a count followed by that many id and string
 * pairs into two arrays of that length. Run call() once, then read the getters. Each getter throws
 * until call() has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Lists the telephony directions (id, name) as parallel arrays: index i in both arrays describes the same entry.
 */
public class UrfaTelDirectionsList {

    private UrfaManager manager;
    private boolean invoked = false;
    private int outCount;
    private int[] outId1;
    private String[] outName1;

    public UrfaTelDirectionsList(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // call() itself has no guard, so calling it again sends the request again and replaces
        // both arrays.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x7E05);
        try {
            invocation.invoke();
            outCount = invocation.getInt();
            // Both arrays are sized from the count before the loop, so a count of 0 leaves them
            // empty. Each pair is read id first, then name.
            outId1 = new int[outCount];
            outName1 = new String[outCount];
            for (int i = 0; i < outCount; i++) {
                outId1[i] = invocation.getInt();
                outName1[i] = invocation.getString();
            }
        } finally {
            invocation.close();
        }
    }

    public int getDirCount() {
        if (invoked) {
            return outCount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int[] getDirIdArray1() {
        if (invoked) {
            // The field's own array is returned, so a caller's changes to it show in later reads.
            return outId1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public String[] getDirNameArray1() {
        if (invoked) {
            return outName1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
