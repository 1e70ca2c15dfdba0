/*
 * Asks a remote service, through a UrfaManager, for a single user count, sending inIsCardUser as
 * the only argument. Set the flag with setIsCardUser, run call once, then read getUserCount.
 * Calling the setter after call, or the getter before it, throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetUserCount {
	private UrfaManager manager;
	private boolean invoked = false;
    
	public UrfaGetUserCount(UrfaManager manager){
		this.manager = manager;
	}
	
	private int inIsCardUser;
	private int outUserCount;


	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(8209);
		
		try {
			invocation.putInt(inIsCardUser);
			
			invocation.invoke();
			
			    // The whole reply is one int.
			    outUserCount = invocation.getInt();

					
		} finally {
			invocation.close();
		}

	}

	
	public void setIsCardUser(int s) {
		if (!invoked) {
			inIsCardUser = s;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
		
	public int getUserCount() {
		if (invoked) {
			return outUserCount;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
}
