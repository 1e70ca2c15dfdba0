package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * A facade for URFA remote call GetBanks.
 * Returns the list of all available Banks.
 */
public class UrfaGetBanks {
    private UrfaManager manager;
    private boolean invoked = false;
    
    private Bank[] outBanks;

    /**
     * Creates facade for given UrfaManager.
     * 
     * @param manager assigned UrfaManager
     */
    public UrfaGetBanks(UrfaManager manager) {
        this.manager = manager;
    }
    
    /** 
     * Executes remote call to URFA.
     * 
     * @throw UrfaException if errors occurred
     */
    public void call() throws UrfaException {
        // Set before the request is built, so after a failed call getBanks returns null or a
        // partly filled array instead of throwing.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x6002);
        try {
            // This call takes no parameters, so the request is sent right away.
            invocation.invoke();
            // Row count from the reply. Zero gives an empty array, and a negative count throws
            // NegativeArraySizeException on array creation.
            int count = invocation.getInt();
            outBanks = new Bank[count];
            for(int i=0; i<count; i++) {
                outBanks[i] = new Bank();
                // Five values per bank in fixed order: id, BIC, name, city, kschet. The string
                // reads must stay in this order, or the fields get swapped.
                outBanks[i].id = invocation.getInt(); 
                outBanks[i].bic = invocation.getString();
                outBanks[i].name = invocation.getString();
                outBanks[i].city = invocation.getString();
                outBanks[i].kschet = invocation.getString();
            }
        } finally {
            invocation.close();
        }
    }

    /**
     * Encapsulates one of the available banks.
     */
    public static class Bank {
        private int id;   //int
        private String bic;   // str
        private String name;   // str
        private String city;   // str
        private String kschet;   // str

        /**
         * Retrieves bank ID
         */
        public int getId() {
            return id;
        }

        /** 
         * Assigns bank ID
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * Retrieves bank BIC code.
         */
        public String getBic() {
            return bic;
        }
        
        /** 
         * Assigns BIC code.
         */
        public void setBic(String bic){
            this.bic = bic;
        }

        /**
         * Retrieves bank name.
         */
        public String getName() {
            return name;
        }
        
        /** 
         * Assigns bank name.
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Retrieves bank city.
         */
        public String getCity() {
            return city;
        }
        
        /** 
         * Sets city for the bank
         */
        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Retrieves bank 'k/s' field.
         */
        public String getKschet() {
            return kschet;
        }
        
        /** 
         * Assigns bank 'k/s' field.
         */
        public void setKschet(String kschet) {
            this.kschet = kschet;
        }
    } // static Bank

    /** List of banks */
    public Bank[] getBanks() {
        if (invoked) {
            // Returns the internal array, not a copy.
            return outBanks;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
