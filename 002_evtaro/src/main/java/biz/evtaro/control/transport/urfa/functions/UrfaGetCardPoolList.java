package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * A facade for URFA remote call GetCardPoolList.
 * Retrieves full list of card pools in the system.
 */
public class UrfaGetCardPoolList {
    private UrfaManager manager;
    private boolean invoked = false;
    private CardPool[] outCardPools;

    /**
     * Creates facade for given UrfaManager.
     * 
     * @param manager assigned UrfaManager
     */
    public UrfaGetCardPoolList(UrfaManager manager) {
        this.manager = manager;
    }
    
    /** 
     * Executes remote call to URFA.
     * 
     * @throw UrfaException if errors occurred
     */
    public void call() throws UrfaException {
        // Set before the request is built, so after a failed call getCardPools returns null or a
        // partly filled array instead of throwing.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x4201);
        try {
            // No parameters are written, so the request goes out right away.
            invocation.invoke();
            // Row count from the reply. Zero gives an empty array, and a negative count throws
            // NegativeArraySizeException.
            int count = invocation.getInt();
            // Assigned before the rows are read. A read failing midway leaves the remaining slots
            // null.
            outCardPools = new CardPool[count];
            for(int i=0; i<count; i++) {
                outCardPools[i] = new CardPool();
                // Five values per pool in fixed order: pool ID, size, cards activated, first
                // update date, last update date. The reads must follow this order.
                outCardPools[i].poolId = invocation.getInt();
                outCardPools[i].size = invocation.getInt();
                outCardPools[i].cardsActivated = invocation.getInt();
                outCardPools[i].firstUpdate = invocation.getDate();
                outCardPools[i].lastUpdate = invocation.getDate();
            }
        } finally {
            invocation.close();
        }
    }
    
    /** 
     * Card pool list
     */
    public CardPool[] getCardPools() {
        if (invoked) {
            // Returns the internal array, not a copy.
            return outCardPools;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Card pool related data */
    public static class CardPool {
        private int poolId;   // int
        private int size;   // int
        private int cardsActivated;   // int
        private Date firstUpdate;   // date
        private Date lastUpdate;   // date
        
        /**
         * Retrieves pool ID
         */
        public int getPoolId() {
            return poolId;
        }

        /**
         * Assigns pool ID
         */
        public void setPoolId(int poolId) {
            this.poolId = poolId;
        }
        
        /**
         * Retrieves card pool size
         */
        public int getSize() {
            return size;
        }
        
        /**
         * Assigns card pool size
         */
        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Retrieves number of activated cards
         */
        public int getCardsActivated() {
            return cardsActivated;
        }
        
        /**
         * Assigns number of activated cards
         */
        public void setCardsActivated(int cardsActivated) {
            this.cardsActivated = cardsActivated;
        }
        
        /**
         * Pool first update date
         */
        public Date getFirstUpdate() {
            return firstUpdate;
        }
        
        /**
         * Assigns pool first update date
         */
        public void setFirstUpdate(Date firstUpdate) {
            this.firstUpdate = firstUpdate;
        }

        /**
         * Pool last update
         */
        public Date getLastUpdate() {
            return lastUpdate;
        }
        
        /**
         * Assigns last update
         */
        public void setLastUpdate(Date lastUpdate) {
            this.lastUpdate = lastUpdate;
        }
    }
}
