/*
 * Asks the server for its version string: call() invokes with no input, reads one string and
 * closes the invocation, after which getVersion returns it; calling getVersion first throws
 * IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetServerVersion {
	private UrfaManager manager;
	public UrfaGetServerVersion(UrfaManager manager){
		this.manager = manager;
	}
	
	/**
	 * call flag.
	 */
	private boolean invoked = false;
	
	/**
	 * Call this before {@link #getVersion()} method.
	 * @throws UrfaException an urfa error.
	 */
	public void call()throws UrfaException{
    	// Raised before the invocation, so a failed call leaves getVersion returning null instead
    	// of throwing.
    	invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x45);
		try {
			invocation.invoke();
			outVersion = invocation.getString();
		} finally {
			invocation.close();
		}
	}

	private String outVersion;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public String getVersion(){
		if( invoked )
			return outVersion;
		throw new IllegalStateException("Didn't invoke");
	}
}
