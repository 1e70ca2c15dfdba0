package biz.evtaro.projects.utmadmin.functions.dealer.user.user;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetUser;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.objects.User;

/**
 * Reads users through the core.
 */
public class UserFunctions {

    /**
     * @param uid a user id
     * @return the user
     * @throws UrfaException when the core cannot be asked
     */
    public static User getUser(int uid) throws UrfaException {
        UrfaGetUser f = new UrfaGetUser(UrfaManagerImpl.getInstance());
        f.setId(uid);
        f.call();
        User user = new User();
        user.houseId = f.getHouseId();
        return user;
    }
}
