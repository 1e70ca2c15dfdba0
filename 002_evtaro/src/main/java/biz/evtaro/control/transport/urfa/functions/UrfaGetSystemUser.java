/*
 * Fetches one system user by id through a UrfaManager: the login, an allowed IPv4 address and
 * mask, and the groups the user belongs to. A caller sets the id, runs call() once and then reads
 * the getters. The invoked flag makes setId throw after the call and the getters throw before it.
 * The reply is read as a string, two addresses, a count and that many three-field group records.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.Inet4Address;

public class UrfaGetSystemUser {

    public UrfaGetSystemUser(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x4409);
        try {
            // The user id is the only input; left unset it is sent as 0.
            invocation.putInt(inId);
            invocation.invoke();

            outLogin = invocation.getString();
            // Address and mask are read back to back with getIp4, the address first and then the
            // mask, matching their order in the reply.
            outAllowedIp = invocation.getIp4();
            outAllowedMask = invocation.getIp4();

            // The group count is read only after the three scalar fields. A count of 0 gives an
            // empty array.
            int length = invocation.getInt();
            outGroups = new Group[length];
            for (int i = 0; i < length; i++) {
                outGroups[i] = new Group();
                outGroups[i].groupId = invocation.getInt();
                outGroups[i].groupName = invocation.getString();
                outGroups[i].groupComment = invocation.getString();
            }
        }
        finally {
            // Executed on every exit from the try block, including exceptions thrown by the reads.
            invocation.close();
        }
    }


    public void setId(int inId) {
        if (!invoked) {
            this.inId = inId;
        }
        else {
            throw new IllegalStateException("Already invoked");
        }
    }


    public String getLogin() {
        if (invoked) {
            return outLogin;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public Inet4Address getAllowedIp() {
        if (invoked) {
            return outAllowedIp;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public Inet4Address getAllowedMask() {
        if (invoked) {
            return outAllowedMask;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public Group[] getGroups() {
        if (invoked) {
            return outGroups;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    private UrfaManager manager;
    private boolean invoked = false;

    private int inId;

    private String outLogin;
    private Inet4Address outAllowedIp;
    private Inet4Address outAllowedMask;
    private Group[] outGroups;


    /**
     * Holder for one group membership, filled directly by call().
     */
    public static class Group {

        private int groupId;
        private String groupName;
        private String groupComment;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupComment() {
            return groupComment;
        }

        public void setGroupComment(String groupComment) {
            this.groupComment = groupComment;
        }

    }

}
