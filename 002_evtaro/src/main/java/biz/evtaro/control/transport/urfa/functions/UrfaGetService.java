/*
 * Loads one service's description from the server: setServiceId supplies the id, call() sends it,
 * invokes, reads seven values in reply order and closes the invocation, and getters hand the
 * values back. The invoked flag keeps the order of calls: setServiceId throws after call() and
 * every getter throws before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetService {
	private UrfaManager manager;
	public UrfaGetService(UrfaManager manager){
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
    	// Because the flag flips before startInvocation, an exception from the call still moves
    	// the object to its read-only state, where getters return whatever fields were filled
    	// before the failure.
    	invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x210A);
		try {
			invocation.putInt(inServiceId);
			invocation.invoke();
			outServiceName = invocation.getString();
			outComment = invocation.getString();
			outDefaultLink = invocation.getInt();
			// The cost is read as a double, between the default link and the fictive value; each
			// read consumes its own field, so the sequence must stay in step with the reply.
			outCost = invocation.getDouble();
			outFictive = invocation.getInt();
			outTariffId = invocation.getInt();
			outParentId = invocation.getInt();
		} finally {
			// Closes the invocation whether the reads succeed or throw.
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
	private int outFictive;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public int getFictive(){
		if( invoked )
			return outFictive;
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
