/*
 * Fetches the contact entries attached to one user id from a remote service through a UrfaManager
 * and exposes them as an array of Contact objects. The caller sets the user id, runs call once,
 * then reads getContacts; setUserId throws once call has started, and getContacts throws before
 * it. call writes the id, reads a count, builds one Contact per entry and closes the invocation on
 * every exit path.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetUserContacts {
	private UrfaManager manager;
	private boolean invoked = false;
    
	public UrfaGetUserContacts(UrfaManager manager){
		this.manager = manager;
	}
	
	private int inUserId;
	private Contact[] outContacts;


	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(8225);
		
		try {
			invocation.putInt(inUserId);
			
			invocation.invoke();
			
			    // Each entry is nine values read in a fixed order, an int, seven strings and
			    // another int, so this sequence must match the reply's layout. With a count of 3
			    // the loop makes 27 reads after the count.
			    int __outContactsLength = invocation.getInt();
    outContacts = new Contact[__outContactsLength];
    for (int i0 = 0; i0 < __outContactsLength; i0++) {
    	outContacts[i0] = new Contact();
    	// The outer class writes Contact's private fields directly, which Java allows for a nested
    	// class, so the public setters are not used here.
    	outContacts[i0].userId = invocation.getInt();
    	outContacts[i0].fullName = invocation.getString();
    	outContacts[i0].description = invocation.getString();
    	outContacts[i0].contact = invocation.getString();
    	outContacts[i0].email = invocation.getString();
    	outContacts[i0].sendEmailNotice = invocation.getString();
    	outContacts[i0].shortName = invocation.getString();
    	outContacts[i0].birthday = invocation.getString();
    	outContacts[i0].positionId = invocation.getInt();
    }

					
		} finally {
			invocation.close();
		}

	}

	
	public void setUserId(int s) {
		if (!invoked) {
			inUserId = s;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
		
	public Contact[] getContacts() {
		if (invoked) {
			return outContacts;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * Holder for one entry; sendEmailNotice and birthday are kept as the strings the reply
	 * carries, with no parsing.
	 */
	public static class Contact{
		
		private int userId;
		private String fullName;
		private String description;
		private String contact;
		private String email;
		private String sendEmailNotice;
		private String shortName;
		private String birthday;
		private int positionId;		

		
		
				
		/* GETTERS & SETTERS */
		
		public int getUserId() {
			return userId;
		}
		
		public void setUserId(int s) {
			 userId = s;
		}
		public String getFullName() {
			return fullName;
		}
		
		public void setFullName(String s) {
			 fullName = s;
		}
		public String getDescription() {
			return description;
		}
		
		public void setDescription(String s) {
			 description = s;
		}
		public String getContact() {
			return contact;
		}
		
		public void setContact(String s) {
			 contact = s;
		}
		public String getEmail() {
			return email;
		}
		
		public void setEmail(String s) {
			 email = s;
		}
		public String getSendEmailNotice() {
			return sendEmailNotice;
		}
		
		public void setSendEmailNotice(String s) {
			 sendEmailNotice = s;
		}
		public String getShortName() {
			return shortName;
		}
		
		public void setShortName(String s) {
			 shortName = s;
		}
		public String getBirthday() {
			return birthday;
		}
		
		public void setBirthday(String s) {
			 birthday = s;
		}
		public int getPositionId() {
			return positionId;
		}
		
		public void setPositionId(int s) {
			 positionId = s;
		}
		
	}
	
}
