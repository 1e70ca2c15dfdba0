package biz.evtaro.projects.utmadmin.functions.dealer.custom;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetHouse;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmutils.control.Utils;

/**
 * Reads houses through the core.
 */
public class HouseFunctions {

    /**
     * @param street the street
     * @param number the house number
     * @param building the building, may be empty
     * @param city the city
     * @return the address as shown: "street number/building, city"
     */
    public static String getHouseName(String street, String number, String building, String city) {
        String name = street + " " + number;
        if (building != null && !building.isEmpty()) {
            name += "/" + building;
        }
        return name + ", " + city;
    }

    /**
     * @param houseId a house id
     * @return the house's address, or the id when the core cannot tell
     */
    public static String getHouseName(int houseId) {
        try {
            UrfaGetHouse f = new UrfaGetHouse(UrfaManagerImpl.getInstance());
            f.setHouseId(houseId);
            f.call();
            return getHouseName(f.getStreet(), f.getNumber(), f.getBuilding(), f.getCity());
        } catch (UrfaException e) {
            Utils.getLogger().debug(e);
        }
        return "" + houseId;
    }
}
