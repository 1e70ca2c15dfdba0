/*
 * Moves IP-traffic service links between IPSL objects and core calls. getIPSL copies each field of
 * the fetch call into a new IPSL. addIPSL and editIPSL fill an add or an edit call and send it,
 * and getPeriodicSL sets only the cost coefficient. addIPSL and editIPSL share put, which copies
 * the fields both calls take; since editIPSL passes its edit call to put, the edit call is a
 * subtype of the add call. Each method opens its own call on the shared manager instance and lets
 * any UrfaException reach the caller.
 */
package biz.evtaro.projects.utmadmin.functions.dealer.user.tarification.sl;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaAddIpTrafficServiceLinkEx;
import biz.evtaro.control.transport.urfa.functions.UrfaEditIpTrafficServiceLinkEx;
import biz.evtaro.control.transport.urfa.functions.UrfaGetIpTrafficServiceLinkEx;
import biz.evtaro.control.transport.urfa.functions.UrfaGetPeriodicSlinkEx;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.objects.IPSL;
import biz.evtaro.projects.utmadmin.functions.objects.PeriodicSL;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads, adds and saves a user's service links through the core.
 */
public class SLFunctions {

    /**
     * @param slinkId an IP-traffic service link id
     * @return the link with its IP group entries and quotas
     * @throws UrfaException when the core cannot be asked
     */
    public static IPSL getIPSL(int slinkId) throws UrfaException {
        UrfaGetIpTrafficServiceLinkEx f = new UrfaGetIpTrafficServiceLinkEx(UrfaManagerImpl.getInstance());
        f.setSlinkId(slinkId);
        f.call();
        IPSL ipsl = new IPSL();
        // The slink id is taken from the argument, not the reply. The service type is fixed at 3
        // here rather than read back.
        ipsl.setSlinkId(slinkId);
        ipsl.setServiceType(3);
        ipsl.setTariffLinkId(f.getTariffLinkId());
        ipsl.setDiscountPeriodId(f.getDiscountPeriodId());
        ipsl.setStartDate(f.getStartDate());
        ipsl.setExpireDate(f.getExpireDate());
        ipsl.setPolicyId(f.getPolicyId());
        ipsl.setCostCoef(f.getCostCoef());
        ipsl.setHouseId(f.getHouseId());
        ipsl.setComment(f.getComment());
        ipsl.setBandwidthIn(f.getBandwidthIn());
        ipsl.setBandwidthOut(f.getBandwidthOut());
        ipsl.setIpgroupsIds(f.getIpgroupsIds());
        ipsl.setIpAddress1(f.getIpAddress1());
        ipsl.setMask1(f.getMask1());
        ipsl.setMac1(f.getMac1());
        ipsl.setIptrafficLogin1(f.getIptrafficLogin1());
        ipsl.setIptrafficPassword1(f.getIptrafficPassword1());
        ipsl.setIptrafficAllowedCid1(f.getIptrafficAllowedCid1());
        ipsl.setPoolName1(f.getPoolName1());
        ipsl.setPoolId(f.getPoolId());
        ipsl.setRouterId1(f.getRouterId1());
        ipsl.setSwitchId(f.getSwitchId());
        ipsl.setPortId(f.getPortId());
        ipsl.setVlanId(f.getVlanId());
        ipsl.setDontUseFw1(f.getDontUseFw1());
        ipsl.setIpNotVpn1(f.getIpNotVpn1());
        ipsl.setIsDynamic1(f.getIsDynamic1());
        ipsl.setDhcpOptionsSize(f.getDhcpOptionsSize());
        ipsl.setDhcpOptionsIds(f.getDhcpOptionsIds());
        ipsl.setDhcpOptionsDataTypes(f.getDhcpOptionsDataTypes());
        ipsl.setDhcpOptions(f.getDhcpOptions());
        ipsl.setTclassId1(f.getTclassId1());
        ipsl.setQuota1(f.getQuota1());
        return ipsl;
    }

    /**
     * @param slinkId a service link id
     * @return the link's periodic part
     * @throws UrfaException when the core cannot be asked
     */
    public static PeriodicSL getPeriodicSL(int slinkId) throws UrfaException {
        UrfaGetPeriodicSlinkEx f = new UrfaGetPeriodicSlinkEx(UrfaManagerImpl.getInstance());
        f.setSlinkId(slinkId);
        f.call();
        // Only the cost coefficient is set from the reply.
        PeriodicSL sl = new PeriodicSL();
        sl.setCostCoef(f.getCostCoef());
        return sl;
    }

    /**
     * Adds the link to the user's account.
     *
     * @param ipsl the link, with its user, account, service and service type
     * @return the new slink id
     * @throws UrfaException when the core refuses it
     */
    public static int addIPSL(IPSL ipsl) throws UrfaException {
        UrfaAddIpTrafficServiceLinkEx f = new UrfaAddIpTrafficServiceLinkEx(UrfaManagerImpl.getInstance());
        // User, account, service and service type are set only when adding; after that, put fills
        // in the fields that add and edit share.
        f.setUserId(ipsl.getUserId());
        f.setAccountId(ipsl.getAccountId());
        f.setServiceId(ipsl.getServiceId());
        f.setServiceType(ipsl.getServiceType());
        put(f, ipsl);
        f.call();
        // The new id is read from the call after it returns; the IPSL passed in does not receive
        // it.
        return f.getSlinkId();
    }

    /**
     * Saves the link under its slink id.
     *
     * @param ipsl the link
     * @throws UrfaException when the core refuses it
     */
    public static void editIPSL(IPSL ipsl) throws UrfaException {
        UrfaEditIpTrafficServiceLinkEx f = new UrfaEditIpTrafficServiceLinkEx(UrfaManagerImpl.getInstance());
        // An edit names the link by its slink id alone and sends no owner fields.
        f.setSlinkId(ipsl.getSlinkId());
        put(f, ipsl);
        f.call();
    }

    /**
     * Copies every field that add and edit share, so a new shared field of the link needs adding
     * here only once to reach both calls.
     */
    private static void put(UrfaAddIpTrafficServiceLinkEx f, IPSL ipsl) {
        f.setTariffLinkId(ipsl.getTariffLinkId());
        f.setDiscountPeriodId(ipsl.getDiscountPeriodId());
        f.setStartDate(ipsl.getStartDate());
        f.setExpireDate(ipsl.getExpireDate());
        f.setPolicyId(ipsl.getPolicyId());
        f.setCostCoef(ipsl.getCostCoef());
        f.setHouseId(ipsl.getHouseId());
        f.setComment(ipsl.getComment());
        f.setIpgroupsIds(ipsl.getIpgroupsIds());
        f.setIpAddress1(ipsl.getIpAddress1());
        f.setMask1(ipsl.getMask1());
        f.setMac1(ipsl.getMac1());
        f.setIptrafficLogin1(ipsl.getIptrafficLogin1());
        f.setIptrafficPassword1(ipsl.getIptrafficPassword1());
        f.setIptrafficAllowedCid1(ipsl.getIptrafficAllowedCid1());
        f.setPoolName1(ipsl.getPoolName1());
        f.setPoolId(ipsl.getPoolId());
        f.setRouterId1(ipsl.getRouterId1());
        f.setSwitchId(ipsl.getSwitchId());
        f.setPortId(ipsl.getPortId());
        f.setVlanId(ipsl.getVlanId());
        f.setDontUseFw1(ipsl.getDontUseFw1());
        f.setIpNotVpn1(ipsl.getIpNotVpn1());
        f.setIsDynamic1(ipsl.getIsDynamic1());
        f.setDhcpOptionsSize(ipsl.getDhcpOptionsSize());
        f.setDhcpOptionsIds(ipsl.getDhcpOptionsIds());
        f.setDhcpOptionsDataTypes(ipsl.getDhcpOptionsDataTypes());
        f.setDhcpOptions(ipsl.getDhcpOptions());
        f.setTclassId1(ipsl.getTclassId1());
        f.setQuota1(ipsl.getQuota1());
        // The ISG rows of an entry become the attributes with a value; "none" or empty means unset.
        Vector<Map<String, Object>>[] isg = ipsl.getIsgAttrs1();
        // When the ISG rows are null, neither ISG setter is called, which matches IPSL's rule that
        // null keeps the group's current attributes.
        if (isg != null) {
            int[][] ids = new int[isg.length][];
            String[][] values = new String[isg.length][];
            for (int i = 0; i < isg.length; i++) {
                // A null entry leaves ids[i] and values[i] null. A non-null entry whose rows are
                // all dropped gives empty arrays instead.
                if (isg[i] == null) {
                    continue;
                }
                List<Map<String, Object>> set = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : isg[i]) {
                    Object value = row.get("value");
                    // A row is kept only when its value is non-null, non-empty and not "none". For
                    // example, rows (7, "5"), (8, "none") and (9, "") give ids [7] and values
                    // ["5"].
                    if (value != null && !value.toString().isEmpty() && !"none".equals(value.toString())) {
                        set.add(row);
                    }
                }
                ids[i] = new int[set.size()];
                values[i] = new String[set.size()];
                for (int j = 0; j < set.size(); j++) {
                    // attr_id must hold an Integer: any other type throws ClassCastException, and
                    // a missing key throws NullPointerException on unboxing.
                    ids[i][j] = (Integer) set.get(j).get("attr_id");
                    values[i][j] = set.get(j).get("value").toString();
                }
            }
            // Both arrays are indexed like the IP group entries, so entry i's attributes sit at
            // ids[i] and values[i].
            f.setIsgAttrIds1(ids);
            f.setIsgAttrValues1(values);
        }
    }
}
