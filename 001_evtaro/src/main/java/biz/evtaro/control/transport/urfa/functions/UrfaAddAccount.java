/*
 * Creates an account for a user through one remote call to function 86282. Setters fill eleven
 * input values, and call writes them in a fixed order, invokes, and reads back the new account id.
 * A single invoked flag ties the members together: it locks the guarded setters and unlocks
 * getAccountId once call has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddAccount {
	private UrfaManager manager;
	/**
	 * Set true at the start of call and never reset; guarded setters throw once it is true, and
	 * getAccountId throws while it is false.
	 */
	private boolean invoked = false;
	
	private int inUserId;
	/**
	 * Defaults sent when no setter runs: basic flag 1, internal status 1, every other number 0,
	 * external id an empty string.
	 */
	private int inIsBasic = 1;
	private int inIsBlocked = 0;
	private double inBalance = 0;
	private double inCredit = 0;
	private double inVatRate = 0;
	private double inSaleTaxRate = 0;
	private int inIntStatus = 1;
	private int inUnlimited = 0;
	private int inAutoEnableInet = 0;
	private String externalId = "";
	
	private int outAccountId;
	
	public UrfaAddAccount(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// The flag is raised before the request, so if startInvocation or invoke throws, the
		// object is still locked and getAccountId returns 0 on a first call.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(86282);
		try {
			invocation.putInt(inUserId);	// uid
			invocation.putInt(inIsBasic);	// isbasic
			invocation.putInt(inIsBlocked);	// isblocked
			invocation.putDouble(inBalance);	// balance
			invocation.putDouble(inCredit);	// credit
			invocation.putDouble(inVatRate);	// vat rate
			invocation.putDouble(inSaleTaxRate);	// sale tax rate
			invocation.putInt(inIntStatus);	// int status
			invocation.putInt(inUnlimited);	// unlimited
			invocation.putInt(inAutoEnableInet); //autoenableinet
			invocation.putString(externalId);	// external id
			invocation.invoke();
			
			// The first int of the reply is kept as the account id.
			outAccountId = invocation.getInt();
			if (outAccountId == 0){
			}
		} finally {
			// Closing in finally releases the invocation even when putting, invoking or reading
			// fails.
			invocation.close();
		}
	}

	/**
	 * Each guarded setter stores the value before call and throws IllegalStateException after it.
	 */
	public void setUserId(int inUserId) {
		if(!invoked) {
			this.inUserId = inUserId;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setIsBasic(int inIsBasic) {
		if(!invoked) {
			this.inIsBasic = inIsBasic;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setIsBlocked(int inIsBlocked) {
		if(!invoked) {
			this.inIsBlocked = inIsBlocked;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setBalance(double inBalance) {
		if(!invoked) {
			this.inBalance = inBalance;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setCredit(double inCredit) {
		if(!invoked) {
			this.inCredit = inCredit;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setVatRate(double inVatRate) {
		if(!invoked) {
			this.inVatRate = inVatRate;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setSaleTaxRate(double inSaleTaxRate) {
		if(!invoked) {
			this.inSaleTaxRate = inSaleTaxRate;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setIntStatus(int inIntStatus) {
		if(!invoked) {
			this.inIntStatus = inIntStatus;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * No guard here: call uses whichever manager is set when it starts.
	 */
	public void setManager(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * This setter and the two below skip the invoked check, so they change the field even after
	 * call; the new value is sent only if call runs again.
	 */
	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public void setInAutoEnableInet(int inAutoEnableInet) {
		this.inAutoEnableInet = inAutoEnableInet;
	}

	public void setUnlimited(int inUnlimited) {
		this.inUnlimited = inUnlimited;
	}

	/**
	 * Returns the stored id once call has begun, whether or not the request succeeded.
	 */
	public int getAccountId(){
		if(invoked){
			return outAccountId;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public UrfaManager getManager() {
		return manager;
	}


}
