package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.control.Utils;

import java.net.InetAddress;

/**
 * Adds an IP-traffic service link with its IP group entries, their DHCP options and ISG
 * attribute values, and its traffic quotas, and returns the new slink id. Entries are sent in
 * the order UrfaGetIpTrafficServiceLinkEx reads them, each followed by its ISG values: a count
 * of -1 keeps the values the group has, any other count replaces them. An id of 0 or below is
 * turned into a UrfaException, as UrfaAddDialupSlinkEx does.
 */
public class UrfaAddIpTrafficServiceLinkEx {
	private UrfaManager manager;
	private boolean invoked = false;

	private int inUserId;
	private int inAccountId;
	private int inServiceId;
	private int inServiceType = 3;
	private int inTariffLinkId;
	private int inDiscountPeriodId;
	private int inStartDate;
	private int inExpireDate;
	private int inPolicyId;
	private double inCostCoef;
	private int inHouseId;
	private String inComment = "";
	private int[] inIpgroupsIds = new int[0];
	private InetAddress[] inIpAddress1;
	private int[] inMask1;
	private String[] inMac1;
	private String[] inIptrafficLogin1;
	private String[] inIptrafficPassword1;
	private String[] inIptrafficAllowedCid1;
	private String[] inPoolName1;
	private int[] inPoolId;
	private int[] inRouterId1;
	private int[] inSwitchId;
	private int[] inPortId;
	private int[] inVlanId;
	private boolean[] inDontUseFw1;
	private boolean[] inIpNotVpn1;
	private boolean[] inIsDynamic1;
	private int[] inDhcpOptionsSize;
	private int[][] inDhcpOptionsIds;
	private int[][] inDhcpOptionsDataTypes;
	private Object[][] inDhcpOptions;
	private int[][] inIsgAttrIds1;
	private String[][] inIsgAttrValues1;
	private int[] inTclassId1 = new int[0];
	private long[] inQuota1 = new long[0];

	private int outResult;

	public UrfaAddIpTrafficServiceLinkEx(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * @return the function id called
	 */
	protected int getFunctionId() {
		return 0x7E41;
	}

	/**
	 * Puts what comes before the link's values: the user, account, service and service type.
	 */
	protected void putHead(UrfaInvocation invocation) throws UrfaException {
		invocation.putInt(inUserId);
		invocation.putInt(inAccountId);
		invocation.putInt(inServiceId);
		invocation.putInt(inServiceType);
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(getFunctionId());
		try {
			putHead(invocation);
			invocation.putInt(inTariffLinkId);
			invocation.putInt(inDiscountPeriodId);
			invocation.putInt(inStartDate);
			invocation.putInt(inExpireDate);
			invocation.putInt(inPolicyId);
			invocation.putDouble(inCostCoef);
			invocation.putInt(inHouseId);
			invocation.putString(inComment);
			invocation.putInt(inIpgroupsIds.length);
			for (int i = 0; i < inIpgroupsIds.length; i++) {
				invocation.putInt(inIpgroupsIds[i]);
				invocation.putIpAddress(inIpAddress1[i]);
				invocation.putInt(inMask1[i]);
				invocation.putString(inMac1[i]);
				invocation.putString(inIptrafficLogin1[i]);
				invocation.putString(inIptrafficPassword1[i]);
				invocation.putString(inIptrafficAllowedCid1[i]);
				invocation.putString(inPoolName1[i]);
				invocation.putInt(inPoolId[i]);
				invocation.putInt(inRouterId1[i]);
				invocation.putInt(inSwitchId[i]);
				invocation.putInt(inPortId[i]);
				invocation.putInt(inVlanId[i]);
				invocation.putInt(inDontUseFw1[i] ? 1 : 0);
				invocation.putInt(inIpNotVpn1[i] ? 1 : 0);
				invocation.putInt(inIsDynamic1 != null && inIsDynamic1[i] ? 1 : 0);
				invocation.putInt(inDhcpOptionsSize[i]);
				for (int j = 0; j < inDhcpOptionsSize[i]; j++) {
					invocation.putInt(inDhcpOptionsIds[i][j]);
					invocation.putInt(inDhcpOptionsDataTypes[i][j]);
					UrfaGetIpTrafficServiceLinkEx.putDhcpValue(invocation, inDhcpOptionsDataTypes[i][j], inDhcpOptions[i][j]);
				}
				if (inIsgAttrIds1 == null || inIsgAttrIds1[i] == null) {
					invocation.putInt(-1);
				} else {
					invocation.putInt(inIsgAttrIds1[i].length);
					for (int j = 0; j < inIsgAttrIds1[i].length; j++) {
						invocation.putInt(inIsgAttrIds1[i][j]);
						invocation.putString(inIsgAttrValues1[i][j]);
					}
				}
			}
			invocation.putInt(inTclassId1.length);
			for (int i = 0; i < inTclassId1.length; i++) {
				invocation.putInt(inTclassId1[i]);
				invocation.putLong(inQuota1[i]);
			}
			invocation.invoke();
			outResult = invocation.getInt();
			if (outResult <= 0) {
				throw new UrfaException(Utils.getResource().getString("Slink error"));
			}
		} finally {
			invocation.close();
		}
	}

	/**
	 * Throws once call() has started.
	 */
	protected void checkNotInvoked() {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setUserId(int v) { checkNotInvoked(); inUserId = v; }

	public void setAccountId(int v) { checkNotInvoked(); inAccountId = v; }

	public void setServiceId(int v) { checkNotInvoked(); inServiceId = v; }

	public void setServiceType(int v) { checkNotInvoked(); inServiceType = v; }

	public void setTariffLinkId(int v) { checkNotInvoked(); inTariffLinkId = v; }

	public void setDiscountPeriodId(int v) { checkNotInvoked(); inDiscountPeriodId = v; }

	/** @param v the start date in seconds */
	public void setStartDate(int v) { checkNotInvoked(); inStartDate = v; }

	/** @param v the expiry date in seconds */
	public void setExpireDate(int v) { checkNotInvoked(); inExpireDate = v; }

	public void setPolicyId(int v) { checkNotInvoked(); inPolicyId = v; }

	public void setCostCoef(double v) { checkNotInvoked(); inCostCoef = v; }

	public void setHouseId(int v) { checkNotInvoked(); inHouseId = v; }

	public void setComment(String v) { checkNotInvoked(); inComment = v; }

	/** @param v the entries' group ids (0 for a new group); its length is the number of entries */
	public void setIpgroupsIds(int[] v) { checkNotInvoked(); inIpgroupsIds = v; }

	public void setIpAddress1(InetAddress[] v) { checkNotInvoked(); inIpAddress1 = v; }

	/** @param v the mask lengths in bits */
	public void setMask1(int[] v) { checkNotInvoked(); inMask1 = v; }

	public void setMac1(String[] v) { checkNotInvoked(); inMac1 = v; }

	public void setIptrafficLogin1(String[] v) { checkNotInvoked(); inIptrafficLogin1 = v; }

	public void setIptrafficPassword1(String[] v) { checkNotInvoked(); inIptrafficPassword1 = v; }

	public void setIptrafficAllowedCid1(String[] v) { checkNotInvoked(); inIptrafficAllowedCid1 = v; }

	public void setPoolName1(String[] v) { checkNotInvoked(); inPoolName1 = v; }

	public void setPoolId(int[] v) { checkNotInvoked(); inPoolId = v; }

	public void setRouterId1(int[] v) { checkNotInvoked(); inRouterId1 = v; }

	public void setSwitchId(int[] v) { checkNotInvoked(); inSwitchId = v; }

	public void setPortId(int[] v) { checkNotInvoked(); inPortId = v; }

	public void setVlanId(int[] v) { checkNotInvoked(); inVlanId = v; }

	public void setDontUseFw1(boolean[] v) { checkNotInvoked(); inDontUseFw1 = v; }

	public void setIpNotVpn1(boolean[] v) { checkNotInvoked(); inIpNotVpn1 = v; }

	public void setIsDynamic1(boolean[] v) { checkNotInvoked(); inIsDynamic1 = v; }

	public void setDhcpOptionsSize(int[] v) { checkNotInvoked(); inDhcpOptionsSize = v; }

	public void setDhcpOptionsIds(int[][] v) { checkNotInvoked(); inDhcpOptionsIds = v; }

	public void setDhcpOptionsDataTypes(int[][] v) { checkNotInvoked(); inDhcpOptionsDataTypes = v; }

	public void setDhcpOptions(Object[][] v) { checkNotInvoked(); inDhcpOptions = v; }

	/** @param v per entry the ISG attribute ids to set, or null to keep the group's values */
	public void setIsgAttrIds1(int[][] v) { checkNotInvoked(); inIsgAttrIds1 = v; }

	/** @param v per entry the values of the attributes of setIsgAttrIds1 */
	public void setIsgAttrValues1(String[][] v) { checkNotInvoked(); inIsgAttrValues1 = v; }

	public void setTclassId1(int[] v) { checkNotInvoked(); inTclassId1 = v; }

	public void setQuota1(long[] v) { checkNotInvoked(); inQuota1 = v; }

	/**
	 * @return the new slink id (for an edit, the result code: 1)
	 */
	public int getSlinkId() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
		return outResult;
	}
}
