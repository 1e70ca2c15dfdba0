/*
 * Downloads the list of zones from the remote server into five parallel arrays, one per field,
 * where index i in every array describes the same zone. call() reads a count, sizes all the arrays
 * to it, then fills them record by record. The getters hand out the results only after call() has
 * been made.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaTelZonesList {

    private UrfaManager manager;
    private boolean invoked = false;
    private int outZoneCount;
    private int[] outZoneIdArray1;
    private int[] outSupplierIdArray1;
    private String[] outNameArray1;
    /**
     * Dates are kept as the raw ints from the server, with no conversion.
     */
    private int[] outCreateDateArray1;
    private int[] outUpdateDateArray1;

    public UrfaTelZonesList(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(66313);
        try {
            invocation.invoke();
            outZoneCount = invocation.getInt();
            // All arrays are sized from the server's count before any record is read; a negative
            // count would make the allocation throw NegativeArraySizeException.
            outZoneIdArray1 = new int[outZoneCount];
            outSupplierIdArray1 = new int[outZoneCount];
            outNameArray1 = new String[outZoneCount];
            outCreateDateArray1 = new int[outZoneCount];
            outUpdateDateArray1 = new int[outZoneCount];
            for (int i = 0; i < outZoneCount; i++) {
                // Each record is five values in this order: zone id, supplier id, name, create
                // date, update date.
                outZoneIdArray1[i] = invocation.getInt();
                outSupplierIdArray1[i] = invocation.getInt();
                outNameArray1[i] = invocation.getString();
                outCreateDateArray1[i] = invocation.getInt();
                outUpdateDateArray1[i] = invocation.getInt();
            }
        } finally {
            invocation.close();
        }
    }

    public int getZoneCount() {
        if (invoked) {
            return outZoneCount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Returns the stored array itself, so changes made by the caller are seen by later getters on
     * this object.
     */
    public int[] getZoneIdArray1() {
        if (invoked) {
            return outZoneIdArray1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int[] getSupplierIdArray1() {
        if (invoked) {
            return outSupplierIdArray1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public String[] getNameArray1() {
        if (invoked) {
            return outNameArray1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int[] getCreateDateArray1() {
        if (invoked) {
            return outCreateDateArray1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public int[] getUpdateDateArray1() {
        if (invoked) {
            return outUpdateDateArray1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
