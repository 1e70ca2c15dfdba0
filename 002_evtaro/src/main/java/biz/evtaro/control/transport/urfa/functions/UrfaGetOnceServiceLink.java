package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * Sends one slink id and reads back one date. Set the id before call; afterwards setSlinkId throws
 * IllegalStateException.
 */
public class UrfaGetOnceServiceLink {
	private UrfaManager manager;
	public UrfaGetOnceServiceLink(UrfaManager manager){
		this.manager = manager;
	}
	
	/**
	 * call flag.
	 */
	private boolean invoked = false;
	
	/**
	 * Call this before {@link #getDeductionDate()} method.
	 * @throws UrfaException an urfa error.
	 */
	public void call()throws UrfaException{
    	invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x2704);
		try {
			// An id that was never set is sent as 0.
			invocation.putInt(inSlinkId);
			invocation.invoke();
			outDeductionDate = invocation.getDate();
		} finally {
			// Runs even when invoke or getDate throws, so the invocation is closed either way.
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
		if( !invoked ){
			inSlinkId = value;
		}
		else
			throw new IllegalStateException("Already invoked");
	}


	/* --------- OUT -------- */

	private Date outDeductionDate;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public Date getDeductionDate(){
		if( invoked )
			return outDeductionDate;
		throw new IllegalStateException("Didn't invoke");
	}
}
