/*
 * Fetches a list of id, name and value entries from a remote service through a UrfaManager. The
 * request carries no arguments, so a caller only runs call once and then reads getList, which
 * throws until call has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetVariables {
	private UrfaManager manager;
	private boolean invoked = false;
    
	public UrfaGetVariables(UrfaManager manager){
		this.manager = manager;
	}
	
	
	private Variable[] outList;


	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(17408);
		
		try {
			
			invocation.invoke();
			
			    // A count comes first, then an int and two strings per entry. A count of 0 leaves
			    // an empty array, and a read that fails partway leaves the remaining slots null.
			    int __outListLength = invocation.getInt();
    outList = new Variable[__outListLength];
    for (int i0 = 0; i0 < __outListLength; i0++) {
    	outList[i0] = new Variable();
    	outList[i0].id = invocation.getInt();
    	outList[i0].name = invocation.getString();
    	outList[i0].value = invocation.getString();
    }

					
		} finally {
			invocation.close();
		}

	}

		
	public Variable[] getList() {
		if (invoked) {
			return outList;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public static class Variable{
		
		private int id;
		private String name;
		private String value;		

		
		
				
		/* GETTERS & SETTERS */
		
		public int getId() {
			return id;
		}
		
		public void setId(int s) {
			 id = s;
		}
		public String getName() {
			return name;
		}
		
		public void setName(String s) {
			 name = s;
		}
		public String getValue() {
			return value;
		}
		
		public void setValue(String s) {
			 value = s;
		}
		
	}
	
}
