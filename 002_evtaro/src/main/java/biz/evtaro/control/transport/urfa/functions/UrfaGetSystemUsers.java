/*
 * Lists system users through a UrfaManager with a parameterless request. call() reads a count and
 * then, for each user, an id, a login, an IPv4 address and a mask. getList() returns the resulting
 * array only after call() has run. Because invoked is set first, getList() also returns after a
 * failed call, giving whatever outList holds at that point.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.Inet4Address;

public class UrfaGetSystemUsers {

    public UrfaGetSystemUsers(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x4405);
        try {
            invocation.invoke();
            int length = invocation.getInt();
            outList = new User[length];
            for (int i = 0; i < length; i++) {
                outList[i] = new User();
                // Each user is read in the order int, string, address, address. The two getIp4
                // reads give the allowed address and then its mask.
                outList[i].id = invocation.getInt();
                outList[i].login = invocation.getString();
                outList[i].allowedIp = invocation.getIp4();
                outList[i].allowedMask = invocation.getIp4();
            }
        }
        finally {
            invocation.close();
        }
    }

    /**
     * Returns the internal array, not a copy.
     */
    public User[] getList() {
        if (invoked) {
            return outList;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    private UrfaManager manager;
    private boolean invoked = false;
    private User[] outList;


    /**
     * Record with setters, though call() writes its private fields directly.
     */
    public static class User {

        private int id;
        private String login;
        private Inet4Address allowedIp;
        private Inet4Address allowedMask;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public Inet4Address getAllowedIp() {
            return allowedIp;
        }

        public void setAllowedIp(Inet4Address allowedIp) {
            this.allowedIp = allowedIp;
        }

        public Inet4Address getAllowedMask() {
            return allowedMask;
        }

        public void setAllowedMask(Inet4Address allowedMask) {
            this.allowedMask = allowedMask;
        }

    }

}
