/*
 * Sends one service link id and decodes a long reply: fixed link settings, then a counted list of
 * IP group entries, then a counted list of traffic quotas. Each entry's scalar values land in
 * parallel arrays indexed by entry. Each entry's DHCP options go into jagged arrays whose row
 * lengths come from outDhcpOptionsSize. getDhcpValue chooses how to read an option value from its
 * type code, and putDhcpValue writes the same layouts, so the two must change together. setSlinkId
 * must come before call(), and the getters after it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.InetAddress;

/**
 * Reads an IP-traffic service link with its IP group entries (IPv4 or IPv6 address and mask
 * length, MAC, login, pool, router/switch/port/VLAN, DHCP options) and its traffic quotas. The
 * older UrfaGetIpTrafficServiceLink (9986) has no pools, DHCP options, house, comment, charge
 * policy or cost coefficient. A DHCP option value is read by its type: 1 an int, 2 and 4 a
 * string, 3 an address, 5 a count and that many addresses.
 */
public class UrfaGetIpTrafficServiceLinkEx {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inSlinkId;

	private int outTariffLinkId;
	private int outDiscountPeriodId;
	private int outStartDate;
	private int outExpireDate;
	private int outPolicyId;
	private double outCostCoef;
	private int outHouseId;
	private String outComment;
	private int outBandwidthIn;
	private int outBandwidthOut;
	private int[] outIpgroupsIds;
	private InetAddress[] outIpAddress1;
	private int[] outMask1;
	private String[] outMac1;
	private String[] outIptrafficLogin1;
	private String[] outIptrafficPassword1;
	private String[] outIptrafficAllowedCid1;
	private String[] outPoolName1;
	private int[] outPoolId;
	private int[] outRouterId1;
	private int[] outSwitchId;
	private int[] outPortId;
	private int[] outVlanId;
	private boolean[] outDontUseFw1;
	private boolean[] outIpNotVpn1;
	private boolean[] outIsDynamic1;
	/**
	 * Holds each entry's DHCP option count, which equals the length of that entry's row in the
	 * three arrays below.
	 */
	private int[] outDhcpOptionsSize;
	private int[][] outDhcpOptionsIds;
	private int[][] outDhcpOptionsDataTypes;
	/**
	 * Each element's Java type follows its type code: Integer for 1, InetAddress for 3,
	 * InetAddress[] for 5, and String otherwise.
	 */
	private Object[][] outDhcpOptions;
	private int[] outTclassId1;
	/**
	 * Holds one quota per traffic class, index-matched with outTclassId1.
	 */
	private long[] outQuota1;

	public UrfaGetIpTrafficServiceLinkEx(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// The flag is raised before the request, so a call that fails still locks setSlinkId and
		// leaves unread outputs as they were.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E40);
		try {
			invocation.putInt(inSlinkId);
			invocation.invoke();
			outTariffLinkId = invocation.getInt();
			outDiscountPeriodId = invocation.getInt();
			outStartDate = invocation.getInt();
			outExpireDate = invocation.getInt();
			outPolicyId = invocation.getInt();
			// The cost coefficient is a double, read between the policy id and the house id. The
			// fixed fields must be read in exactly this order.
			outCostCoef = invocation.getDouble();
			outHouseId = invocation.getInt();
			outComment = invocation.getString();
			outBandwidthIn = invocation.getInt();
			outBandwidthOut = invocation.getInt();
			// This is the number of IP group entries. Every per-entry array is allocated at this
			// size before any entry is read, so a count of 0 leaves them all empty.
			int size = invocation.getInt();
			outIpgroupsIds = new int[size];
			outIpAddress1 = new InetAddress[size];
			outMask1 = new int[size];
			outMac1 = new String[size];
			outIptrafficLogin1 = new String[size];
			outIptrafficPassword1 = new String[size];
			outIptrafficAllowedCid1 = new String[size];
			outPoolName1 = new String[size];
			outPoolId = new int[size];
			outRouterId1 = new int[size];
			outSwitchId = new int[size];
			outPortId = new int[size];
			outVlanId = new int[size];
			outDontUseFw1 = new boolean[size];
			outIpNotVpn1 = new boolean[size];
			outIsDynamic1 = new boolean[size];
			outDhcpOptionsSize = new int[size];
			// Only the outer level is sized here; each entry's inner arrays are created once its
			// option count is known.
			outDhcpOptionsIds = new int[size][];
			outDhcpOptionsDataTypes = new int[size][];
			outDhcpOptions = new Object[size][];
			for (int i = 0; i < size; i++) {
				outIpgroupsIds[i] = invocation.getInt();
				outIpAddress1[i] = invocation.getIpAddress();
				outMask1[i] = invocation.getInt();
				outMac1[i] = invocation.getString();
				outIptrafficLogin1[i] = invocation.getString();
				outIptrafficPassword1[i] = invocation.getString();
				outIptrafficAllowedCid1[i] = invocation.getString();
				outPoolName1[i] = invocation.getString();
				outPoolId[i] = invocation.getInt();
				outRouterId1[i] = invocation.getInt();
				outSwitchId[i] = invocation.getInt();
				outPortId[i] = invocation.getInt();
				outVlanId[i] = invocation.getInt();
				// These three flags arrive as ints, and any nonzero value reads as true, so 2
				// gives true.
				outDontUseFw1[i] = invocation.getInt() != 0;
				outIpNotVpn1[i] = invocation.getInt() != 0;
				outIsDynamic1[i] = invocation.getInt() != 0;
				// This option count is stored in outDhcpOptionsSize and sizes the three inner
				// arrays for this entry.
				int options = invocation.getInt();
				outDhcpOptionsSize[i] = options;
				outDhcpOptionsIds[i] = new int[options];
				outDhcpOptionsDataTypes[i] = new int[options];
				outDhcpOptions[i] = new Object[options];
				for (int j = 0; j < options; j++) {
					outDhcpOptionsIds[i][j] = invocation.getInt();
					// The type is stored before the value is read because getDhcpValue needs it to
					// know what shape the value takes.
					outDhcpOptionsDataTypes[i][j] = invocation.getInt();
					outDhcpOptions[i][j] = getDhcpValue(invocation, outDhcpOptionsDataTypes[i][j]);
				}
			}
			// Quotas follow the last IP group entry; a count of 0 gives empty arrays.
			int quotas = invocation.getInt();
			outTclassId1 = new int[quotas];
			outQuota1 = new long[quotas];
			for (int i = 0; i < quotas; i++) {
				outTclassId1[i] = invocation.getInt();
				outQuota1[i] = invocation.getLong();
			}
		} finally {
			invocation.close();
		}
	}

	/**
	 * Reads one DHCP option value of the given type.
	 */
	static Object getDhcpValue(UrfaInvocation invocation, int type) throws UrfaException {
		// Type 1 returns a boxed Integer and type 3 a single InetAddress. Type 5 reads a count and
		// then that many addresses, so a count of 2 yields a two-element InetAddress[]. Every
		// other code, not only 2 and 4, is read as a string.
		switch (type) {
			case 1:
				return invocation.getInt();
			case 3:
				return invocation.getIpAddress();
			case 5:
				InetAddress[] ips = new InetAddress[invocation.getInt()];
				for (int k = 0; k < ips.length; k++) {
					ips[k] = invocation.getIpAddress();
				}
				return ips;
			default:
				return invocation.getString();
		}
	}

	/**
	 * Writes one DHCP option value of the given type, the reverse of getDhcpValue.
	 */
	static void putDhcpValue(UrfaInvocation invocation, int type, Object value) throws UrfaException {
		// This must mirror getDhcpValue case for case. The value is cast to the Java type
		// getDhcpValue would produce: Integer for 1, InetAddress for 3, InetAddress[] for 5.
		switch (type) {
			case 1:
				invocation.putInt((Integer) value);
				break;
			case 3:
				invocation.putIpAddress((InetAddress) value);
				break;
			case 5:
				InetAddress[] ips = (InetAddress[]) value;
				// The count is written before the addresses, matching how getDhcpValue reads type
				// 5.
				invocation.putInt(ips.length);
				for (InetAddress ip : ips) {
					invocation.putIpAddress(ip);
				}
				break;
			default:
				// String.valueOf accepts any object, so a value of another Java type is sent as
				// its toString text.
				invocation.putString(String.valueOf(value));
		}
	}

	private void checkInvoked() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public void setSlinkId(int inSlinkId) {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
		this.inSlinkId = inSlinkId;
	}

	public int getTariffLinkId() { checkInvoked(); return outTariffLinkId; }

	public int getDiscountPeriodId() { checkInvoked(); return outDiscountPeriodId; }

	/** @return the start date in seconds */
	public int getStartDate() { checkInvoked(); return outStartDate; }

	/** @return the expiry date in seconds */
	public int getExpireDate() { checkInvoked(); return outExpireDate; }

	public int getPolicyId() { checkInvoked(); return outPolicyId; }

	public double getCostCoef() { checkInvoked(); return outCostCoef; }

	public int getHouseId() { checkInvoked(); return outHouseId; }

	public String getComment() { checkInvoked(); return outComment; }

	/** @return the incoming shaping rate, 0 when none */
	public int getBandwidthIn() { checkInvoked(); return outBandwidthIn; }

	/** @return the outgoing shaping rate, 0 when none */
	public int getBandwidthOut() { checkInvoked(); return outBandwidthOut; }

	/**
	 * These getters return the stored arrays themselves, and indexes match across all per-entry
	 * getters.
	 */
	public int[] getIpgroupsIds() { checkInvoked(); return outIpgroupsIds; }

	public InetAddress[] getIpAddress1() { checkInvoked(); return outIpAddress1; }

	/** @return the mask lengths in bits */
	public int[] getMask1() { checkInvoked(); return outMask1; }

	public String[] getMac1() { checkInvoked(); return outMac1; }

	public String[] getIptrafficLogin1() { checkInvoked(); return outIptrafficLogin1; }

	public String[] getIptrafficPassword1() { checkInvoked(); return outIptrafficPassword1; }

	public String[] getIptrafficAllowedCid1() { checkInvoked(); return outIptrafficAllowedCid1; }

	public String[] getPoolName1() { checkInvoked(); return outPoolName1; }

	public int[] getPoolId() { checkInvoked(); return outPoolId; }

	public int[] getRouterId1() { checkInvoked(); return outRouterId1; }

	public int[] getSwitchId() { checkInvoked(); return outSwitchId; }

	public int[] getPortId() { checkInvoked(); return outPortId; }

	public int[] getVlanId() { checkInvoked(); return outVlanId; }

	public boolean[] getDontUseFw1() { checkInvoked(); return outDontUseFw1; }

	public boolean[] getIpNotVpn1() { checkInvoked(); return outIpNotVpn1; }

	public boolean[] getIsDynamic1() { checkInvoked(); return outIsDynamic1; }

	public int[] getDhcpOptionsSize() { checkInvoked(); return outDhcpOptionsSize; }

	public int[][] getDhcpOptionsIds() { checkInvoked(); return outDhcpOptionsIds; }

	public int[][] getDhcpOptionsDataTypes() { checkInvoked(); return outDhcpOptionsDataTypes; }

	/**
	 * Each element needs a cast chosen by the matching code in getDhcpOptionsDataTypes().
	 */
	public Object[][] getDhcpOptions() { checkInvoked(); return outDhcpOptions; }

	public int[] getTclassId1() { checkInvoked(); return outTclassId1; }

	public long[] getQuota1() { checkInvoked(); return outQuota1; }
}
