package biz.evtaro.projects.utmadmin.functions.dealer.custom;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetTrafficClasses;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.objects.TClass;

/**
 * Reads traffic classes through the core.
 */
public class TClassFunctions {

    /**
     * @return every traffic class
     * @throws UrfaException when the core cannot be asked
     */
    public static TClass[] getTclassList() throws UrfaException {
        UrfaGetTrafficClasses f = new UrfaGetTrafficClasses(UrfaManagerImpl.getInstance());
        f.call();
        UrfaGetTrafficClasses.TrafficClass[] classes = f.getTrafficClasses();
        TClass[] result = new TClass[classes.length];
        for (int i = 0; i < classes.length; i++) {
            result[i] = new TClass(classes[i].getId(), classes[i].getName());
        }
        return result;
    }
}
