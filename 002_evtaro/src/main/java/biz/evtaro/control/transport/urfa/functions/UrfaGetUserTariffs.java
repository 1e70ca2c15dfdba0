/*
 * Fetches tariff entries for one user and account pair from a remote service through a
 * UrfaManager. Both ids are set through their setters, then call runs once and getTariffs returns
 * the result; the invoked flag rejects the setters after call and the getter before it. call
 * writes the user id and then the account id, reads a count and one Tariff per entry, and closes
 * the invocation however it exits.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetUserTariffs {
	private UrfaManager manager;
	private boolean invoked = false;
    
	public UrfaGetUserTariffs(UrfaManager manager){
		this.manager = manager;
	}
	
	private int inUserID;
	private int inAccountID;
	private Tariff[] outTariffs;


	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(12311);
		
		try {
			// The two ids are written in this order, user before account; swapping these lines
			// would send each id in the other's slot.
			invocation.putInt(inUserID);
			invocation.putInt(inAccountID);
			
			invocation.invoke();
			
			    // Each Tariff takes four ints in the order current, next, accountingPeriod,
			    // tplink_id, so a count of 2 means eight reads after the count.
			    int __outTariffsLength = invocation.getInt();
    outTariffs = new Tariff[__outTariffsLength];
    for (int i0 = 0; i0 < __outTariffsLength; i0++) {
    	outTariffs[i0] = new Tariff();
    	outTariffs[i0].current = invocation.getInt();
    	outTariffs[i0].next = invocation.getInt();
    	outTariffs[i0].accountingPeriod = invocation.getInt();
    	outTariffs[i0].tplink_id = invocation.getInt();
    }

					
		} finally {
			invocation.close();
		}

	}

	
	public void setUserID(int s) {
		if (!invoked) {
			inUserID = s;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
		
	public void setAccountID(int s) {
		if (!invoked) {
			inAccountID = s;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
		
	public Tariff[] getTariffs() {
		if (invoked) {
			return outTariffs;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public static class Tariff{
		
		private int current;
		private int next;
		private int accountingPeriod;
		private int tplink_id;		

		
		
				
		/* GETTERS & SETTERS */
		
		public int getCurrent() {
			return current;
		}
		
		public void setCurrent(int s) {
			 current = s;
		}
		public int getNext() {
			return next;
		}
		
		public void setNext(int s) {
			 next = s;
		}
		public int getAccountingPeriod() {
			return accountingPeriod;
		}
		
		public void setAccountingPeriod(int s) {
			 accountingPeriod = s;
		}
		public int getTplink_id() {
			return tplink_id;
		}
		
		public void setTplink_id(int s) {
			 tplink_id = s;
		}
		
	}
	
}
