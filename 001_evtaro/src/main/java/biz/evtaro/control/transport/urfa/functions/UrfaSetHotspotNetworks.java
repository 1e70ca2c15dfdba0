/*
 * Sends a list of network pairs for one service id and reads back an int result. The caller
 * supplies a count and two parallel int arrays; call() writes the service id, the count, then one
 * ip and mask pair per index, invokes, and stores the reply for getResult(). Setters lock after
 * call(), and the invocation closes in finally.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSetHotspotNetworks {
    private UrfaManager manager;
    private boolean invoked;
    private int inServiceId;
    /**
     * Decides how many pairs are written, so both arrays need at least this many entries; extra
     * entries are ignored, and with 0 only the service id and the count are sent.
     */
    private int inCnt;
    private int inIp1[];
    private int inMask1[];
    private int outResult;

    public UrfaSetHotspotNetworks(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(66050);
        try {
            invocation.putInt(inServiceId);
            invocation.putInt(inCnt);
            for (int i = 0; i < inCnt; i++) {
                // Ip and mask alternate per entry; with inCnt 2 the order is ip[0], mask[0],
                // ip[1], mask[1].
                invocation.putInt(inIp1[i]);
                invocation.putInt(inMask1[i]);
            }

            invocation.invoke();
            outResult = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    public void setServiceId(int inServiceId) {
        if (!invoked) {
            this.inServiceId = inServiceId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setCnt(int inCnt) {
        if (!invoked) {
            this.inCnt = inCnt;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * The array reference is stored, not copied, so changes the caller makes before call() are
     * what gets sent.
     */
    public void setIp1(int inIp1[]) {
        if (!invoked) {
            this.inIp1 = inIp1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setMask1(int inMask1[]) {
        if (!invoked) {
            this.inMask1 = inMask1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public int getResult() {
        if (invoked) {
            return outResult;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
