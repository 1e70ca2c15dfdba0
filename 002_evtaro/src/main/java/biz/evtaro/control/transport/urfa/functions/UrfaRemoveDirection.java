/*
 * Removes a direction from a zone by sending two integers, the zone id then the direction id, with
 * function code 0x505A. No reply values are read. Setters are accepted only before call().
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaRemoveDirection {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inZoneId;
    private int inDirId;

    public UrfaRemoveDirection(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x505A);
        try {
            // The zone id is written before the direction id. An unset id is sent as 0.
            invocation.putInt(inZoneId);
            invocation.putInt(inDirId);
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }

    public void setZoneId(int inZoneId) {
        if (!invoked)
            this.inZoneId = inZoneId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setDirId(int inDirId) {
        if (!invoked)
            this.inDirId = inDirId;
        else
            throw new IllegalStateException("Already invoked");
    }

}
