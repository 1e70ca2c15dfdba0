/*
 * Attaches a dialup service link to a user's account through function 10564 and yields the new
 * link id. Setters fill the inputs, several of which have defaults. call writes seventeen values
 * in a fixed order, invokes, and rejects any non-positive id with an UrfaException. The invoked
 * flag locks every setter and unlocks getSlinkId once call begins.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.control.Utils;

public class UrfaAddDialupSlinkEx {
	private UrfaManager manager;
	private boolean invoked = false;
	
	private int inUserId;
	private int inAccountId;
	private int inServiceId;
	private int inTariffLinkId = 0;
	private int inDiscountPeriodId;
	/**
	 * Start defaults to the construction moment in whole seconds: milliseconds divided by 1000 and
	 * truncated, so 5999 ms gives 5. It is fixed when the object is built, not when call runs.
	 */
	private int inStartDate = (int)(System.currentTimeMillis()/1000);
	/**
	 * The default is a constant below Integer.MAX_VALUE (2147483647), so it fits the int field;
	 * setExpireDate replaces it.
	 */
	private int inExpireDate = 2000000000;
	private int inPolicyId;
	private String inDialupLogin;
	/**
	 * Password, allowed CID and allowed CSID default to empty strings, while login and comment
	 * have no initializer and stay null unless set.
	 */
	private String inDialupPassword = "";
	private String inDialupAllowedCid = "";
	private String inDialupAllowedCsid = "";
	private int inCallbackEnabled = 0;
	private int inUnabon = 0;
	/**
	 * An unset cost coefficient is sent as 0.0; an unset house id, discount period id or policy id
	 * is sent as 0.
	 */
	private double inCostCoef;
	private int inHouseId;
	private String inComment;
	
	private int outSlinkId;
	
	public UrfaAddDialupSlinkEx(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(10564);
		try {
			invocation.putInt(inUserId);	// userid
			invocation.putInt(inAccountId);	// accountid
			invocation.putInt(inServiceId);	// serviceid
			invocation.putInt(inTariffLinkId); // tlinkid
			invocation.putInt(inDiscountPeriodId);	// discountperiodid
			invocation.putInt(inStartDate); // startdate
			invocation.putInt(inExpireDate);	// expiredate
			invocation.putInt(inPolicyId);	// policyid
			// The write order differs from the field order: unabon, cost coefficient, house id and
			// comment come before the dialup strings. Each value's position in the request depends
			// only on the order of these calls, so keep this sequence when editing.
			invocation.putInt(inUnabon);	// unabon
			invocation.putDouble(inCostCoef);	// costcoef
			invocation.putInt(inHouseId);	// houseid
			invocation.putString(inComment);	// comment
			invocation.putString(inDialupLogin);	//dialuplogin
			invocation.putString(inDialupPassword);	// dialuppassword
			invocation.putString(inDialupAllowedCid);	// dialupallowedcid
			invocation.putString(inDialupAllowedCsid); // dialupallowedcsid
			invocation.putInt(inCallbackEnabled);	// callbackenabled
			invocation.invoke();
			outSlinkId = invocation.getInt();
			// The id is stored before this check, so after the exception getSlinkId returns the
			// rejected value (for example -1) rather than 0. The finally block still closes the
			// invocation.
			if (outSlinkId <= 0){
				throw new UrfaException(Utils.getResource().getString("Slink error"));
			}
		} finally {
			invocation.close();
		}
	}

	/**
	 * Like every setter in this class, it accepts the value before call and throws
	 * IllegalStateException after.
	 */
	public void setUserId(int inUserId) {
		if(!invoked) {
			this.inUserId = inUserId;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setAccountId(int inAccountId) {
		if(!invoked) {
			this.inAccountId = inAccountId;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setServiceId(int inServiceId) {
		if(!invoked) {
			this.inServiceId = inServiceId;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setTariffLinkId(int inTariffLinkId) {
		if(!invoked) {
			this.inTariffLinkId = inTariffLinkId;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setDiscountPeriodId(int inDiscountPeriodId) {
		if(!invoked) {
			this.inDiscountPeriodId = inDiscountPeriodId;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setStartDate(int inStartDate) {
		if(!invoked) {
			this.inStartDate = inStartDate;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setExpireDate(int inExpireDate) {
		if(!invoked) {
			this.inExpireDate = inExpireDate;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setPolicyId(int inPolicyId) {
		if(!invoked) {
			this.inPolicyId = inPolicyId;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setDialupLogin(String inDialupLogin) {
		if(!invoked) {
			this.inDialupLogin = inDialupLogin;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setDialupPassword(String inDialupPassword) {
		if(!invoked) {
			this.inDialupPassword = inDialupPassword;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setDialupAllowedCid(String inDialupAllowedCid) {
		if(!invoked) {
			this.inDialupAllowedCid = inDialupAllowedCid;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setDialupAllowedCsid(String inDialupAllowedCsid) {
		if(!invoked) {
			this.inDialupAllowedCsid = inDialupAllowedCsid;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setCallbackEnabled(int inCallbackEnabled) {
		if(!invoked) {
			this.inCallbackEnabled = inCallbackEnabled;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setUnabon(int inUnabon) {
		if(!invoked) {
			this.inUnabon = inUnabon;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}



	public void setCostCoef(double inCostCoef) {
		if(!invoked) {
			this.inCostCoef = inCostCoef;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setHouseId(int inHouseId) {
		if(!invoked) {
			this.inHouseId = inHouseId;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setComment(String inComment) {
		if(!invoked) {
			this.inComment = inComment;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Throws until call has started; after a call that returned normally, the value is always
	 * positive.
	 */
	public int getSlinkId(){
		if(invoked){
			return outSlinkId;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
