package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Turns the Internet of the user (all the user's accounts) on or off.
 * Function 0x7F11; in: int IntStatusRecv (1 on, 0 off); no outputs.
 */
public class UrfaUser5ChangeIntStatus {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inIntStatusRecv;

    public UrfaUser5ChangeIntStatus(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(0x7F11);
        try {
            urfaInvocation.putInt(inIntStatusRecv);
            urfaInvocation.invoke();
        } finally {
            urfaInvocation.close();
        }
    }

    /**
     * @param IntStatusRecv requested status: 1 on, 0 off
     */
    public void setIntStatusRecv(int IntStatusRecv) {
        if (!invoked) {
            inIntStatusRecv = IntStatusRecv;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
