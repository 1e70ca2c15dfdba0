/*
 * Reads one fixed-size record from server function 0x7F19, which takes no arguments: four ints
 * followed by two doubles, kept in six fields. call() invokes and reads them in order. Getters
 * hand them out only after call() has run, and the invoked flag marks the wrapper as used for a
 * single call.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * The user's payment that burns (expires) at a set time, if there is one.
 * Function 0x7F19; no inputs; out: int IsExist, int FirstPaymentTime, int LastPaymentDate,
 * int Time2burn, double PaymentValue, double AlreadyDiscounted.
 */
public class UrfaUser5Tpayment {
    private UrfaManager manager;
    private boolean invoked = false;
    private int outIsExist;
    private int outFirstPaymentTime;
    private int outLastPaymentDate;
    private int outTime2burn;
    private double outPaymentValue;
    private double outAlreadyDiscounted;

    public UrfaUser5Tpayment(UrfaManager manager) {
        this.manager = manager;
    }

    /**
     * All six values are read whatever IsExist says, so the reply must always hold the full
     * record. Reading them in another order would swap the fields.
     */
    public void call() throws UrfaException {
        // Set before startInvocation, so even a failed call opens the getters, which then return
        // zeros for values not yet read.
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(0x7F19);
        try {
            urfaInvocation.invoke();
            outIsExist = urfaInvocation.getInt();
            outFirstPaymentTime = urfaInvocation.getInt();
            outLastPaymentDate = urfaInvocation.getInt();
            outTime2burn = urfaInvocation.getInt();
            outPaymentValue = urfaInvocation.getDouble();
            outAlreadyDiscounted = urfaInvocation.getDouble();
        } finally {
            // Runs on success and on failure, closing the invocation either way.
            urfaInvocation.close();
        }
    }

    /**
     * @return 1 if such a payment exists, 0 otherwise
     */
    public int getIsExist() {
        if (invoked)
            return outIsExist;
        throw new IllegalStateException("Didn't invoke");
    }

    public int getFirstPaymentTime() {
        if (invoked)
            return outFirstPaymentTime;
        throw new IllegalStateException("Didn't invoke");
    }

    public int getLastPaymentDate() {
        if (invoked)
            return outLastPaymentDate;
        throw new IllegalStateException("Didn't invoke");
    }

    public int getTime2burn() {
        if (invoked)
            return outTime2burn;
        throw new IllegalStateException("Didn't invoke");
    }

    public double getPaymentValue() {
        if (invoked)
            return outPaymentValue;
        throw new IllegalStateException("Didn't invoke");
    }

    public double getAlreadyDiscounted() {
        if (invoked)
            return outAlreadyDiscounted;
        throw new IllegalStateException("Didn't invoke");
    }
}
