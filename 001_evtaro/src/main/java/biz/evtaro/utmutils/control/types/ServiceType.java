package biz.evtaro.utmutils.control.types;

import biz.evtaro.utmutils.control.Utils;

/**
 * Names of the service types.
 */
public class ServiceType {

    /**
     * @param type service type (1 one time, 2 periodic, 3 IP traffic, 4 hotspot, 5 dial-up, 6 telephony)
     * @return its localized name
     */
    public static String getName(int type) {
        return Utils.getName(type);
    }
}
