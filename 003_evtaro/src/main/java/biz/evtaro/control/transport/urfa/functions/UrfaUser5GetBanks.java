/*
 * Retrieves a list of banks in one parameterless remote call and splits each bank record across
 * five parallel arrays indexed together. call reads the count first, allocates the arrays to that
 * size and fills them in reply order. The getters return them only after call.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5GetBanks {
    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * Sets the length of all five arrays; entry i in each belongs to the same bank.
     */
    private int outBanksSize;
    private int[] outId1;
    private String[] outBic1;
    private String[] outName1;
    private String[] outCity1;
    private String[] outKschet1;

    public UrfaUser5GetBanks(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(-16465);
        try {
            urfaInvocation.invoke();
            outBanksSize = urfaInvocation.getInt();
            // A count of 0 yields empty arrays and an empty loop. A negative count throws
            // NegativeArraySizeException here, and close is still called.
            outId1 = new int[outBanksSize];
            outBic1 = new String[outBanksSize];
            outName1 = new String[outBanksSize];
            outCity1 = new String[outBanksSize];
            outKschet1 = new String[outBanksSize];
            for(int i=0; i<outBanksSize; i++) {
                // Each bank record holds one int and four strings in this order; for 3 banks the
                // loop reads 3 ints and 12 strings after the count.
                outId1[i] = urfaInvocation.getInt();
                outBic1[i] = urfaInvocation.getString();
                outName1[i] = urfaInvocation.getString();
                outCity1[i] = urfaInvocation.getString();
                outKschet1[i] = urfaInvocation.getString();
            }
        } finally {
            urfaInvocation.close();
        }
    }

    
    public int getBanksSize() {
        if(invoked) {
            return outBanksSize;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    /**
     * Returns the field's array reference as it is held, with no copy made here.
     */
    public int[] getId1() {
        if(invoked) {
            return outId1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    public String[] getBic1() {
        if(invoked) {
            return outBic1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    public String[] getName1() {
        if(invoked) {
            return outName1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    public String[] getCity1() {
        if(invoked) {
            return outCity1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    
    public String[] getKschet1() {
        if(invoked) {
            return outKschet1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


}
