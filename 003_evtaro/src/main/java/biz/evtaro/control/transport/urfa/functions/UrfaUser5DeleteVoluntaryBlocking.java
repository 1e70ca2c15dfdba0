/*
 * Sends one account id as a remote call and keeps the single integer the reply carries. Set the
 * id, run call, then read getResult; reading before call throws.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5DeleteVoluntaryBlocking {
    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * Stays 0 if setAccountId is never called, and 0 is then the value sent.
     */
    private int inAccountId = 0;
    private int outResult;

    public UrfaUser5DeleteVoluntaryBlocking(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(-86038);
        try {
            urfaInvocation.putInt(inAccountId);
            urfaInvocation.invoke();
            // Read only after invoke returns; if invoke throws, outResult keeps its default 0, and
            // getResult still returns it because the flag is already set.
            outResult = urfaInvocation.getInt();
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

    /**
     * Выходной параметр
     * @return
     */
    public int getResult() {
        if(invoked) {
            return outResult;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
