package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * A facade for URFA remote call GetCardList.
 * Retrieves cards for specified card pool.
 */
public class UrfaGetCardList {
    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * Defaults to 0 and is sent as it is if setPoolId is not called.
     */
    private int inPoolId;   // int
    private Date outTime; // date
    private Card[] outCards;   // tbl

    /**
     * Creates facade for given UrfaManager.
     * 
     * @param manager assigned UrfaManager
     */
    public UrfaGetCardList(UrfaManager manager) {
        this.manager = manager;
    }
    
    /** 
     * Executes remote call to URFA.
     * 
     * @throw UrfaException if errors occurred
     */
    public void call() throws UrfaException {
        // Set before the request is built. After a failed call, getTime and getCards return null
        // or partial results instead of throwing.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x4200);
        try {
            invocation.putInt(inPoolId);
            invocation.invoke();
            // The reply carries a date ahead of the row count. Reading the count first would
            // misread both values.
            outTime = invocation.getDate();
            // Zero gives an empty array. A negative count makes the array creation throw
            // NegativeArraySizeException.
            int count = invocation.getInt();
            // Stored before the rows are read, so a read that fails midway leaves the later slots
            // null.
            outCards = new Card[count];
            for(int i=0; i<count; i++) {
                outCards[i] = new Card();
                // Ten values per card in this order: card ID, pool ID, password, balance,
                // currency, expire date, expire days, used date, tariff ID, blocked flag. Each
                // read must match the reply's type at that position.
                outCards[i].cardId = invocation.getInt();
                outCards[i].poolId = invocation.getInt();
                outCards[i].password = invocation.getString();
                outCards[i].balance = invocation.getDouble();
                outCards[i].currency = invocation.getInt();
                outCards[i].expire = invocation.getDate();
                outCards[i].expireDays = invocation.getInt();
                outCards[i].used = invocation.getDate();
                outCards[i].tariffId = invocation.getInt();
                outCards[i].blocked = invocation.getInt();
            }
        } finally {
            invocation.close();
        }
    }

    /** Card pool ID input parameter. */
    public void setPoolId(final int inPoolId) {
        if (invoked == false) {
            this.inPoolId = inPoolId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /** Current date and time */
    public Date getTime() {
        if (invoked) {
            return outTime;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /** Cards' list */
    public Card[] getCards() {
        if (invoked) {
            // Returns the internal array itself, so the caller shares it with any later caller.
            return outCards;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
        
    /**
     * Card related information
     */
    public static class Card {
        /**
         * Filled directly by call. The setters change only this object and send nothing to the
         * server.
         */
        private int cardId;   // int
        private int poolId;   // int
        private String password;   // str
        private double balance;   // float
        private int currency;   // int
        private Date expire;   // date
        private int expireDays;   // int
        private Date used;   // date
        private int tariffId;   // int
        private int blocked;   // int

        /**
         * Retrieves card ID
         */
        public int getCardId() {
            return cardId;
        }

        /** 
         * Assigns card ID
         */
        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        /**
         * Retrieves pool ID
         */
        public int getPoolId() {
            return poolId;
        }
        
        /** 
         * Assigns pool ID
         */
        public void setPoolId(int poolId){
            this.poolId = poolId;
        }

        /**
         * Retrieves card password
         */
        public String getPassword() {
            return password;
        }
        
        /** 
         * Assign card password
         */
        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * Retrieves current card balance
         */
        public double getBalance() {
            return balance;
        }
        
        /** 
         * Sets current card balance
         */
        public void setBalance(double balance) {
            this.balance = balance;
        }

        /**
         * Retrieves card currency
         */
        public int getCurrency() {
            return currency;
        }
        
        /** 
         * Assigns card currency
         */
        public void setCurrency(int currency) {
            this.currency = currency;
        }

        /**
         * Card expiry date
         */
        public Date getExpire() {
            return expire;
        }
        
        /** 
         * Assigns card expiry date
         */
        public void setExpire(Date expire) {
            this.expire = expire;
        }

        /**
         * Retrieves card expiry in days
         */
        public int getExpireDays() {
            return expireDays;
        }
        
        /** 
         * Assigns card expiry in days
         */
        public void setExpireDays(int expireDays) {
            this.expireDays = expireDays;
        }

        /**
         * Card usage date
         */
        public Date getUsed() {
            return used;
        }
        
        /** 
         * Assigns Card usage date
         */
        public void setUsed(Date used) {
            this.used = used;
        }

        /**
         * Tariff ID for the card
         */
        public int getTariffId() {
            return tariffId;
        }
        
        /** 
         * Assign tariff ID for the card.
         */
        public void setTariffId(int tariffId) {
            this.tariffId = tariffId;
        }

        /**
         * Block flag
         */
        public int getBlocked() {
            return blocked;
        }
        
        /** 
         * Sets block flag for the card.
         */
        public void setBlocked(int blocked) {
            this.blocked = blocked;
        }
    }
 }
