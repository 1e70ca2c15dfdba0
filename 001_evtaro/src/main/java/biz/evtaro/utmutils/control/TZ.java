package biz.evtaro.utmutils.control;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetCoreTime;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;

import java.util.Date;

/**
 * Time of the billing core.
 */
public class TZ {

    /**
     * @return the core's current time, or this machine's if the core cannot tell it
     */
    public static Date getCoreTime() {
        try {
            UrfaGetCoreTime time = new UrfaGetCoreTime(UrfaManagerImpl.getInstance());
            time.call();
            return time.getTime();
        } catch (UrfaException e) {
            Utils.getLogger().debug(e);
            return new Date();
        }
    }
}
