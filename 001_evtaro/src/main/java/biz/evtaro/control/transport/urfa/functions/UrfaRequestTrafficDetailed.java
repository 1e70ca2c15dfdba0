/*
 * Sends a collector id, a user id and start and end times to the server, then reads back one int
 * flag. Callers set the four inputs, run call() once, then read getIsImmediate(). The invoked flag
 * makes every setter throw once call() has begun and makes the getter throw before it. The
 * invocation is closed in finally, so it is released even when invoke() or the read fails.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Asks a traffic collector for the detailed traffic of a user (0 for all) within a time range. The
 * rows are then fetched with {@link UrfaGetTrafficDetailed}.
 */
public class UrfaRequestTrafficDetailed {

    private UrfaManager manager;
    private boolean invoked = false;
    private int inCollectorId;
    private int inUserId;
    private int inTimeStart;
    private int inTimeEnd;
    private int outIsImmediate;

    public UrfaRequestTrafficDetailed(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // The flag is set before startInvocation, so even a failed call() locks the inputs against
        // later changes.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x7E02);
        try {
            // The arguments carry no names, so the order of these four puts is the order they are
            // sent in and must not be changed.
            invocation.putInt(inCollectorId);
            invocation.putInt(inUserId);
            invocation.putInt(inTimeStart);
            invocation.putInt(inTimeEnd);
            invocation.invoke();
            // 0 when another report of this login was still in process
            outIsImmediate = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    public void setCollectorId(int inCollectorId) {
        if (!invoked) {
            this.inCollectorId = inCollectorId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setUserId(int inUserId) {
        if (!invoked) {
            this.inUserId = inUserId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setTimeStart(int inTimeStart) {
        if (!invoked) {
            this.inTimeStart = inTimeStart;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setTimeEnd(int inTimeEnd) {
        if (!invoked) {
            this.inTimeEnd = inTimeEnd;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public int getIsImmediate() {
        if (invoked) {
            return outIsImmediate;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
