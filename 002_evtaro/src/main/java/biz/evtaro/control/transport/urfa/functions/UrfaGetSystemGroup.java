/*
 * Loads one system group by id through a UrfaManager: its name, its comment and its list of
 * function permissions. Set the id, run call() once, then use the three getters. The invoked flag
 * makes setGroupId throw after the call and the getters throw before it. The reply is read in a
 * fixed order: two strings, then a count and that many four-field permission records.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetSystemGroup {

    public UrfaGetSystemGroup(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x2406);
        try {
            // The group id is the only parameter; left unset it is sent as 0.
            invocation.putInt(inGroupId);

            invocation.invoke();

            // Name and comment come first in the reply, ahead of the permission count, so these
            // two reads must stay before the getInt that sizes the array.
            outName = invocation.getString();
            outComment = invocation.getString();

            int length = invocation.getInt();
            outPermissions = new Function[length];
            for (int i = 0; i < length; i++) {
                outPermissions[i] = new Function();
                // Each permission is read as int, string, string, int. Changing this order would
                // misalign every later record.
                outPermissions[i].functionId = invocation.getInt();
                outPermissions[i].functionName = invocation.getString();
                outPermissions[i].moduleName = invocation.getString();
                outPermissions[i].access = invocation.getInt();
            }
        }
        finally {
            // Runs on both normal and exceptional exit, so a failing read still closes the
            // invocation.
            invocation.close();
        }
    }


    public void setGroupId(int inGroupId) {
        if (!invoked) {
            this.inGroupId = inGroupId;
        }
        else {
            throw new IllegalStateException("Already invoked");
        }
    }


    public String getName() {
        if (invoked) {
            return outName;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public String getComment() {
        if (invoked) {
            return outComment;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Returns the internal array. A count of 0 in the reply gives a zero-length array, not null.
     */
    public Function[] getPermissions() {
        if (invoked) {
            return outPermissions;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    private UrfaManager manager;
    private boolean invoked = false;

    private int inGroupId;

    private String outName;
    private String outComment;
    private Function[] outPermissions;


    /**
     * Plain holder for one permission entry; call() writes its fields directly.
     */
    public static class Function {

        private int functionId;
        private String functionName;
        private String moduleName;
        private int access;

        public int getFunctionId() {
            return functionId;
        }

        public void setFunctionId(int functionId) {
            this.functionId = functionId;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public int getAccess() {
            return access;
        }

        public void setAccess(int access) {
            this.access = access;
        }

    }

}
