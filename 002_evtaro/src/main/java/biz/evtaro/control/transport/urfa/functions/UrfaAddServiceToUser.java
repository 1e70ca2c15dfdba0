package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * Wrapper class for api_cmd=9553 called add_SERVICE_to_user
 *
 */
public class UrfaAddServiceToUser {

    /**
     * Inputs can be set only before call(), and the error code can be read only after it. Any
     * other order throws IllegalStateException.
     */
    private UrfaManager manager = null;
    private boolean invoked = false;

    private int inUserId;
    private int inAccountId;
    private int inServiceId;
    private int inServiceType;
    private String inServiceName;
    private int inTariffLinkId;
    private int inSlinkId;
    private int inBlockType;
    private int inAccountingPeriodId;
    private Date inStartDate;
    private Date inExpireDate;
    private String inLogin;
    private String inPassword;
    private String inAllowedCallerid;
    private String inAllowedCalledStationsid;
    private int inUnabon;
    private int inUnprepay;

    private String outErrorCode;

    /**
     * Wrapper class constructor
     *
     * @param manager reference to UrfaManager object
     */
    public UrfaAddServiceToUser(UrfaManager manager){
        super();
        this.manager = manager;
    }

    /**
     * Method to call URFA function
     *
     * @throws UrfaException
     */
    public void call() throws UrfaException{
        // The flag is set before the request starts, so a failed call still freezes the inputs.
        // call() does not check the flag and can run again with the same values.
        invoked = true;
        // Code 9553 is also used by UrfaAddOneTimeServiceToUser and UrfaAddPeriodicServiceToUser.
        // This class sends the longest list, seventeen values.
        UrfaInvocation invocation = manager.startInvocation(9553);
        try{
            // The put order is the order the server reads the values. The first seven match the
            // other 9553 wrappers, and every later field depends on this exact sequence.
            invocation.putInt(inUserId);
            invocation.putInt(inAccountId);
            invocation.putInt(inServiceId);
            invocation.putInt(inServiceType);
            invocation.putString(inServiceName);
            invocation.putInt(inTariffLinkId);
            invocation.putInt(inSlinkId);
            invocation.putInt(inBlockType);
            invocation.putInt(inAccountingPeriodId);
            // The start date is written before the expire date. Swapping them compiles fine but
            // swaps their meaning.
            invocation.putDate(inStartDate);
            invocation.putDate(inExpireDate);
            // Four strings follow each other here: login, password, allowed caller id and allowed
            // called station id. Reordering them would not be caught by the compiler, and unset
            // ones go as null.
            invocation.putString(inLogin);
            invocation.putString(inPassword);
            invocation.putString(inAllowedCallerid);
            invocation.putString(inAllowedCalledStationsid);
            // The two trailing ints come last, as in UrfaAddPeriodicServiceToUser.
            invocation.putInt(inUnabon);
            invocation.putInt(inUnprepay);
            invocation.invoke();
            // The error code is read only after invoke() returns. If invoke throws, it stays null.
            outErrorCode = invocation.getString();
        }finally {
            // The invocation is closed on both the success and the exception path.
            invocation.close();
        }
    }

    /**
     * Method to set input parameter user_id
     *
     * @param inUserId
     */
    public void setUserId(int inUserId){
        // This throws once call() has begun, including after a failed call.
        if (!invoked){
            this.inUserId = inUserId;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter account_id
     *
     * @param inAccountId
     */
    public void setAccountId(int inAccountId){
        if (!invoked){
            this.inAccountId = inAccountId;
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
     * Method to set input parameter service_type
     *
     * @param inServiceType
     */
    public void setServiceType(int inServiceType){
        if (!invoked){
            this.inServiceType = inServiceType;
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
     * Method to set input parameter tariff_link_id
     *
     * @param inTariffLinkId
     */
    public void setTariffLinkId(int inTariffLinkId){
        if (!invoked){
            this.inTariffLinkId = inTariffLinkId;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter slink_id
     *
     * @param inSlinkId
     */
    public void setSlinkId(int inSlinkId){
        if (!invoked){
            this.inSlinkId = inSlinkId;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter block_type
     *
     * @param inBlockType
     */
    public void setBlockType(int inBlockType){
        if (!invoked){
            this.inBlockType = inBlockType;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter accounting_period_id
     *
     * @param inAccountingPeriodId
     */
    public void setAccountingPeriodId(int inAccountingPeriodId){
        if (!invoked){
            this.inAccountingPeriodId = inAccountingPeriodId;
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
    /**
     * Method to set input parameter login
     *
     * @param inLogin
     */
    public void setLogin(String inLogin){
        if (!invoked){
            this.inLogin = inLogin;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter password
     *
     * @param inPassword
     */
    public void setPassword(String inPassword){
        if (!invoked){
            this.inPassword = inPassword;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter allowed_callerid
     *
     * @param inAllowedCallerid
     */
    public void setAllowedCallerid(String inAllowedCallerid){
        if (!invoked){
            this.inAllowedCallerid = inAllowedCallerid;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter allowed_called_stationsid
     *
     * @param inAllowedCalledStationsid
     */
    public void setAllowedCalledStationsid(String inAllowedCalledStationsid){
        if (!invoked){
            this.inAllowedCalledStationsid = inAllowedCalledStationsid;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter unabon
     *
     * @param inUnabon
     */
    public void setUnabon(int inUnabon){
        if (!invoked){
            this.inUnabon = inUnabon;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter unprepay
     *
     * @param inUnprepay
     */
    public void setUnprepay(int inUnprepay){
        if (!invoked){
            this.inUnprepay = inUnprepay;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Method to get output parameter err_code
     *
     * @return outErrorCode
     */
    public String getErrorCode(){
        // This returns null if call() started but failed before the result was read.
        if (invoked){
            return this.outErrorCode;
        }else{
            throw new IllegalStateException("Didn't invoke");
        }
    }

}
