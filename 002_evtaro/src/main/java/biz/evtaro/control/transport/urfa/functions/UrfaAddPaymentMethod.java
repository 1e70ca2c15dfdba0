package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Wrapper class for api_cmd=12545 called add_payment_method
 *
 */
public class UrfaAddPaymentMethod {

    private UrfaManager manager = null;
    private boolean invoked = false;

    private int inMethodId;
    private String inMethodName;

    /**
     * Wrapper class constructor
     *
     * @param manager reference to UrfaManager object
     */
    public UrfaAddPaymentMethod(UrfaManager manager){
        super();
        this.manager = manager;
    }

    /**
     * Method to call URFA function
     *
     * @throws UrfaException
     */
    public void call() throws UrfaException{
        // The flag is set before the request starts, so the setters stay locked even if the
        // request fails.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(12545);
        try{
            // The id is written before the name, in the order function 12545 reads them. Unset
            // values go as 0 or null.
            invocation.putInt(inMethodId);
            invocation.putString(inMethodName);
            invocation.invoke();
        }finally {
            // The invocation is closed on both the success and the exception path.
            invocation.close();
        }
    }

    /**
     * Method to set input parameter method_id
     *
     * @param inMethodId
     */
    public void setMethodId(int inMethodId){
        if (!invoked){
            this.inMethodId = inMethodId;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Method to set input parameter method_name
     *
     * @param inMethodName
     */
    public void setMethodName(String inMethodName){
        if (!invoked){
            this.inMethodName = inMethodName;
        }else{
            throw new IllegalStateException("Already invoked");
        }
    }
}
