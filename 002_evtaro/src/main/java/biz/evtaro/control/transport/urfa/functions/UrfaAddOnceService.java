package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Wrapper class for api_cmd=8459 called AddOnceService
 *
 */
public class UrfaAddOnceService {

    /**
     * Each instance serves one request: the setters accept values only until call() runs, and
     * after that they throw IllegalStateException.
     */
    private UrfaManager manager = null;
    private boolean invoked = false;

    private int inFictive;
    private int inTariffId;
    private int inServiceId;
    private String inServiceName;
    private String inComment;
    private int inDefaultLink;
    private double inCost;

    /**
     * Wrapper class constructor
     *
     * @param manager reference to UrfaManager object
     */
    public UrfaAddOnceService(UrfaManager manager){
        super();
        this.manager = manager;
    }

    /**
     * Method to call URFA function
     *
     * @throws UrfaException
     */
    public void call() throws UrfaException{
        // The flag is set before the request starts, so the inputs stay frozen even if
        // startInvocation or invoke throws. call() itself does not check the flag and can run
        // again with the same values.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(8459);
        try{
            // Values are written in the order function 8459 reads them, and reordering these puts
            // shifts every later field. Any input never set is sent as its Java default of 0, 0.0
            // or null.
            invocation.putInt(inFictive);
            invocation.putInt(inTariffId);
            invocation.putInt(inServiceId);
            invocation.putString(inServiceName);
            invocation.putString(inComment);
            invocation.putInt(inDefaultLink);
            invocation.putDouble(inCost);
            invocation.invoke();
        }finally {
            // The finally block closes a started invocation whether invoke succeeds or throws.
            invocation.close();
        }
    }

    /**
     * Method to set input parameter fictive
     *
     * @param inFictive
     */
    public void setFictive(int inFictive){
        // This throws once call() has begun, even if that call failed.
        if (!invoked){
            this.inFictive = inFictive;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter tariff_id
     *
     * @param inTariffId
     */
    public void setTariffId(int inTariffId){
        if (!invoked){
            this.inTariffId = inTariffId;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter service_id
     *
     * @param inServiceId
     */
    public void setServiceId(int inServiceId){
        if (!invoked){
            this.inServiceId = inServiceId;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter service_name
     *
     * @param inServiceName
     */
    public void setServiceName(String inServiceName){
        if (!invoked){
            this.inServiceName = inServiceName;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter comment
     *
     * @param inComment
     */
    public void setComment(String inComment){
        if (!invoked){
            this.inComment = inComment;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter default_link
     *
     * @param inDefaultLink
     */
    public void setDefaultLink(int inDefaultLink){
        if (!invoked){
            this.inDefaultLink = inDefaultLink;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter cost
     *
     * @param inCost
     */
    public void setCost(double inCost){
        if (!invoked){
            this.inCost = inCost;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }


}
