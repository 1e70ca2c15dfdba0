/*
 * Adds a charge policy through function 86275. Setters collect flags, a name and a list of time
 * marks; call sends them and keeps the single int reply. The invoked flag locks the setters and
 * unlocks getResult.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaAddChargePolicy {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inFlags;
	private String inName;
	private int inTmCount;
	private int[] inTimemark1;
	
	private int outResult;
	public UrfaAddChargePolicy(UrfaManager manager) {
		this.manager = manager;
	}
	
	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(86275);
		try {
			invocation.putInt(inFlags);
			invocation.putString(inName);
			// The count is sent first and also bounds the loop, so inTimemark1 needs at least
			// inTmCount entries. With count 3 and a two-element array, the third read throws
			// ArrayIndexOutOfBoundsException; with count 0, the array is never read and may be
			// null.
			invocation.putInt(inTmCount);
			for (int i=0; i<inTmCount; i++){
				invocation.putInt(inTimemark1[i]);
			}
			invocation.invoke();
			outResult = invocation.getInt();
		} finally {
			invocation.close();
		}
	}
	public void setFlags(int inFlags) {
		if(!invoked) {
			this.inFlags = inFlags;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setName(String inName) {
		if(!invoked) {
			this.inName = inName;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setTmCount(int inTmCount) {
		if(!invoked) {
			this.inTmCount = inTmCount;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setTimemark1(int[] inTimemark1) {
		if(!invoked) {
			this.inTimemark1 = inTimemark1;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}
	
	public int getResult(){
		if(invoked){
			return outResult;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
