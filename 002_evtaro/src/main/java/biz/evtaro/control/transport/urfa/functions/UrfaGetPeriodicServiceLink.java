/*
 * Reads one service link's details from the server: the caller supplies the link id with
 * setSlinkId, calls call(), then reads nine results through getters. call() sends the id, invokes,
 * pulls the values back in reply order and always closes the invocation. The invoked flag gates
 * both sides, so inputs are accepted only before call() and outputs only after it, with
 * IllegalStateException otherwise.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetPeriodicServiceLink {
	private UrfaManager manager;
	public UrfaGetPeriodicServiceLink(UrfaManager manager){
		this.manager = manager;
	}
	
	/**
	 * call flag.
	 */
	private boolean invoked = false;
	
	/**
	 * Call this before {@link #getTariffLinkId()} method.
	 * @throws UrfaException an urfa error.
	 */
	public void call()throws UrfaException{
    	// Set ahead of startInvocation, so a failing call still blocks later setSlinkId calls and
    	// lets getters return zero or null defaults.
    	invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x2701);
		try {
			invocation.putInt(inSlinkId);
			invocation.invoke();
			// Both tariff link ids are read as consecutive ints; their order here decides which
			// getter returns which value, so keep it aligned with the reply.
			outTariffLinkId = invocation.getInt();
			outTariffLinkId1 = invocation.getInt();
			outAccountingPeriodId = invocation.getInt();
			outStartDate = invocation.getDate();
			outExpireDate = invocation.getDate();
			outUnabon = invocation.getInt();
			outUnprepay = invocation.getInt();
			outTariffId = invocation.getInt();
			outParentId = invocation.getInt();
		} finally {
			// Executed after both normal completion and exceptions from invoke or the reads.
			invocation.close();
		}
	}

	/* --------- IN -------- */

	private int inSlinkId;
	
	/**
	 * 
	 * <p/>
	 * @param value in.
	 * @throws IllegalStateException if already invoked.
	 */
	public void setSlinkId(int value){
		// Nothing stops call() from being run twice; a second run resends the same inSlinkId and
		// overwrites all outputs.
		if( !invoked ){
			inSlinkId = value;
		}
		else
			throw new IllegalStateException("Already invoked");
	}


	/* --------- OUT -------- */

	private int outTariffLinkId;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getTariffLinkId(){
		if( invoked )
			return outTariffLinkId;
		throw new IllegalStateException("Didn't invoke");
	}
	private int outTariffLinkId1;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getTariffLinkId1(){
		if( invoked )
			return outTariffLinkId1;
		throw new IllegalStateException("Didn't invoke");
	}
	private int outAccountingPeriodId;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getAccountingPeriodId(){
		if( invoked )
			return outAccountingPeriodId;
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
	private int outUnabon;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getUnabon(){
		if( invoked )
			return outUnabon;
		throw new IllegalStateException("Didn't invoke");
	}
	private int outUnprepay;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getUnprepay(){
		if( invoked )
			return outUnprepay;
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
