package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Wraps one request with code 0x500C. It reads a single NAS record with no count prefix. Call
 * once, then use the getters; each getter throws IllegalStateException before call.
 */
public class UrfaGetNasList {
	private UrfaManager manager;
	public UrfaGetNasList(UrfaManager manager){
		this.manager = manager;
	}
	
	/**
	 * call flag.
	 */
	private boolean invoked = false;
	
	/**
	 * Call this before {@link #getNasId()} method.
	 * @throws UrfaException an urfa error.
	 */
	public void call()throws UrfaException{
    	// The flag is set before the request goes out, so if the request fails the getters return
    	// 0 or null instead of throwing.
    	invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x500C);
		try {
			invocation.invoke();
			// These reads must keep the reply's order, because moving one shifts every later
			// field.
			outNasId = invocation.getInt();
			outNasName = invocation.getString();
			outNasType = invocation.getInt();
			outAuthSecret = invocation.getString();
			outAcctSecret = invocation.getString();			
		} finally {
			invocation.close();
		}
	}

	/* --------- OUT -------- */

	private int outNasId;
	
	/**
	 * NAS ID.
	 * <p/>
	 * @return out.
	 */
	public int getNasId(){
		if( invoked )
			return outNasId;
		throw new IllegalStateException("Didn't invoke");
	}
	private String outNasName;
	
	/**
	 * NAS name.
	 * <p/>
	 * @return out.
	 */
	public String getNasName(){
		if( invoked )
			return outNasName;
		throw new IllegalStateException("Didn't invoke");
	}
	private int outNasType;
	
	/**
	 * NAS type.
	 * <p/>
	 * @return out.
	 */
	public int getNasType(){
		if( invoked )
			return outNasType;
		throw new IllegalStateException("Didn't invoke");
	}
	private String outAuthSecret;
	
	/**
	 * Authentication secret.
	 * <p/>
	 * @return out.
	 */
	public String getAuthSecret(){
		if( invoked )
			return outAuthSecret;
		throw new IllegalStateException("Didn't invoke");
	}
	private String outAcctSecret;
	
	/**
	 * Accounting secret.
	 * <p/>
	 * @return out.
	 */
	public String getAcctSecret(){
		if( invoked )
			return outAcctSecret;
		throw new IllegalStateException("Didn't invoke");
	}
}
