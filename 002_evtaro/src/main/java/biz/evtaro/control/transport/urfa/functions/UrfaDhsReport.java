package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.Inet4Address;
import java.util.Date;

/**
 * Дополнительная информация IP сессий
 */
public class UrfaDhsReport {
    /*
	 * pointer to Manager
	 */
	private UrfaManager manager;
	/**
	 * Set true once call starts and never reset, so each instance serves one call. After that
	 * every setter throws, and getAccounts works only after that.
	 */
	private boolean invoked = false;
	/*
	 * Call Parameteres
	 */
	private int inUserId;
	private int inAccountId;
	private int inAccountingPeriodId;
	private Date inStartDate;
	private Date inEndDate;
	/*
	 * Return values
	 */
	private Account[] outAccounts;
	/**
	 * @param manager
	 */
	public UrfaDhsReport(UrfaManager manager) {
		this.manager = manager;
	}
	/**
	 * Function invocation. Fills values from setters
	 * @throws UrfaException
	 */
	public void call() throws UrfaException {
		// Set before anything is sent, so a call that throws still counts as invoked. The setters
		// stay locked, and getAccounts may then return null.
		invoked  = true;
		// The argument picks the remote function. The five puts below must keep the order and
		// types that function reads.
		UrfaInvocation url = manager.startInvocation(20501);
		try {
			// Argument order is part of the wire format. Swapping two puts of the same type still
			// sends, but mixes up their meaning.
			url.putInt(inUserId);
			url.putInt(inAccountId);
			url.putInt(inAccountingPeriodId);
			url.putDate(inStartDate);
			url.putDate(inEndDate);
			url.invoke();

			// The reply starts with a record count. Zero gives an empty array. A negative count
			// makes the allocation throw NegativeArraySizeException.
			int limit = url.getInt();
			outAccounts = new Account[limit];

			// Each record is read field by field in a fixed order, so one read too many or too few
			// shifts every later record. With limit 2, the second record starts right after the
			// first record's totalCost.
			for (int i =0; i <limit; i++) {
				outAccounts[i] = new Account();
				outAccounts[i].sessionId = url.getInt();
				outAccounts[i].accountId = url.getInt();
				outAccounts[i].slinkId = url.getInt();
				outAccounts[i].startDate = url.getDate();
				outAccounts[i].endDate = url.getDate();
				outAccounts[i].calledStationId = url.getString();
				outAccounts[i].callingStationId = url.getString();
				outAccounts[i].ipAddress = url.getIp4();
				outAccounts[i].nasPort = url.getIp4();
				outAccounts[i].nasSesionId = url.getString();
				outAccounts[i].portType = url.getInt();
				outAccounts[i].userName = url.getString();
				outAccounts[i].serviceType = url.getInt();
				outAccounts[i].framedProtocol = url.getInt();
				outAccounts[i].nasIp = url.getInt();
				outAccounts[i].nasId = url.getString();
				outAccounts[i].status = url.getInt();
				// The counters and sessionTime are read as longs and totalCost as a double. These
				// read types must match what the reply carries.
				outAccounts[i].inpPacketCount = url.getLong();
				outAccounts[i].inpBytesCount = url.getLong();
				outAccounts[i].outPacketCount = url.getLong();
				outAccounts[i].outBytesCount = url.getLong();
				outAccounts[i].sessionTime = url.getLong();
				outAccounts[i].totalCost = url.getDouble();
			}
		}
		finally {
			// Runs whether invoke or any read throws. A failure mid-record leaves that Account
			// partly filled and the later array entries null.
			url.close();
		}
	}
	/**
	 * 
	 * @param userId
	 */
	public void setUserId(int userId) {
		if (!invoked) {
			inUserId = userId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param accountId
	 */
	public void setAccountId(int accountId) {
		if (!invoked) {
			inAccountId = accountId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param accountingPeriodId
	 */
	public void setAccountingPeriodId(int accountingPeriodId) {
		if (!invoked) {
			inAccountingPeriodId = accountingPeriodId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	public void setStartDate(Date startDate) {
		if (!invoked) {
			inStartDate = startDate;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	
	public void setEndDate(Date endDate) {
		if (!invoked) {
			inEndDate = endDate;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Returns the array that call filled, not a copy, so changes made by the caller are seen by
	 * later callers. Throws until call has been entered.
	 */
	public Account[] getAccounts() {
		if (invoked) {
			return outAccounts;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * Account info structure. Represents session information
	 */
	public static class Account {
		/**
		 * Plain holder filled by call. The public setters let callers build or change records, and
		 * no value is checked.
		 */
		private int sessionId;
		private int accountId;
		private int slinkId;
		private Date startDate;
		private Date endDate;
		private String calledStationId;
		private String callingStationId;
		private Inet4Address ipAddress;
		private Inet4Address nasPort;
		private String nasSesionId;
		private int portType;
		private String userName;
		private int serviceType;
		private int framedProtocol;
		private int nasIp;
		private String nasId;
		private int status;
		private long inpPacketCount;
		private long inpBytesCount;
		private long outPacketCount;
		private long outBytesCount;
		private long sessionTime;
		private double totalCost;
		/**
		 * @return the sessionId
		 */
		public int getSessionId() {
			return sessionId;
		}
		/**
		 * @param sessionId the sessionId to set
		 */
		public void setSessionId(int sessionId) {
			this.sessionId = sessionId;
		}
		/**
		 * @return the accountId
		 */
		public int getAccountId() {
			return accountId;
		}
		/**
		 * @param accountId the accountId to set
		 */
		public void setAccountId(int accountId) {
			this.accountId = accountId;
		}
		/**
		 * @return the slinkId
		 */
		public int getSlinkId() {
			return slinkId;
		}
		/**
		 * @param slinkId the slinkId to set
		 */
		public void setSlinkId(int slinkId) {
			this.slinkId = slinkId;
		}
		/**
		 * @return the startDate
		 */
		public Date getStartDate() {
			return startDate;
		}
		/**
		 * @param startDate the startDate to set
		 */
		public void setStartDate(Date startDate) {
			this.startDate = startDate;
		}
		/**
		 * @return the endDate
		 */
		public Date getEndDate() {
			return endDate;
		}
		/**
		 * @param endDate the endDate to set
		 */
		public void setEndDate(Date endDate) {
			this.endDate = endDate;
		}
		/**
		 * @return the calledStationId
		 */
		public String getCalledStationId() {
			return calledStationId;
		}
		/**
		 * @param calledStationId the calledStationId to set
		 */
		public void setCalledStationId(String calledStationId) {
			this.calledStationId = calledStationId;
		}
		/**
		 * @return the callingStationId
		 */
		public String getCallingStationId() {
			return callingStationId;
		}
		/**
		 * @param callingStationId the callingStationId to set
		 */
		public void setCallingStationId(String callingStationId) {
			this.callingStationId = callingStationId;
		}
		/**
		 * @return the ipAddress
		 */
		public Inet4Address getIpAddress() {
			return ipAddress;
		}
		/**
		 * @param ipAddress the ipAddress to set
		 */
		public void setIpAddress(Inet4Address ipAddress) {
			this.ipAddress = ipAddress;
		}
		/**
		 * @return the nasPort
		 */
		public Inet4Address getNasPort() {
			return nasPort;
		}
		/**
		 * @param nasPort the nasPort to set
		 */
		public void setNasPort(Inet4Address nasPort) {
			this.nasPort = nasPort;
		}
		/**
		 * @return the nasSesionId
		 */
		public String getNasSesionId() {
			return nasSesionId;
		}
		/**
		 * @param nasSesionId the nasSesionId to set
		 */
		public void setNasSesionId(String nasSesionId) {
			this.nasSesionId = nasSesionId;
		}
		/**
		 * @return the portType
		 */
		public int getPortType() {
			return portType;
		}
		/**
		 * @param portType the portType to set
		 */
		public void setPortType(int portType) {
			this.portType = portType;
		}
		/**
		 * @return the userName
		 */
		public String getUserName() {
			return userName;
		}
		/**
		 * @param userName the userName to set
		 */
		public void setUserName(String userName) {
			this.userName = userName;
		}
		/**
		 * @return the serviceType
		 */
		public int getServiceType() {
			return serviceType;
		}
		/**
		 * @param serviceType the serviceType to set
		 */
		public void setServiceType(int serviceType) {
			this.serviceType = serviceType;
		}
		/**
		 * @return the framedProtocol
		 */
		public int getFramedProtocol() {
			return framedProtocol;
		}
		/**
		 * @param framedProtocol the framedProtocol to set
		 */
		public void setFramedProtocol(int framedProtocol) {
			this.framedProtocol = framedProtocol;
		}
		/**
		 * @return the nasIp
		 */
		public int getNasIp() {
			return nasIp;
		}
		/**
		 * @param nasIp the nasIp to set
		 */
		public void setNasIp(int nasIp) {
			this.nasIp = nasIp;
		}
		/**
		 * @return the nasId
		 */
		public String getNasId() {
			return nasId;
		}
		/**
		 * @param nasId the nasId to set
		 */
		public void setNasId(String nasId) {
			this.nasId = nasId;
		}
		/**
		 * @return the status
		 */
		public int getStatus() {
			return status;
		}
		/**
		 * @param status the status to set
		 */
		public void setStatus(int status) {
			this.status = status;
		}
		/**
		 * @return the inpPacketCount
		 */
		public long getInpPacketCount() {
			return inpPacketCount;
		}
		/**
		 * @param inpPacketCount the inpPacketCount to set
		 */
		public void setInpPacketCount(long inpPacketCount) {
			this.inpPacketCount = inpPacketCount;
		}
		/**
		 * @return the inpBytesCount
		 */
		public long getInpBytesCount() {
			return inpBytesCount;
		}
		/**
		 * @param inpBytesCount the inpBytesCount to set
		 */
		public void setInpBytesCount(long inpBytesCount) {
			this.inpBytesCount = inpBytesCount;
		}
		/**
		 * @return the outPacketCount
		 */
		public long getOutPacketCount() {
			return outPacketCount;
		}
		/**
		 * @param outPacketCount the outPacketCount to set
		 */
		public void setOutPacketCount(long outPacketCount) {
			this.outPacketCount = outPacketCount;
		}
		/**
		 * @return the outBytesCount
		 */
		public long getOutBytesCount() {
			return outBytesCount;
		}
		/**
		 * @param outBytesCount the outBytesCount to set
		 */
		public void setOutBytesCount(long outBytesCount) {
			this.outBytesCount = outBytesCount;
		}
		/**
		 * @return the sessionTime
		 */
		public long getSessionTime() {
			return sessionTime;
		}
		/**
		 * @param sessionTime the sessionTime to set
		 */
		public void setSessionTime(long sessionTime) {
			this.sessionTime = sessionTime;
		}
		/**
		 * @return the totalCost
		 */
		public double getTotalCost() {
			return totalCost;
		}
		/**
		 * @param totalCost the totalCost to set
		 */
		public void setTotalCost(double totalCost) {
			this.totalCost = totalCost;
		}
	}
}
