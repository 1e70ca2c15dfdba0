/*
 * Fetches the services for a given service type through a UrfaManager and exposes them as an array
 * of Service records. Set the type with setServiceType, run call() once, then read getServices().
 * The invoked flag makes the setter throw after the call and the getter throw before it. How much
 * is read for each entry depends on both the returned id and the requested type.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetServicesList {

    public UrfaGetServicesList(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x2101);
        try {
            // This is the only input. Left unset it stays 0, which also switches off reading
            // status and tariff plan below.
            invocation.putInt(inServiceType);
            invocation.invoke();
            int length = invocation.getInt();
            outServices = new Service[length];
            for (int i = 0; i < length; i++) {
                outServices[i] = new Service();
                // When the id is -1, the entry still stays in the array, with name and sc null and
                // type and status 0.
                outServices[i].serviceId = invocation.getInt();
                // an id of -1 carries no further fields
                if(outServices[i].serviceId != -1) {
			outServices[i].serviceName = invocation.getString();
                        outServices[i].serviceType = invocation.getInt();
                        outServices[i].sc = invocation.getString();
                            // Status and tariff plan are read only when a nonzero type was
                            // requested. With type 0, both keep their defaults of 0 and null.
                            if(0 != inServiceType){
                                outServices[i].status = invocation.getInt();
                                // A status of 2 is followed by a tariff plan name. Any other
                                // status has none to read, so the field is set to an empty string
                                // rather than left null. For example, type 1 with status 2 reads
                                // the name, while type 1 with status 0 gives "".
                                if(outServices[i].status==2){
                                    outServices[i].tariffPlanName = invocation.getString();
                                }else{
                                    outServices[i].tariffPlanName = "";
                                }
                             }
                       }
                    }
                } finally {
                    // Closes the invocation even when a read fails midway through the list.
                    invocation.close();
                }
            }


    public void setServiceType(int inServiceType) {
        if (!invoked) {
            this.inServiceType = inServiceType;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Returns the internal array, not a copy.
     */
    public Service[] getServices() {
        if (invoked) {
            return outServices;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    private UrfaManager manager;

    private boolean invoked = false;

    private int inServiceType;

    private Service[] outServices;


    /**
     * Record with public setters in addition to the direct field writes done by call().
     */
    public static class Service {

        private int serviceId;

        private String serviceName;

        private int serviceType;

        private String sc;

        private int status;
        private String tariffPlanName;

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public String getSc() {
            return sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTariffPlanName() {
            return tariffPlanName;
        }

        public void setTariffPlanName(String tariffPlanName) {
            this.tariffPlanName = tariffPlanName;
        }



    }

}
