/*
 * Sends two strings to server function 0x7F12 through one invocation from the manager and reads
 * nothing back. Setters fill the inputs and call() sends them once; after that the setters refuse
 * any change.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Sends a message from the user to the provider.
 * Function 0x7F12; in: string Subject, string Message; no outputs.
 */
public class UrfaUser5AddMessage {
    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * Starts as the empty string, and the setters turn null into it, so putString never receives
     * null.
     */
    private String inSubject = "";
    private String inMessage = "";

    public UrfaUser5AddMessage(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // The flag is set before the invocation starts, so even a call that fails marks the
        // wrapper as used and later setters throw.
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(0x7F12);
        try {
            urfaInvocation.putString(inSubject);
            urfaInvocation.putString(inMessage);
            urfaInvocation.invoke();
        } finally {
            urfaInvocation.close();
        }
    }

    public void setSubject(String Subject) {
        if (!invoked) {
            inSubject = Subject == null ? "" : Subject;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setMessage(String Message) {
        if (!invoked) {
            inMessage = Message == null ? "" : Message;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
