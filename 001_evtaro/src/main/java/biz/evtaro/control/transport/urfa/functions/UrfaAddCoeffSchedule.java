/*
 * Sends a coefficient schedule with its items and receives an id. call writes a header of id,
 * create date, change date and item count, then one record per item, invokes, and stores the first
 * int of the reply. The function id comes from getFunctionId, so a subclass reuses this whole
 * encoding under another id.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddCoeffSchedule {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inId;
	private int inCreateDate;
	private int inChangeDate;
	/**
	 * Item count sent in the header; it alone decides how many entries are read from each of the
	 * four parallel arrays below.
	 */
	private int inItemsSize;
	private int[] inScheduleId1;
	private int[] inStartDate1;
	private int[] inEndDate1;
	private double[] inCoeff1;
	private int outId;

	public UrfaAddCoeffSchedule(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * @return the function id called (the dealer's twin has its own)
	 */
	protected int getFunctionId() {
		return 18183;
	}

	/**
	 * invoked is set before the request, so a failed call still locks the setters and leaves getId
	 * returning the previous outId.
	 */
	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(getFunctionId());
		try {
			invocation.putInt(inId);
			invocation.putInt(inCreateDate);
			invocation.putInt(inChangeDate);
			invocation.putInt(inItemsSize);
			// Records are interleaved, not sent array by array. With inItemsSize 2, the payload
			// after the header is scheduleId[0], start[0], end[0], coeff[0], then the same for
			// index 1. Every array needs at least inItemsSize elements, or the loop throws
			// ArrayIndexOutOfBoundsException partway through the request.
			for (int i=0; i<inItemsSize; i++){
				invocation.putInt(inScheduleId1[i]);
				invocation.putInt(inStartDate1[i]);
				invocation.putInt(inEndDate1[i]);
				invocation.putDouble(inCoeff1[i]);
			}

			invocation.invoke();
			outId = invocation.getInt();
		} finally {
			invocation.close();
		}
	}

	public void setId(int inId) {
		if(!invoked) {
			this.inId = inId;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setCreateDate(int inCreateDate) {
		if(!invoked) {
			this.inCreateDate = inCreateDate;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setChangeDate(int inChangeDate) {
		if(!invoked) {
			this.inChangeDate = inChangeDate;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setItemsSize(int inItemsSize) {
		if(!invoked) {
			this.inItemsSize = inItemsSize;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setScheduleId1(int[] inScheduleId1) {
		if(!invoked) {
			this.inScheduleId1 = inScheduleId1;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setStartDate1(int[] inStartDate1) {
		if(!invoked) {
			this.inStartDate1 = inStartDate1;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setEndDate1(int[] inEndDate1) {
		if(!invoked) {
			this.inEndDate1 = inEndDate1;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setCoeff1(double[] inCoeff1) {
		if(!invoked) {
			this.inCoeff1 = inCoeff1;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public int getId(){
		if(invoked){
			return outId;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
