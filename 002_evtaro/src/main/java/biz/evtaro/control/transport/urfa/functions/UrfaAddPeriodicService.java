package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * Wrapper class for api_cmd=8454 called AddPeriodicService
 *
 */
public class UrfaAddPeriodicService {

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
    private int inPeriodicType;
    private int inDiscountMethod;
    private Date inStartDate;
    private Date inExpireDate;

    /**
     * Wrapper class constructor
     *
     * @param manager reference to UrfaManager object
     */
    public UrfaAddPeriodicService(UrfaManager manager){
        super();
        this.manager = manager;
    }

    /**
     * Method to call URFA function
     *
     * @throws UrfaException
     */
    public void call() throws UrfaException{
        // The flag is set before the request starts, so the inputs stay frozen even if it throws.
        // call() does not check the flag and can be repeated.
        invoked = true;
        // Code 8454 takes the same first seven values, in the same order, as the 8459 request in
        // UrfaAddOnceService, followed by four more.
        UrfaInvocation invocation = manager.startInvocation(8454);
        try{
            // The put order is the order the server reads the values, and any change misaligns the
            // later fields. Unset ints go as 0, the cost as 0.0, and strings and dates as null.
            invocation.putInt(inFictive);
            invocation.putInt(inTariffId);
            invocation.putInt(inServiceId);
            invocation.putString(inServiceName);
            invocation.putString(inComment);
            invocation.putInt(inDefaultLink);
            invocation.putDouble(inCost);
            invocation.putInt(inPeriodicType);
            invocation.putInt(inDiscountMethod);
            // The start date is written before the expire date. Swapping these two puts would swap
            // their meaning with no type error.
            invocation.putDate(inStartDate);
            invocation.putDate(inExpireDate);
            invocation.invoke();
        }finally {
            // The invocation is closed on both the success and the exception path.
            invocation.close();
        }
    }

    /**
     * Method to set input parameter fictive
     *
     * @param inFictive
     */
    public void setFictive(int inFictive){
        // This throws once call() has begun, including after a failed call.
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
    /**
     * Method to set input parameter periodic_type
     *
     * @param inPeriodicType
     */
    public void setPeriodicType(int inPeriodicType){
        if (!invoked){
            this.inPeriodicType = inPeriodicType;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter discount_method
     *
     * @param inDiscountMethod
     */
    public void setDiscountMethod(int inDiscountMethod){
        if (!invoked){
            this.inDiscountMethod = inDiscountMethod;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter start_date
     *
     * @param inStartDate
     */
    public void setStartDate(Date inStartDate){
        if (!invoked){
            this.inStartDate = inStartDate;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter expire_date
     *
     * @param inExpireDate
     */
    public void setExpireDate(Date inExpireDate){
        if (!invoked){
            this.inExpireDate = inExpireDate;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }


}
