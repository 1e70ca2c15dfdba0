/*
 * Uploads a named block of bytes for a user to the remote server and reads back one int, exposed
 * by getContractId. Callers set user id, name and data, run call(), then read the result. The
 * setters are refused once call() has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUploadContract {

    private UrfaManager manager;
    private boolean invoked = false;
    private int inUserId;
    private String inName;
    private byte[] inData;
    private int outContractId;

    public UrfaUploadContract(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(17940);
        try {
            // Arguments go out in this fixed order, int, then string, then binary, and the single
            // int reply is read only after invoke().
            invocation.putInt(inUserId);
            invocation.putString(inName);
            invocation.putBinary(inData);
            invocation.invoke();
            outContractId = invocation.getInt();
        } finally {
            invocation.close();
        }
    }

    public void setUserId(int userId) {
        if (!invoked) {
            inUserId = userId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setName(String name) {
        if (!invoked) {
            inName = name;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setData(byte[] data) {
        if (!invoked) {
            inData = data;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Returns 0 if call() threw before the reply was read, since invoked is already true by then.
     */
    public int getContractId() {
        if (invoked) {
            return outContractId;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
