/*
 * Sends one remote call carrying two int ids, a dealer and a group, through an invocation from the
 * UrfaManager. Set both values, then run call(). Unset values go out as 0, and the setters throw
 * IllegalStateException once call() has begun.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * !!AddDealerGroupLink
 */
public class UrfaAddDealerGroupLink {

    private UrfaManager manager;
    private boolean invoked = false;

    private int inDealer;
    private int inGroup;

    /**
    * Constructor with one parameter.
    * @param manager UrfaManager implementation.
    */
    public UrfaAddDealerGroupLink(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {

        invoked = true;

        // Dealer is written before group. The invocation is closed in finally whether or not
        // invoke succeeds.
        UrfaInvocation invocation = manager.startInvocation(17425);

        try {
            invocation.putInt(inDealer);
            invocation.putInt(inGroup);

            invocation.invoke(); 

        } finally {
            invocation.close();
        }
    }

    public void setDealer(int inDealer) {
        if (!invoked) {
            this.inDealer = inDealer;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setGroup(int inGroup) {
        if (!invoked) {
            this.inGroup = inGroup;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }


}
