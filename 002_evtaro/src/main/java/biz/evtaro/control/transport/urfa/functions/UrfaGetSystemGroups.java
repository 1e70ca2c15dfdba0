/*
 * Lists all system groups through a UrfaManager. call() sends a request with no parameters, then
 * reads a count and, for each group, its id, name and info string. getSystemGroups() hands back
 * the array only once call() has run.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetSystemGroups {

    public UrfaGetSystemGroups(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x2403);
        try {
            invocation.invoke();
            // The count sizes the array exactly, so a count of 0 yields an empty array. A negative
            // count makes the allocation throw NegativeArraySizeException, after which the finally
            // block still closes the invocation.
            int length = invocation.getInt();
            outSystemGroups = new SystemGroup[length];
            for (int i = 0; i < length; i++) {
                outSystemGroups[i] = new SystemGroup();
                outSystemGroups[i].groupId = invocation.getInt();
                outSystemGroups[i].sysGroupName = invocation.getString();
                outSystemGroups[i].sysGroupInfo = invocation.getString();
            }
        }
        finally {
            invocation.close();
        }
    }


    /**
     * Returns the internal array itself, so edits by the caller affect what later calls return.
     */
    public SystemGroup[] getSystemGroups() {
        if (invoked) {
            return outSystemGroups;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    private UrfaManager manager;
    private boolean invoked = false;

    private SystemGroup[] outSystemGroups;


    public static class SystemGroup {

        private int groupId;
        private String sysGroupName;
        private String sysGroupInfo;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getSysGroupName() {
            return sysGroupName;
        }

        public void setSysGroupName(String sysGroupName) {
            this.sysGroupName = sysGroupName;
        }

        public String getSysGroupInfo() {
            return sysGroupInfo;
        }

        public void setSysGroupInfo(String sysGroupInfo) {
            this.sysGroupInfo = sysGroupInfo;
        }

    }

}
