/*
 * Sends a user search by login, email and full name, and unpacks the reply into a found count plus
 * an array of User records. The reply starts with an error code. When that code is not zero,
 * call() reads a message and throws, so no results are parsed. Otherwise the reply holds the found
 * count, then a record count, then that many records of one id and three strings. The invoked flag
 * makes the setters usable only before call() and the getters only after it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/** 
 * Search users within all unique and constraint fields .
 */
public class UrfaSearchUsersConstrained
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaSearchUsersConstrained(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x1202);
        try
        {
            // The three strings are written in a fixed order of login, email and full name. Any of
            // them not set goes out as the empty string from its default.
            inv.putString(inLogin);
            inv.putString(inEmail);
            inv.putString(inFullname);
            
            
            inv.invoke();
            
            // A code of 0 means the rest of the reply holds results. Any other value, negative
            // ones included, takes the error branch.
            outError_code = inv.getInt();
            if (outError_code != 0) 
            {
                outError = inv.getString();
                // The thrown message is the server text followed by the code. For example, a text
                // of "denied" with code 3 gives "denied(error code:3)". The finally block still
                // closes the invocation.
                throw new biz.evtaro.control.transport.urfa.UrfaException(outError + "(error code:" + outError_code + ")");
            }
            
           
            // The found count is read separately from the array length below, and nothing here
            // checks that the two agree.
            outFound = inv.getInt();
            {
            	// The length comes from the reply. With 2, the loop reads two groups of one int
            	// and three strings, and with 0 it returns an empty array. A negative value makes
            	// the array allocation throw NegativeArraySizeException.
            	int len = inv.getInt();
            	outUsers = new User[len];
            	for (int i=0;i<len;i++)
            	{
            		outUsers[i] = new User();
            		// The fields are read in the order id, login, email and full name, which must
            		// match the reply layout record by record.
            		outUsers[i].id = inv.getInt();
            		outUsers[i].login = inv.getString();
            		outUsers[i].email = inv.getString();
            		outUsers[i].fullname = inv.getString();
            		}
            	}
        }
        finally {inv.close();}
        
    }

    
    
    private String inLogin = "";
    public void setLogin(String _login)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inLogin = _login;
    }
    
    private String inEmail = "";
    public void setEmail(String _email)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inEmail = _email;
    }
    
    private String inFullname = "";
    public void setFullname(String _fullname)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inFullname = _fullname;
    }
    
    
    
    /**
     * This starts at 0 and becomes non-zero only on the path where call() throws.
     */
    private int outError_code = 0;
    private String outError = null;
 
    private int outFound;
    
    private User[] outUsers;
   
    /**
     * outError is filled only on the error path just before the exception is thrown. So this
     * returns null after a successful call and the server message after a failed one.
     */
    public String getError()
    {
        if (!invoked) throw new IllegalStateException("Didn't invoke");
        
        return outError;
    }
    public int getFound()
    {
        if (!invoked) throw new IllegalStateException("Didn't invoke");
    
    	return outFound;
    }

    /**
     * This returns the internal array itself rather than a copy, so changes made by the caller are
     * visible to later callers. It is null if call() threw before reaching the parsing step.
     */
    public User[] getUsers()
    {
        if (!invoked) throw new IllegalStateException("Didn't invoke");
    
    	return outUsers;
    }

    
    /**
     * Holds one search result. The outer class fills its private fields directly during parsing,
     * and the setters are there for other code.
     */
    public static class User
    {
    	private int id;
    	
    	public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getLogin() {
			return login;
		}

		public void setLogin(String login) {
			this.login = login;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getFullname() {
			return fullname;
		}

		public void setFullname(String fullname) {
			this.fullname = fullname;
		}

		private String login;
    	private String email;
    	private String fullname;
    	
    	}
}
