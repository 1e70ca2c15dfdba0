/*
 * Fetches a list of accounts in one remote call that takes no inputs, and stores each column of
 * the reply in its own parallel array. call reads a count, sizes seven arrays to it, then fills
 * them record by record. The getters return those arrays after call has run and throw before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5GetAccountsNew {
    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * Length of every out array after call; index i across them describes the same account.
     */
    private int outAccountsSize;
    private int[] outAccountId1;
    private double[] outBalance1;
    private double[] outCredit1;
    private int[] outInternetStatus1;
    private int[] outBlockStatus1;
    private double[] outVatRate1;
    private double[] outLockedInFunds1;

    public UrfaUser5GetAccountsNew(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(-86056);
        try {
            // Nothing is written before invoke, since this request carries no parameters.
            urfaInvocation.invoke();
            outAccountsSize = urfaInvocation.getInt();
            // A zero count gives empty arrays and skips the loop. A negative count makes this
            // allocation throw NegativeArraySizeException, and close still runs.
            outAccountId1 = new int[outAccountsSize];
            outBalance1 = new double[outAccountsSize];
            outCredit1 = new double[outAccountsSize];
            outInternetStatus1 = new int[outAccountsSize];
            outBlockStatus1 = new int[outAccountsSize];
            outVatRate1 = new double[outAccountsSize];
            outLockedInFunds1 = new double[outAccountsSize];
            for(int i=0; i<outAccountsSize; i++) {
                // Each record is read as int, double, double, int, int, double, double; with a
                // count of 2 the loop consumes 14 values after the count.
                outAccountId1[i] = urfaInvocation.getInt();
                outBalance1[i] = urfaInvocation.getDouble();
                outCredit1[i] = urfaInvocation.getDouble();
                outInternetStatus1[i] = urfaInvocation.getInt();
                outBlockStatus1[i] = urfaInvocation.getInt();
                outVatRate1[i] = urfaInvocation.getDouble();
                outLockedInFunds1[i] = urfaInvocation.getDouble();
            }
        } finally {
            urfaInvocation.close();
        }
    }

    
    public int getAccountsSize() {
        if(invoked) {
            return outAccountsSize;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    /**
     * Returns the stored array itself, so any change a caller makes is visible to later getter
     * calls on this instance.
     */
    public int[] getAccountId1() {
        if(invoked) {
            return outAccountId1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    public double[] getBalance1() {
        if(invoked) {
            return outBalance1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    public double[] getCredit1() {
        if(invoked) {
            return outCredit1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    public int[] getInternetStatus1() {
        if(invoked) {
            return outInternetStatus1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    public int[] getBlockStatus1() {
        if(invoked) {
            return outBlockStatus1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    public double[] getVatRate1() {
        if(invoked) {
            return outVatRate1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    /**
     * Like the other getters, throws IllegalStateException until call has set the flag.
     */
    public double[] getLockecInFunds1() {
        if(invoked) {
            return outLockedInFunds1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


}
