/*
 * Fetches one service's details from the server in a single invocation: the caller sets the
 * service id, runs call(), then reads the results through getters. call() writes the id, invokes,
 * and reads eleven values back in a fixed order into the out fields, closing the invocation in
 * every case. The shared invoked flag enforces the order of calls: setters work only before call()
 * and getters only after it, and each throws IllegalStateException otherwise.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetPeriodicService {
	private UrfaManager manager;
	public UrfaGetPeriodicService(UrfaManager manager){
		this.manager = manager;
	}
	
	/**
	 * call flag.
	 */
	private boolean invoked = false;
	
	/**
	 * Call this before {@link #getServiceName()} method.
	 * @throws UrfaException an urfa error.
	 */
	public void call()throws UrfaException{
    	// The flag is raised before the invocation starts, so even if startInvocation or invoke
    	// throws, the object counts as invoked: setters then refuse input and getters return
    	// default or partly filled values.
    	invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x2104);
		try {
			invocation.putInt(inServiceId);
			invocation.invoke();
			// The reads must follow the order in which the reply fields arrive; swapping two
			// lines, for example a getString and a getInt, would misread every later field.
			outServiceName = invocation.getString();
			outComment = invocation.getString();
			outDefaultLink = invocation.getInt();
			outCost = invocation.getDouble();
			outPereodicType = invocation.getInt();
			outDeductionMethod = invocation.getInt();
			outStartDate = invocation.getDate();
			outExpireDate = invocation.getDate();
			outIsFictive = invocation.getInt();
			outTariffId = invocation.getInt();
			outParentId = invocation.getInt();
		} finally {
			// Runs on success and on exception alike, so the invocation is released even when a
			// read fails.
			invocation.close();
		}
	}

	/* --------- IN -------- */

	private int inServiceId;
	
	/**
	 * 
	 * <p/>
	 * @param value in.
	 * @throws IllegalStateException if already invoked.
	 */
	public void setServiceId(int value){
		// An id set after call() could never be sent, hence the exception in the else branch.
		if( !invoked ){
			inServiceId = value;
		}
		else
			throw new IllegalStateException("Already invoked");
	}


	/* --------- OUT -------- */

	private String outServiceName;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public String getServiceName(){
		if( invoked )
			return outServiceName;
		throw new IllegalStateException("Didn't invoke");
	}
	private String outComment;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public String getComment(){
		if( invoked )
			return outComment;
		throw new IllegalStateException("Didn't invoke");
	}
	private int outDefaultLink;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getDefaultLink(){
		if( invoked )
			return outDefaultLink;
		throw new IllegalStateException("Didn't invoke");
	}
	private double outCost;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public double getCost(){
		if( invoked )
			return outCost;
		throw new IllegalStateException("Didn't invoke");
	}
	private int outPereodicType;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getPereodicType(){
		if( invoked )
			return outPereodicType;
		throw new IllegalStateException("Didn't invoke");
	}
	private int outDeductionMethod;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getDeductionMethod(){
		if( invoked )
			return outDeductionMethod;
		throw new IllegalStateException("Didn't invoke");
	}
	private Date outStartDate;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public Date getStartDate(){
		if( invoked )
			return outStartDate;
		throw new IllegalStateException("Didn't invoke");
	}
	private Date outExpireDate;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public Date getExpireDate(){
		if( invoked )
			return outExpireDate;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * Returned as the raw int read from the reply; no conversion to boolean is done here.
	 */
	private int outIsFictive;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getIsFictive(){
		if( invoked )
			return outIsFictive;
		throw new IllegalStateException("Didn't invoke");
	}
	private int outTariffId;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getTariffId(){
		if( invoked )
			return outTariffId;
		throw new IllegalStateException("Didn't invoke");
	}
	private int outParentId;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getParentId(){
		if( invoked )
			return outParentId;
		throw new IllegalStateException("Didn't invoke");
	}
}
