/*
 * Fetches prepaid units for one service link: setSlinkID supplies the id, call() sends it and
 * decodes the reply, and getters expose the result. The reply starts with a bytes-in-megabyte int,
 * then a count and that many records of one int and two longs, each stored as a Prepaids entry.
 * The invoked flag allows setting only before call() and reading only after it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetPrepaidUnits {
	private UrfaManager manager;
	public UrfaGetPrepaidUnits(UrfaManager manager){
		this.manager = manager;
	}
	
	/**
	 * call flag.
	 */
	private boolean invoked = false;
	
	/**
	 * Call this before {@link #getBytesInMegabyte()} method.
	 * @throws UrfaException an urfa error.
	 */
	public void call()throws UrfaException{
    	invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x5500);
		try {
			invocation.putInt(inSlinkID);
			invocation.invoke();
			outBytesInMegabyte = invocation.getInt();
			// The count sizes the array and drives the loop: with 2, the loop reads int, long,
			// long twice and yields two entries; with 0 the array is empty; a negative count makes
			// the allocation throw NegativeArraySizeException.
			int count = invocation.getInt();
			outPrepaids = new Prepaids[count];
			for(int i=0;i<count;i++){
				outPrepaids[i] = new Prepaids();
				outPrepaids[i].tclass = invocation.getInt();
				outPrepaids[i].prepaid1 = invocation.getLong();
				outPrepaids[i].prepaid2 = invocation.getLong();
			}
		} finally {
			invocation.close();
		}
	}

	/* --------- IN -------- */

	private int inSlinkID;
	
	/**
	 * 
	 * <p/>
	 * @param value in.
	 * @throws IllegalStateException if already invoked.
	 */
	public void setSlinkID(int value){
		if( !invoked ){
			inSlinkID = value;
		}
		else
			throw new IllegalStateException("Already invoked");
	}


	/* --------- OUT -------- */

	private int outBytesInMegabyte;
	
	/**
	 * Bytes in megabyte.
	 * @return out.
	 */
	public int getBytesInMegabyte(){
		if( invoked )
			return outBytesInMegabyte;
		throw new IllegalStateException("Didn't invoke");
	}
	
	public static class Prepaids{
		private int tclass;
		public int getTclass() {
			return tclass;
		}
		public void setTclass(int tclass) {
			this.tclass = tclass;
		}
		private long prepaid1;
		public long getPrepaid1() {
			return prepaid1;
		}
		public void setPrepaid1(long prepaid1) {
			this.prepaid1 = prepaid1;
		}
		private long prepaid2;
		public long getPrepaid2() {
			return prepaid2;
		}
		public void setPrepaid2(long prepaid2) {
			this.prepaid2 = prepaid2;
		}
	}
	private Prepaids[]outPrepaids;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public Prepaids[]getPrepaids(){
		// The array itself is returned, so changes made by a caller show up in later calls.
		if( invoked )
			return outPrepaids;
		throw new IllegalStateException("Didn't invoke");
	}
}
