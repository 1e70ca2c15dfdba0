/*
 * Fetches the list of accounts for one id from a remote service through a UrfaManager, returning
 * account numbers and names as two parallel arrays. The caller sets the id, runs call once, then
 * reads getAccounts and getAccountNames. The invoked flag makes setId throw after call and the
 * getters throw before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetUserAccounts {
	private UrfaManager manager;
	private boolean invoked = false;
    
	public UrfaGetUserAccounts(UrfaManager manager){
		this.manager = manager;
	}
	
	private int inId;
	private int[] outAccounts;
	private String[] outAccountNames;


	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(8243);
		
		try {
			invocation.putInt(inId);
			
			invocation.invoke();
			
			    // The count comes first, then one int and one string per entry, so index i of both
			    // arrays describes the same account; a count of 0 gives two empty arrays.
			    int __outAccounts_length = invocation.getInt();
    outAccounts = new int[__outAccounts_length];
    outAccountNames = new String[__outAccounts_length];
    for (int i0 = 0; i0 < __outAccounts_length; i0++) {
    	outAccounts[i0] = invocation.getInt();
    	outAccountNames[i0] = invocation.getString();
    }

					
		} finally {
			invocation.close();
		}

	}

	
	public void setId(int s) {
		if (!invoked) {
			inId = s;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
		
	public int[] getAccounts() {
		if (invoked) {
			return outAccounts;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public String[] getAccountNames() {
		if (invoked) {
			return outAccountNames;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
}
