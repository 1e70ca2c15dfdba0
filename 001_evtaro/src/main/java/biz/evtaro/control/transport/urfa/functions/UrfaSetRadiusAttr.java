/*
 * Sends a list of attribute entries for one service and reads no reply data. Each entry is one
 * index across many parallel arrays: vendor, attr, tag, a value kind in inParam11 with its string
 * or int value, an expiry int, eight boolean flags and a list of typed string properties. call()
 * packs the eight flags into one int per entry, then writes every entry in a fixed field order.
 * All setters lock once call() has run.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSetRadiusAttr {
    private UrfaManager manager;
    private boolean invoked;
    private int inSid;
    private int inSt;
    /**
     * Entry count; if left at 0, call() replaces it with the length of inVendor1, so callers can
     * set only the arrays.
     */
    private int inCnt;
    private int inVendor1[];
    private int inAttr1[];
    private int inTag1[];
    private int inParam11[];
    private String inCval1[];
    private int inIval1[];
    /**
     * This has no setter; call() rebuilds it on each run with one packed flag int per entry.
     */
    private int inUsageFlags[];
    private int inExpireDate1[];
    private boolean inAccessAcceptFlag1[];
    private boolean inAccessRejectFlag1[];
    private boolean inDisconnectRequestFlag1[];
    private boolean inCOARequestFlag1[];
    private boolean inReplaceAttrFlag1[];
    private boolean inEnableScriptingFlag1[];
    private boolean inRemoveAttrFlag1[];
    private boolean inIsTunnel1[];
    /**
     * Number of properties per entry; propsTypes[i] and propsValues[i] each need at least
     * propsSize[i] elements.
     */
    private int propsSize[];
    private int propsTypes[][];
    private String propsValues[][];

    public UrfaSetRadiusAttr(UrfaManager manager) {
        invoked = false;
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(65797);
        try {
            invocation.putInt(inSid);
            invocation.putInt(inSt);
            // Runs before anything else uses inCnt; if inVendor1 holds three entries, inCnt
            // becomes 3, and inVendor1 must be set for this to work.
            if (inCnt == 0)
                inCnt = inVendor1.length;
            // A fresh array of exactly inCnt elements, so each entry's flags start from zero.
            inUsageFlags = new int[inCnt];
            // Without a size array every entry gets 0 properties, and propsTypes and propsValues
            // are never read.
            if (propsSize == null)
                propsSize = new int[inCnt];
            invocation.putInt(inCnt);
            for (int i = 0; i < inCnt; i++) {
                invocation.putInt(inVendor1[i]);
                invocation.putInt(inAttr1[i]);
                invocation.putInt(inTag1[i]);
                // Each flag adds its own power of two, so flags combine without overlap: accept 1,
                // reject 2, disconnect 4, COA 8, replace 16, scripting 32, remove 64, tunnel 128.
                // Accept plus replace plus tunnel gives 1 + 16 + 128 = 145. All eight boolean
                // arrays need at least inCnt entries.
                inUsageFlags[i] = 0;
                if (inAccessAcceptFlag1[i])
                    inUsageFlags[i]++;
                if (inAccessRejectFlag1[i])
                    inUsageFlags[i] += 2;
                if (inDisconnectRequestFlag1[i])
                    inUsageFlags[i] += 4;
                if (inCOARequestFlag1[i])
                    inUsageFlags[i] += 8;
                if (inReplaceAttrFlag1[i])
                    inUsageFlags[i] += 16;
                if (inEnableScriptingFlag1[i])
                    inUsageFlags[i] += 32;
                if (inRemoveAttrFlag1[i])
                    inUsageFlags[i] += 64;
                if (inIsTunnel1[i])
                    inUsageFlags[i] += 128;
                invocation.putInt(inUsageFlags[i]);
                invocation.putInt(inExpireDate1[i]);
                invocation.putInt(inParam11[i]);
                // The value kind picks the encoding: kinds 1 and 3 send the string from inCval1,
                // and any other kind sends the int from inIval1; only the matching array is read
                // for that entry.
                if (inParam11[i] == 1 || inParam11[i] == 3)
                    invocation.putString(inCval1[i]);
                else
                    invocation.putInt(inIval1[i]);
                // The property count goes out before the pairs, so the server knows how many
                // type-and-value pairs follow.
                invocation.putInt(propsSize[i]);
                for (int j = 0; j < propsSize[i]; j++) {
                    invocation.putInt(propsTypes[i][j]);
                    invocation.putString(propsValues[i][j]);
                }

            }

            // Nothing is read back after invoke, and the class has no getter.
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }

    public void setSid(int inSid) {
        if (!invoked) {
            this.inSid = inSid;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setSt(int inSt) {
        if (!invoked) {
            this.inSt = inSt;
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
     * Array setters keep the caller's reference; index i in every array describes the same entry.
     */
    public void setVendor1(int inVendor1[]) {
        if (!invoked) {
            this.inVendor1 = inVendor1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setAttr1(int inAttr1[]) {
        if (!invoked) {
            this.inAttr1 = inAttr1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setTag1(int inTag1[]) {
        if (!invoked) {
            this.inTag1 = inTag1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setParam11(int inParam11[]) {
        if (!invoked) {
            this.inParam11 = inParam11;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setCval1(String inCval1[]) {
        if (!invoked) {
            this.inCval1 = inCval1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setIval1(int inIval1[]) {
        if (!invoked) {
            this.inIval1 = inIval1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setAccessAcceptFlag1(boolean inAccessAcceptFlag1[]) {
        if (!invoked) {
            this.inAccessAcceptFlag1 = inAccessAcceptFlag1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setAccessRejectFlag1(boolean inAccessRejectFlag1[]) {
        if (!invoked) {
            this.inAccessRejectFlag1 = inAccessRejectFlag1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setDisconnectRequestFlag1(boolean inDisconnectRequestFlag1[]) {
        if (!invoked) {
            this.inDisconnectRequestFlag1 = inDisconnectRequestFlag1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setCOARequestFlag1(boolean inCOARequestFlag1[]) {
        if (!invoked) {
            this.inCOARequestFlag1 = inCOARequestFlag1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setReplaceAttrFlag1(boolean inReplaceAttrFlag1[]) {
        if (!invoked) {
            this.inReplaceAttrFlag1 = inReplaceAttrFlag1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setEnableScriptingFlag1(boolean inEnableScriptingFlag1[]) {
        if (!invoked) {
            this.inEnableScriptingFlag1 = inEnableScriptingFlag1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setRemoveAttrFlag1(boolean inRemoveAttrFlag1[]) {
        if (!invoked) {
            this.inRemoveAttrFlag1 = inRemoveAttrFlag1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setExpireDate1(int inExpireDate1[]) {
        if (!invoked) {
            this.inExpireDate1 = inExpireDate1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Optional; leaving it unset sends zero properties for every entry.
     */
    public void setPropertiesSize(int propsSize[]) {
        if (!invoked) {
            this.propsSize = propsSize;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setIsTunnel(boolean inIsTunnel1[]) {
        if (!invoked) {
            this.inIsTunnel1 = inIsTunnel1;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setPropertiesTypes(int propsTypes[][]) {
        if (!invoked) {
            this.propsTypes = propsTypes;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setPropertiesValues(String propsValues[][]) {
        if (!invoked) {
            this.propsValues = propsValues;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
