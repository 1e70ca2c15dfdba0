/*
 * Calls remote function 0x2814 with no inputs, reads a count and then that many int/string pairs
 * into two parallel arrays, and exposes the results through getters that throw until call has run.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetIpMac {
    private UrfaManager transport;
    private boolean invoked = false;
    // Outs
    private int outIpsSize;
    private int[] outIpsIp1;
    private String[] outName1;

    public UrfaGetIpMac(UrfaManager _transport) {
        transport = _transport;
    }

    public void call() throws UrfaException {
        // Set before the request, so after a failed call the getters still return whatever was
        // read so far instead of throwing.
        invoked = true;
        UrfaInvocation invocation = transport.startInvocation(0x2814);
        try {
            invocation.invoke();
            outIpsSize = invocation.getInt();
            // Both arrays take the count read just before; a zero count leaves them empty.
            outIpsIp1 = new int[outIpsSize];
            outName1 = new String[outIpsSize];
            for (int i1 = 0; i1 < outIpsSize; i1++) {
                outIpsIp1[i1] = invocation.getInt();
                outName1[i1] = invocation.getString();
            }
        } finally {
            // Runs on success and on any read failure.
            invocation.close();
        }
    }

    public int getIpsSize() {
        if (invoked) {
            return outIpsSize;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    public int[] getIpsIp1() {
        if (invoked) {
            return outIpsIp1;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    public String[] getName1() {
        if (invoked) {
            return outName1;
        }
        throw new IllegalStateException("Didn't invoke");
    }
}
