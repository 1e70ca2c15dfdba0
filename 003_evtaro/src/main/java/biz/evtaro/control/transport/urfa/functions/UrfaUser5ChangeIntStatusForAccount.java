/*
 * Sends one remote call carrying an account id and a status value, and reads nothing back from the
 * reply. A caller builds it with a manager, sets both inputs, then runs call; after that the
 * setters refuse changes.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5ChangeIntStatusForAccount {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inAccountId;
    private int inIntStatus;

    public UrfaUser5ChangeIntStatusForAccount(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // The flag is raised before the invocation starts, so even if starting or invoking throws,
        // later setter calls still fail with IllegalStateException.
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(-16457);
        try {
            urfaInvocation.putInt(inAccountId);
            urfaInvocation.putInt(inIntStatus);
            urfaInvocation.invoke();
           
        } finally {
            urfaInvocation.close();
        }
    }

    
    public void setAccountId(int AccountId) {
        if(!invoked) {
            inAccountId = AccountId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    
    public void setIntStatus(int IntStatus) {
        if(!invoked) {
            inIntStatus = IntStatus;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }


}
