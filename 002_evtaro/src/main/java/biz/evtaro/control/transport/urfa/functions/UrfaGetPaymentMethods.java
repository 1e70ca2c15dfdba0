package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Reads the list of payment methods: a count, then an id and a name for each entry.
 */
public class UrfaGetPaymentMethods {
	
	private UrfaManager manager;
	
	public UrfaGetPaymentMethods(UrfaManager manager){
		this.manager = manager;
	}
	
	/**
	 * call flag.
	 */
	private boolean invoked = false;
	
	/**
	 * Call this before {@link #getMethods()} method.
	 * @throws UrfaException an urfa error.
	 */
	public void call()throws UrfaException{
    	invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x3100);
		try {
			invocation.invoke();
			int count = invocation.getInt();
			// A count of 0 gives an empty array, not null. A negative count makes Java throw
			// NegativeArraySizeException.
			outMethods = new Method[count];
			for(int i=0;i<count;i++){
				outMethods[i] = new Method();
				outMethods[i].id = invocation.getInt();
				outMethods[i].name = invocation.getString();
			}
		} finally {
			invocation.close();
		}
	}

	/* --------- OUT -------- */

	public static class Method {
		private int id;
		/**
		 * Get an id.
		 * @return a int.
		 */
		public int getId() {
			return id;
		}
		/**
		 * Set an id.
		 * @param id an int id.
		 */
		public void setId(int id) {
			this.id = id;
		}
		private String name;
		/**
		 * Get a name.
		 * @return a string.
		 */
		public String getName() {
			return name;
		}
		/**
		 * Set a name.
		 * @param name a string.
		 */
		public void setName(String name) {
			this.name = name;
		}
	}
	
	private Method[] outMethods;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public Method[] getMethods(){
		// Returns the stored array itself, so changes made by the caller show up in later calls to
		// this getter.
		if( invoked )
			return outMethods;
		throw new IllegalStateException("Didn't invoke");
	}
}
