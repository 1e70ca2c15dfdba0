/*
 * Sends one remote invocation carrying user, account and service values plus lists of IP group and
 * quota records, and reads back one string. The setters fill thirteen scalar fields and two
 * arrays. call() writes them in a fixed order, each array as a count followed by its records, then
 * invokes, reads one string into outErrorCode and closes the invocation. getErrorCode works only
 * after call(), and the setters work only before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaAddIpTrafficServiceToUser {

	private UrfaManager manager;
	private boolean invoked = false;
	private int inUserId;
	private int inAccountId;
	private int inServiceId;
	private int inServiceType;
	private String inServiceName;
	private int inTariffLinkId;
	private int inSlinkId;
	private int inBlockType;
	private int inAccountingPeriodId;
	private Date inStartDate;
	private Date inExpireDate;
	private int inUnabon;
	private int inUnprepay;
	/**
	 * Both arrays must be non-null when call() runs. Reading length on null throws
	 * NullPointerException before invoke, though the finally block still closes the invocation.
	 */
	private Group[] inIPGroups;
	private Quota[] inQuotas;
	/**
	 * Filled only by the read after invoke. If invoke or getString throws, it stays null while
	 * invoked is already true, so getErrorCode then returns null.
	 */
	private String outErrorCode;

	public UrfaAddIpTrafficServiceToUser(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(9553);
		try {
			invocation.putInt(inUserId);
			invocation.putInt(inAccountId);
			invocation.putInt(inServiceId);
			invocation.putInt(inServiceType);
			invocation.putString(inServiceName);
			invocation.putInt(inTariffLinkId);
			invocation.putInt(inSlinkId);
			invocation.putInt(inBlockType);
			invocation.putInt(inAccountingPeriodId);
			invocation.putDate(inStartDate);
			invocation.putDate(inExpireDate);
			invocation.putInt(inUnabon);
			invocation.putInt(inUnprepay);
			// Each Group record goes out as nine values: two ints, four strings and three ints.
			// With one group and two quotas, the stream after the scalars is 1, the nine group
			// values, 2, then an int and a long for each quota.
			invocation.putInt(inIPGroups.length);
			for (int i = 0; i < inIPGroups.length; i++) {
				// These lines set the record layout. Reordering them shifts each value into
				// another value's slot without any compile error.
				invocation.putInt(inIPGroups[i].ip);
				invocation.putInt(inIPGroups[i].mask);
				invocation.putString(inIPGroups[i].mac);
				invocation.putString(inIPGroups[i].login);
				invocation.putString(inIPGroups[i].allowedCID);
				invocation.putString(inIPGroups[i].password);
				invocation.putInt(inIPGroups[i].isVPN);
				invocation.putInt(inIPGroups[i].isFV);
				invocation.putInt(inIPGroups[i].routerID);
			}
			invocation.putInt(inQuotas.length);
			for (int i = 0; i < inQuotas.length; i++) {
				// Each quota goes out as tc_id written as an int, then quita written as a long.
				invocation.putInt(inQuotas[i].tc_id);
				invocation.putLong(inQuotas[i].quita);
			}
			invocation.invoke();
			// Must stay inside the try, between invoke and the close in finally, because it reads
			// from the same invocation.
			outErrorCode = invocation.getString();
		} finally {
			invocation.close();
		}
	}

	public void setUserId(int inUserId) {
		if (!invoked) {
			this.inUserId = inUserId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setAccountId(int inAccountId) {
		if (!invoked) {
			this.inAccountId = inAccountId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setServiceId(int inServiceId) {
		if (!invoked) {
			this.inServiceId = inServiceId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setServiceType(int inServiceType) {
		if (!invoked) {
			this.inServiceType = inServiceType;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setServiceName(String inServiceName) {
		if (!invoked) {
			this.inServiceName = inServiceName;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setTariffLinkId(int inTariffLinkId) {
		if (!invoked) {
			this.inTariffLinkId = inTariffLinkId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setSlinkId(int inSlinkId) {
		if (!invoked) {
			this.inSlinkId = inSlinkId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setBlockType(int inBlockType) {
		if (!invoked) {
			this.inBlockType = inBlockType;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setAccountingPeriodId(int inAccountingPeriodId) {
		if (!invoked) {
			this.inAccountingPeriodId = inAccountingPeriodId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setStartDate(Date inStartDate) {
		if (!invoked) {
			this.inStartDate = inStartDate;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setExpireDate(Date inExpireDate) {
		if (!invoked) {
			this.inExpireDate = inExpireDate;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setUnabon(int inUnabon) {
		if (!invoked) {
			this.inUnabon = inUnabon;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setUnprepay(int inUnprepay) {
		if (!invoked) {
			this.inUnprepay = inUnprepay;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Keeps the caller's array reference, so the records present when call() runs are the ones
	 * sent.
	 */
	public void setIPGroups(Group[] inIPGroups) {
		if (!invoked) {
			this.inIPGroups = inIPGroups;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setQuotas(Quota[] inQuotas) {
		if (!invoked) {
			this.inQuotas = inQuotas;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Guarded the opposite way from the setters. It throws before call() and works after it,
	 * including after a call() that threw.
	 */
	public String getErrorCode() {
		if (invoked) {
			return outErrorCode;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	/**
	 * Record for the IP groups list. It is a different class from UrfaAddIpTrafficService.Group,
	 * so code that uses both must qualify the names. String fields that were never set stay null,
	 * and int fields go out as 0.
	 */
	public static class Group {
		private int ip;
		private int mask;
		private String mac;
		private String login;
		private String allowedCID;
		private String password;
		private int isVPN;
		private int isFV;
		private int routerID;

		public int getIp() {
			return ip;
		}

		public void setIp(int ip) {
			this.ip = ip;
		}

		public int getMask() {
			return mask;
		}

		public void setMask(int mask) {
			this.mask = mask;
		}

		public String getMac() {
			return mac;
		}

		public void setMac(String mac) {
			this.mac = mac;
		}

		public String getLogin() {
			return login;
		}

		public void setLogin(String login) {
			this.login = login;
		}

		public String getAllowedCID() {
			return allowedCID;
		}

		public void setAllowedCID(String allowedCID) {
			this.allowedCID = allowedCID;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public int getIsVPN() {
			return isVPN;
		}

		public void setIsVPN(int isVPN) {
			this.isVPN = isVPN;
		}

		public int getIsFV() {
			return isFV;
		}

		public void setIsFV(int isFV) {
			this.isFV = isFV;
		}

		public int getRouterID() {
			return routerID;
		}

		public void setRouterID(int routerID) {
			this.routerID = routerID;
		}

	}

	/**
	 * Record for the quotas list: an int written with putInt and a long written with putLong.
	 */
	public static class Quota {
		private int tc_id;
		private long quita;

		public int getTc_id() {
			return tc_id;
		}

		public void setTc_id(int tc_id) {
			this.tc_id = tc_id;
		}

		public long getQuita() {
			return quita;
		}

		public void setQuita(long quita) {
			this.quita = quita;
		}

	}

}
