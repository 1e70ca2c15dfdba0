package biz.evtaro.projects.utmadmin.functions.objects;

import java.net.InetAddress;
import java.util.Map;
import java.util.Vector;

/**
 * An IP-traffic service link as AddIPServiceLinkDialog edits it: the link's values, its IP group
 * entries as parallel arrays (a group with an IPv4 and an IPv6 address is two entries with one
 * group id; its DHCP options and ISG values go with its first entry) and its traffic quotas
 * (tclassId1 and quota1).
 */
public class IPSL {
    private int accountId;
    private int userId;
    private int serviceId;
    private int serviceType;
    private int tariffLinkId;
    private int slinkId;
    private int startDate;
    private int expireDate;
    private int discountPeriodId;
    private double costCoef;
    private int policyId;
    private int houseId;
    private String comment;
    private int bandwidthIn;
    private int bandwidthOut;
    private int[] ipgroupsIds;
    private InetAddress[] ipAddress1;
    private int[] mask1;
    private String[] mac1;
    private String[] iptrafficLogin1;
    private String[] iptrafficPassword1;
    private String[] iptrafficAllowedCid1;
    private String[] poolName1;
    private int[] poolId;
    private int[] routerId1;
    private int[] switchId;
    private int[] portId;
    private int[] vlanId;
    private boolean[] dontUseFw1;
    private boolean[] ipNotVpn1;
    private boolean[] isDynamic1;
    private int[] dhcpOptionsSize;
    private int[][] dhcpOptionsIds;
    private int[][] dhcpOptionsDataTypes;
    private Object[][] dhcpOptions;
    private Vector<Map<String, Object>>[] isgAttrs1;
    private int[] tclassId1;
    private long[] quota1;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getTariffLinkId() {
        return tariffLinkId;
    }

    public void setTariffLinkId(int tariffLinkId) {
        this.tariffLinkId = tariffLinkId;
    }

    public int getSlinkId() {
        return slinkId;
    }

    public void setSlinkId(int slinkId) {
        this.slinkId = slinkId;
    }

    /**
     * @return the start date in seconds
     */
    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    /**
     * @return the expiry date in seconds
     */
    public int getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(int expireDate) {
        this.expireDate = expireDate;
    }

    public int getDiscountPeriodId() {
        return discountPeriodId;
    }

    public void setDiscountPeriodId(int discountPeriodId) {
        this.discountPeriodId = discountPeriodId;
    }

    /**
     * @return the cost coefficient, 1.0 = full cost
     */
    public double getCostCoef() {
        return costCoef;
    }

    public void setCostCoef(double costCoef) {
        this.costCoef = costCoef;
    }

    /**
     * @return the charge policy id
     */
    public int getPolicyId() {
        return policyId;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    /**
     * @return the house id, 0 = the user's house
     */
    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return the incoming shaping rate, 0 = none
     */
    public int getBandwidthIn() {
        return bandwidthIn;
    }

    public void setBandwidthIn(int bandwidthIn) {
        this.bandwidthIn = bandwidthIn;
    }

    /**
     * @return the outgoing shaping rate, 0 = none
     */
    public int getBandwidthOut() {
        return bandwidthOut;
    }

    public void setBandwidthOut(int bandwidthOut) {
        this.bandwidthOut = bandwidthOut;
    }

    /**
     * @return the per entry its IP group id, 0 for a new group
     */
    public int[] getIpgroupsIds() {
        return ipgroupsIds;
    }

    public void setIpgroupsIds(int[] ipgroupsIds) {
        this.ipgroupsIds = ipgroupsIds;
    }

    /**
     * @return the per entry its address (0.0.0.0 for a pool entry)
     */
    public InetAddress[] getIpAddress1() {
        return ipAddress1;
    }

    public void setIpAddress1(InetAddress[] ipAddress1) {
        this.ipAddress1 = ipAddress1;
    }

    /**
     * @return the per entry its mask length in bits
     */
    public int[] getMask1() {
        return mask1;
    }

    public void setMask1(int[] mask1) {
        this.mask1 = mask1;
    }

    public String[] getMac1() {
        return mac1;
    }

    public void setMac1(String[] mac1) {
        this.mac1 = mac1;
    }

    public String[] getIptrafficLogin1() {
        return iptrafficLogin1;
    }

    public void setIptrafficLogin1(String[] iptrafficLogin1) {
        this.iptrafficLogin1 = iptrafficLogin1;
    }

    public String[] getIptrafficPassword1() {
        return iptrafficPassword1;
    }

    public void setIptrafficPassword1(String[] iptrafficPassword1) {
        this.iptrafficPassword1 = iptrafficPassword1;
    }

    public String[] getIptrafficAllowedCid1() {
        return iptrafficAllowedCid1;
    }

    public void setIptrafficAllowedCid1(String[] iptrafficAllowedCid1) {
        this.iptrafficAllowedCid1 = iptrafficAllowedCid1;
    }

    public String[] getPoolName1() {
        return poolName1;
    }

    public void setPoolName1(String[] poolName1) {
        this.poolName1 = poolName1;
    }

    /**
     * @return the per entry its DHCP pool id, 0 = none
     */
    public int[] getPoolId() {
        return poolId;
    }

    public void setPoolId(int[] poolId) {
        this.poolId = poolId;
    }

    public int[] getRouterId1() {
        return routerId1;
    }

    public void setRouterId1(int[] routerId1) {
        this.routerId1 = routerId1;
    }

    public int[] getSwitchId() {
        return switchId;
    }

    public void setSwitchId(int[] switchId) {
        this.switchId = switchId;
    }

    public int[] getPortId() {
        return portId;
    }

    public void setPortId(int[] portId) {
        this.portId = portId;
    }

    public int[] getVlanId() {
        return vlanId;
    }

    public void setVlanId(int[] vlanId) {
        this.vlanId = vlanId;
    }

    public boolean[] getDontUseFw1() {
        return dontUseFw1;
    }

    public void setDontUseFw1(boolean[] dontUseFw1) {
        this.dontUseFw1 = dontUseFw1;
    }

    public boolean[] getIpNotVpn1() {
        return ipNotVpn1;
    }

    public void setIpNotVpn1(boolean[] ipNotVpn1) {
        this.ipNotVpn1 = ipNotVpn1;
    }

    public boolean[] getIsDynamic1() {
        return isDynamic1;
    }

    public void setIsDynamic1(boolean[] isDynamic1) {
        this.isDynamic1 = isDynamic1;
    }

    /**
     * @return the per entry its number of DHCP options
     */
    public int[] getDhcpOptionsSize() {
        return dhcpOptionsSize;
    }

    public void setDhcpOptionsSize(int[] dhcpOptionsSize) {
        this.dhcpOptionsSize = dhcpOptionsSize;
    }

    public int[][] getDhcpOptionsIds() {
        return dhcpOptionsIds;
    }

    public void setDhcpOptionsIds(int[][] dhcpOptionsIds) {
        this.dhcpOptionsIds = dhcpOptionsIds;
    }

    /**
     * @return the per entry and option its type: 1 int, 2 string, 3 address, 4 hex string, 5 address list
     */
    public int[][] getDhcpOptionsDataTypes() {
        return dhcpOptionsDataTypes;
    }

    public void setDhcpOptionsDataTypes(int[][] dhcpOptionsDataTypes) {
        this.dhcpOptionsDataTypes = dhcpOptionsDataTypes;
    }

    /**
     * @return the per entry and option its value: Integer, String, InetAddress or InetAddress[] by its type
     */
    public Object[][] getDhcpOptions() {
        return dhcpOptions;
    }

    public void setDhcpOptions(Object[][] dhcpOptions) {
        this.dhcpOptions = dhcpOptions;
    }

    /**
     * @return the per entry the rows of its IP group's ISG attributes tab ("attr_id", "value"; "none" = unset), null to keep what the group has
     */
    public Vector<Map<String, Object>>[] getIsgAttrs1() {
        return isgAttrs1;
    }

    public void setIsgAttrs1(Vector<Map<String, Object>>[] isgAttrs1) {
        this.isgAttrs1 = isgAttrs1;
    }

    public int[] getTclassId1() {
        return tclassId1;
    }

    public void setTclassId1(int[] tclassId1) {
        this.tclassId1 = tclassId1;
    }

    /**
     * @return the per quota its bytes
     */
    public long[] getQuota1() {
        return quota1;
    }

    public void setQuota1(long[] quota1) {
        this.quota1 = quota1;
    }
}
