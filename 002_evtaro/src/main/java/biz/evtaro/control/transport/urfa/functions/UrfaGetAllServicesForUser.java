package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * A facade for URFA remote call GetAllServicesForUser.
 * Retrieves full list of services provided for the particular user account.
 */
public class UrfaGetAllServicesForUser {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inAccountID;   // int
    private Service[] outServices;   // tbl

    /**
     * Creates facade for given UrfaManager.
     * 
     * @param manager assigned UrfaManager
     */
    public UrfaGetAllServicesForUser(UrfaManager manager) {
        this.manager = manager;
    }
    
    /** 
     * Executes remote call to URFA.
     * 
     * @throw UrfaException if errors occurred
     */
    public void call() throws UrfaException {
        // Set before the request is built. A failed call locks setAccountID and makes getServices
        // return null or a partly filled array.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x2700);
        try {
            // The only parameter. It is 0 when setAccountID was never called.
            invocation.putInt(inAccountID);
            invocation.invoke();
            // The reply starts with the row count. Zero gives an empty array. A negative value
            // makes the array creation throw NegativeArraySizeException.
            int count = invocation.getInt();
            // Assigned before the rows are read, so a read that fails midway leaves the remaining
            // slots null.
            outServices = new Service[count];
            for(int i=0; i<count; i++) {
                outServices[i] = new Service();
                // Seven values per row in this order: id, type, name, tariff plan, periodic cost,
                // slink ID, accounting period ID. The order must match the reply exactly.
                outServices[i].id = invocation.getInt();
                outServices[i].type = invocation.getInt();
                outServices[i].name = invocation.getString();
                outServices[i].tariffPlan = invocation.getString();
                outServices[i].periodicCost = invocation.getDouble();
                outServices[i].slinkID = invocation.getInt();
                outServices[i].accountingPeriodId = invocation.getInt();
            }
        } finally {
            invocation.close();
        }
    }

    /** Account ID input parameter */
    public void setAccountID(final int inAccountID) {
        if (invoked == false) {
            this.inAccountID = inAccountID;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    /**
     * Encapsulates one of the services in full list
     */
    public static class Service {
        /**
         * Filled directly by call. The setters change only this object and do not reach the
         * server.
         */
        private int id;   // int
        private int type;   // int
        private String name;   // str
        private String tariffPlan;   // str
        private double periodicCost;   // money
        private int slinkID;   // int
        private int accountingPeriodId;   // int

        /**
         * Retrieves service ID
         */
        public int getId() {
            return id;
        }

        /** 
         * Assigns service ID 
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * Retrieves service type
         */
        public int getType() {
            return type;
        }
        
        /** 
         * Assigns service type 
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Retrieves service name
         */
        public String getName() {
            return name;
        }
        
        /** 
         * Assigns service name 
         */
        public void setName(String name){
            this.name = name;
        }

        /**
         * Retrieves tariff plan name
         */
        public String getTariffPlan() {
            return tariffPlan;
        }
        
        /** 
         * Assigns tariff plan name 
         */
        public void setTariffPlan(String tariffPlan) {
            this.tariffPlan = tariffPlan;
        }

        /**
         * Retrieves periodic cost for the service
         */
        public double getPeriodicCost() {
            return periodicCost;
        }
        
        /** 
         * Sets periodic cost for the service
         */
        public void setPeriodicCost(double periodicCost) {
            this.periodicCost = periodicCost;
        }

        /**
         * Retrieves service link ID for the service
         */
        public int getSlinkID() {
            return slinkID;
        }
        
        /** 
         * Sets service link ID for the service
         */
        public void setSlinkID(int slinkID) {
            this.slinkID = slinkID;
        }

        /**
         * Accounting period ID
         */
        public int getAccountingPeriodId() {
            return accountingPeriodId;
        }
        
        /** 
         * Sets accounting period ID
         */
        public void setAccountingPeriodId(int accountingPeriodId) {
            this.accountingPeriodId = accountingPeriodId;
        }
    } // static Service
    
    /** Services' list */    
    public Service[] getServices() {
        if (invoked) {
            // Returns the internal array itself, so changes made by the caller are seen by later
            // callers.
            return outServices;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
