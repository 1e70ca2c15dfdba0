/*
 * Sends a group id and an object id, then reads a jagged reply: a count, and for each entry a
 * description string followed by its own count of value strings. The two outputs are indexed
 * alike, so descriptions[i] labels values[i]. Setters work only before call, and getters only
 * after it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Single-use call that reads one group of the core's registry settings for an object (0 = the
 * system): a count, then per entry its description and its values.
 */
public class UrfaGetRegistryForm {
    private UrfaManager manager;
    private boolean invoked;
    private int inGroupId;
    private int inObjectId;
    private int outCount;
    private String[] outDescriptionArray1;
    private String[][] outValueArray2;

    public UrfaGetRegistryForm(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // Marked invoked before anything can fail, so after an exception the setters still refuse,
        // and the getters may return null arrays or partly filled ones.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x7E22);
        try {
            invocation.putInt(inGroupId);
            invocation.putInt(inObjectId);
            invocation.invoke();
            outCount = invocation.getInt();
            outDescriptionArray1 = new String[outCount];
            outValueArray2 = new String[outCount][];
            for (int i = 0; i < outCount; i++) {
                outDescriptionArray1[i] = invocation.getString();
                // Each entry carries its own value count, read right after its description. For
                // example, counts 2 then 0 give values[0] a length of 2 and values[1] an empty
                // array, never null.
                outValueArray2[i] = new String[invocation.getInt()];
                for (int j = 0; j < outValueArray2[i].length; j++) {
                    outValueArray2[i][j] = invocation.getString();
                }
            }
        } finally {
            // Runs even when a read throws part-way through the loop, leaving the arrays partly
            // filled.
            invocation.close();
        }
    }

    public void setGroupId(int inGroupId) {
        if (!invoked) {
            this.inGroupId = inGroupId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setObjectId(int inObjectId) {
        if (!invoked) {
            this.inObjectId = inObjectId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public int getCount() {
        if (invoked) {
            return outCount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public String[] getDescriptionArray1() {
        if (invoked) {
            return outDescriptionArray1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public String[][] getValueArray2() {
        if (invoked) {
            return outValueArray2;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
