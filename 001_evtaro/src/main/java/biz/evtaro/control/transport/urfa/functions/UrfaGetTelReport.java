/*
 * Fetches telephony session records from the server and pushes each one into a report as a row of
 * named columns, showing zone and direction ids as readable labels. call() first loads the
 * telephony zone and direction lists into id-to-label maps. It then sends invocation 0x5037 with
 * five int filters and reads a group count. For each group it reads a record count, and for each
 * record it decodes the fields in the exact order the server writes them. Each row goes to the
 * inherited addToReport, and a false result stops reading. Setters are allowed only before call(),
 * and getters only after it has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports.TelOrDHSSessionFlags;
import biz.evtaro.utmutils.control.resolvers.Resolve;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Uses the inherited manager, row, exit and addToReport members of UrfaPushToReport to deliver
 * rows as they are read, rather than collecting them first.
 */
public class UrfaGetTelReport extends UrfaPushToReport {

	/**
	 * Set at the start of the server request in call(), so a call that throws still locks the
	 * setters and unlocks the getters.
	 */
	private boolean invoked = false;
	private int inUserId;
	private int inAccountId;
	private int inApid;
	private int inTimeStart;
	private int inTimeEnd;
	private int outDhsLogSize;
	private int outCount;
	private int[] outCountArray1;
	private int[][] outId2;
	private int[][] outAccountId2;
	private int[][] outSlinkId2;
	private int[][] outRecvDate2;
	private int[][] outSessStartDate2;
	private int[][] outAcctSessTimePlusRecvDate2;
	private String[][] outCalledStationId2;
	private String[][] outCallingStationId2;
	private int[][] outNasPort2;
	private String[][] outAcctSessionId2;
	private int[][] outNasPortType2;
	private String[][] outUname2;
	private int[][] outServiceType2;
	private int[][] outFramedProtocol2;
	private int[][] outNasIp2;
	private String[][] outNasId2;
	private int[][] outAcctStatusType2;
	private long[][] outAcctInpPack2;
	private long[][] outAcctInpOct2;
	private long[][] outAcctOutPack2;
	private long[][] outAcctOutOct2;
	private int[][] outZoneId2;
	private int[][] outDid2;
	private long[][] outAcctSessTime2;
	private String[][] outDcause2;
	private long[][] outDuration2;
	private double[][] outBaseCost2;
	private double[][] outSumCost2;

	/**
	 * Assigns the inherited manager field directly instead of calling a parent constructor, so no
	 * report tab is given to the parent.
	 */
	public UrfaGetTelReport(UrfaManager manager) {
		this.manager = manager;
	}

	public UrfaGetTelReport(UrfaManager manager, ReportTab tab) {
		super(manager, tab);
	}

	public void call() throws UrfaException {
		// Labels are keyed by id, and id 0 is preset to "---" for records without a zone or
		// direction. A server entry with id 0 would overwrite that preset, and an id missing from
		// both sources yields null in the row.
		Map<Integer, String> telZones = new HashMap<Integer, String>();
		Map<Integer, String> telDirections = new HashMap<Integer, String>();
		telZones.put(0, "---");
		telDirections.put(0, "---");
		// The lookup lists go through the UrfaManagerImpl singleton, not the manager passed to
		// this object, so they may use a different connection from the report request.
		UrfaTelZonesList getTelZonesList = new UrfaTelZonesList(UrfaManagerImpl.getInstance());
		getTelZonesList.call();
		// Each label is the name followed by the id in parentheses; zone 5 named "Local" becomes
		// "Local (5)".
		for (int i = 0; i < getTelZonesList.getZoneCount(); i++) {
			telZones.put(getTelZonesList.getZoneIdArray1()[i],
					getTelZonesList.getNameArray1()[i] + " (" + getTelZonesList.getZoneIdArray1()[i] + ")");
		}
		UrfaTelDirectionsList getTelDirsList = new UrfaTelDirectionsList(UrfaManagerImpl.getInstance());
		getTelDirsList.call();
		for (int i = 0; i < getTelDirsList.getDirCount(); i++) {
			telDirections.put(getTelDirsList.getDirIdArray1()[i],
					getTelDirsList.getDirNameArray1()[i] + " (" + getTelDirsList.getDirIdArray1()[i] + ")");
		}
		invoked = true;
		// The five inputs below must be written in this order, because the server reads them by
		// position.
		UrfaInvocation inv = manager.startInvocation(0x5037);
		try {
			inv.putInt(this.inUserId);
			inv.putInt(this.inAccountId);
			inv.putInt(this.inApid);
			inv.putInt(this.inTimeStart);
			inv.putInt(this.inTimeEnd);
			inv.invoke();
			// The reply is nested: a group count, then for each group its own record count
			// followed by that many records.
			outDhsLogSize = inv.getInt();
			for (int _out1 = 0; _out1 < outDhsLogSize; _out1++) {
				// Overwritten for every group, so afterwards getCount() reports only the last
				// group's record count. It stays at its previous value when there are no groups.
				outCount = inv.getInt();
				for (int _out2 = 0; _out2 < outCount; _out2++) {
					// Every field must be read in wire order, including those never placed in the
					// row (slinkId, nasPortType, serviceType, framedProtocol, nasId, packet
					// counts). Skipping any read would shift every later field.
					int sessionId = inv.getInt();
					int accountId = inv.getInt();
					int slinkId = inv.getInt();
					int recvDate = inv.getInt();
					int acctSessTime = inv.getInt();
					int acctSessTimePlusRecvDate = inv.getInt();
					String calledStationId = inv.getString();
					String callingStationId = inv.getString();
					int nasPort = inv.getInt();
					String acctSessionId = inv.getString();
					int nasPortType = inv.getInt();
					String uname = inv.getString();
					int serviceType = inv.getInt();
					int framedProtocol = inv.getInt();
					InetAddress nasIp = inv.getIpAddress();
					String nasId = inv.getString();
					int acctStatusType = inv.getInt();
					long acctInpPack = inv.getLong();
					long acctInpOct = inv.getLong();
					long acctOutPack = inv.getLong();
					long acctOutOct = inv.getLong();
					int zoneId = inv.getInt();
					int did = inv.getInt();
					long dhsSessTime = inv.getLong();
					String incomingTrunk = inv.getString();
					String outgoingTrunk = inv.getString();
					String pbxId = inv.getString();
					TelOrDHSSessionFlags flags = new TelOrDHSSessionFlags(inv.getInt());
					String dcause = inv.getString();
					long sessTime = inv.getLong();
					double baseCost = inv.getDouble();
					double multCost = inv.getDouble();
					double sumCost = inv.getDouble();

					// A fresh map for each record, so a row already handed to the report is never
					// changed by the next record.
					row = new HashMap<>();
					row.put("session_id", sessionId);
					row.put("account_id", accountId);
					// Server times are int seconds; casting to long before multiplying by 1000
					// avoids int overflow. For example, 1,000,000,000 s gives 10^12 ms, far above
					// the int maximum of 2,147,483,647.
					row.put("recv_date", new Date(((long) recvDate) * 1000));
					row.put("start_date", new Date(((long) acctSessTime) * 1000));
					row.put("end_date", new Date(((long) acctSessTimePlusRecvDate) * 1000));
					row.put("called_station", calledStationId);
					row.put("calling_station", callingStationId);
					row.put("nas-port", nasPort);
					row.put("nas_session_id", acctSessionId);
					row.put("username", uname);
					row.put("nas_ip", nasIp.getHostAddress());
					row.put("status", Resolve.getSessionStatusName(acctStatusType));
					row.put("input_bytes", acctInpOct);
					row.put("output_bytes", acctOutOct);
					// Zone and direction ids become labels from the maps built above, and unknown
					// ids give null.
					row.put("zone", telZones.get(zoneId));
					row.put("direction", telDirections.get(did));
					row.put("session_time", dhsSessTime);
					row.put("session_time_(rounded)", sessTime);
					row.put("incoming_trunk", incomingTrunk);
					row.put("outgoing_trunk", outgoingTrunk);
					row.put("pbx_id", pbxId);
					row.put("cost_per_unit", baseCost);
					row.put("cost_mult", multCost);
					row.put("total_cost", sumCost);
					row.put("disconnect_cause", dcause);
					row.put("flags", flags.toString());
					// A false result from the report ends the whole read early, including any
					// remaining groups. The finally block still runs.
					if (!addToReport(row)) {
						return;
					}
				}
			}
		} finally {
			// The invocation is closed only while the inherited exit flag is unset; when exit is
			// set, it is left open here.
			if (!exit) {
				inv.close();
			}
		}
	}

	/**
	 * Inputs can only be set before call(). Any input left unset is sent as 0, the int default.
	 */
	public void setUserId(int userId) {
		if (!invoked) {
			this.inUserId = userId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setAccountId(int accountId) {
		if (!invoked) {
			this.inAccountId = accountId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setApid(int apid) {
		if (!invoked) {
			this.inApid = apid;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setTimeStart(int timeStart) {
		if (!invoked) {
			this.inTimeStart = timeStart;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setTimeEnd(int timeEnd) {
		if (!invoked) {
			this.inTimeEnd = timeEnd;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Getters throw until call() has started. They return whatever the fields hold at that point,
	 * even if the call later failed.
	 */
	public int getDhsLogSize() {
		if (invoked) {
			return outDhsLogSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	/**
	 * Returns the record count of the last group read, not a total across groups.
	 */
	public int getCount() {
		if (invoked) {
			return outCount;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getCountArray1() {
		if (invoked) {
			return outCountArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	/**
	 * Array getters return the field itself, so changes a caller makes to the array are seen by
	 * this object.
	 */
	public int[][] getId2() {
		if (invoked) {
			return outId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getAccountId2() {
		if (invoked) {
			return outAccountId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getSlinkId2() {
		if (invoked) {
			return outSlinkId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getRecvDate2() {
		if (invoked) {
			return outRecvDate2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getAcctSessTimePlusRecvDate2() {
		if (invoked) {
			return outAcctSessTimePlusRecvDate2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[][] getCalledStationId2() {
		if (invoked) {
			return outCalledStationId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[][] getCallingStationId2() {
		if (invoked) {
			return outCallingStationId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getNasPort2() {
		if (invoked) {
			return outNasPort2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[][] getAcctSessionId2() {
		if (invoked) {
			return outAcctSessionId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getNasPortType2() {
		if (invoked) {
			return outNasPortType2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[][] getUname2() {
		if (invoked) {
			return outUname2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getServiceType2() {
		if (invoked) {
			return outServiceType2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getFramedProtocol2() {
		if (invoked) {
			return outFramedProtocol2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getNasIp2() {
		if (invoked) {
			return outNasIp2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[][] getNasId2() {
		if (invoked) {
			return outNasId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getAcctStatusType2() {
		if (invoked) {
			return outAcctStatusType2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public long[][] getAcctInpPack2() {
		if (invoked) {
			return outAcctInpPack2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public long[][] getAcctInpOct2() {
		if (invoked) {
			return outAcctInpOct2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public long[][] getAcctOutPack2() {
		if (invoked) {
			return outAcctOutPack2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public long[][] getAcctOutOct2() {
		if (invoked) {
			return outAcctOutOct2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getZoneId2() {
		if (invoked) {
			return outZoneId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getDid2() {
		if (invoked) {
			return outDid2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public long[][] getAcctSessTime2() {
		if (invoked) {
			return outAcctSessTime2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[][] getDcause2() {
		if (invoked) {
			return outDcause2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public long[][] getDuration2() {
		if (invoked) {
			return outDuration2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public double[][] getBaseCost2() {
		if (invoked) {
			return outBaseCost2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public double[][] getSumCost2() {
		if (invoked) {
			return outSumCost2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

}
