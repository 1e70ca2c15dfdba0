/*
 * Fetches a list of users from a remote service through a UrfaManager, each with a login, account,
 * balance, status and groups of address entries. Callers set inFrom, inTo and inCard_user, run
 * call once and read getUsers; the invoked flag makes the setters throw after call and getUsers
 * throw before it. call writes the three inputs and then decodes a nested reply. It holds a user
 * count, six scalar fields per user, and a group count. Each group has an entry count and its
 * entries, and internetStatus follows the groups.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetUsersList {
	private UrfaManager manager;
	private boolean invoked = false;
    
	public UrfaGetUsersList(UrfaManager manager){
		this.manager = manager;
	}
	
	private int inFrom;
	private int inTo;
	private int inCard_user;
	private User[] outUsers;


	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(8193);
		
		try {
			// The three inputs go out in this fixed order; any setter left unused sends Java's
			// default of 0.
			invocation.putInt(inFrom);
			invocation.putInt(inTo);
			invocation.putInt(inCard_user);
			
			invocation.invoke();
			
			    int __outUsersLength = invocation.getInt();
    outUsers = new User[__outUsersLength];
    for (int i0 = 0; i0 < __outUsersLength; i0++) {
    	outUsers[i0] = new User();
    	outUsers[i0].id = invocation.getInt();
    	outUsers[i0].login = invocation.getString();
    	outUsers[i0].basicAccount = invocation.getInt();
    	outUsers[i0].fullName = invocation.getString();
    	outUsers[i0].isBlocked = invocation.getInt();
    	// balance is the only field read as a double; the rest are ints and strings.
    	outUsers[i0].balance = invocation.getDouble();
    	
    	// ips is jagged, since each group gets its own length from the reply. Example: a group
    	// count of 2 followed by counts 1 and 0 gives ips[0] with one Ipgroup2 and ips[1] as an
    	// empty array.
    	int __outUsersIpsLength = invocation.getInt();
    	outUsers[i0].ips = new User.Ipgroup2[__outUsersIpsLength][];
    	for (int i1 = 0; i1 < __outUsersIpsLength; i1++) {

			int __outUsersIpsLength_i2 = invocation.getInt();
			outUsers[i0].ips[i1] = new User.Ipgroup2[__outUsersIpsLength_i2];
			for (int i2 = 0; i2 < __outUsersIpsLength_i2; i2++) {
				outUsers[i0].ips[i1][i2] = new User.Ipgroup2();
				// Each entry is three ints, read as ip, mask and ip_type.
				outUsers[i0].ips[i1][i2].ip = invocation.getInt();
				outUsers[i0].ips[i1][i2].mask = invocation.getInt();
				outUsers[i0].ips[i1][i2].ip_type = invocation.getInt();
			}

		}
    	
		// Read only after all of this user's groups, so in the reply it sits between the last
		// entry and the next user's id.
		outUsers[i0].internetStatus = invocation.getInt();
    }

					
		} finally {
			invocation.close();
		}

	}

	
	public void setFrom(int s) {
		if (!invoked) {
			inFrom = s;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
		
	public void setTo(int s) {
		if (!invoked) {
			inTo = s;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
		
	public void setCard_user(int s) {
		if (!invoked) {
			inCard_user = s;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
		
	public User[] getUsers() {
		if (invoked) {
			return outUsers;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * Holds one user as read by call; the nested Ipgroup2 describes one address entry within a
	 * group.
	 */
	public static class User{
		
		private int id;
		private String login;
		private int basicAccount;
		private String fullName;
		private int isBlocked;
		private double balance;
				public static class Ipgroup2{
		
		private int ip;
		private int mask;
		private int ip_type;		

		
		
				
		/* GETTERS & SETTERS */
		
		public int getIp() {
			return ip;
		}
		
		public void setIp(int s) {
			 ip = s;
		}
		public int getMask() {
			return mask;
		}
		
		public void setMask(int s) {
			 mask = s;
		}
		public int getIp_type() {
			return ip_type;
		}
		
		public void setIp_type(int s) {
			 ip_type = s;
		}
		
		}
				private Ipgroup2[][] ips;
		private int internetStatus;		

		
		
				
		/* GETTERS & SETTERS */
		
		public int getId() {
			return id;
		}
		
		public void setId(int s) {
			 id = s;
		}
		public String getLogin() {
			return login;
		}
		
		public void setLogin(String s) {
			 login = s;
		}
		public int getBasicAccount() {
			return basicAccount;
		}
		
		public void setBasicAccount(int s) {
			 basicAccount = s;
		}
		public String getFullName() {
			return fullName;
		}
		
		public void setFullName(String s) {
			 fullName = s;
		}
		public int getIsBlocked() {
			return isBlocked;
		}
		
		public void setIsBlocked(int s) {
			 isBlocked = s;
		}
		public double getBalance() {
			return balance;
		}
		
		public void setBalance(double s) {
			 balance = s;
		}
		public Ipgroup2[][] getIps() {
			return ips;
		}
		
		public void setIps(Ipgroup2[][] s) {
			 ips = s;
		}
		public int getInternetStatus() {
			return internetStatus;
		}
		
		public void setInternetStatus(int s) {
			 internetStatus = s;
		}
		
	}
	
}
