package biz.evtaro.projects.utmadmin.functions.objects;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaIsServiceUsed;
import biz.evtaro.control.transport.urfa.functions.UrfaRemoveService;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;

import org.apache.log4j.Logger;

/**
 * A service of the billing core: its id, type, name and comment. The service of each type extends
 * it with its own parameters.
 */
public class Service {

  private static final Logger LOGGER = Logger.getLogger(Service.class);

  /** service id, 0 while the service is not saved */
  protected int sid;
  /** service type (Utils.st_*) */
  protected int service_type;
  protected String service_name = "";
  protected String comment = "";

  /**
   * @param type the service type (Utils.st_*)
   */
  public Service(int type) {
    service_type = type;
  }

  /**
   * @return the service id, 0 while the service is not saved
   */
  public int getServiceId() {
    return sid;
  }

  /**
   * @return the service name
   */
  public String getServiceName() {
    return service_name;
  }

  /**
   * Asks the server whether a service is linked to any account.
   * @param sid the service id
   * @return true if the service is in use, or if the server cannot tell
   */
  public static boolean isUsed(int sid) {
    try {
      UrfaIsServiceUsed f = new UrfaIsServiceUsed(UrfaManagerImpl.getInstance());
      f.setServiceId(sid);
      f.call();
      return f.getIsUsed() != 0;
    } catch (UrfaException e) {
      LOGGER.warn("Cannot tell whether service " + sid + " is used", e);
      return true;
    }
  }

  /**
   * Removes a service on the server.
   * @param sid the service id
   * @return the server's result (0 when removed), -3 when the call fails
   */
  public static int __remove(int sid) {
    try {
      UrfaRemoveService f = new UrfaRemoveService(UrfaManagerImpl.getInstance());
      f.setServiceId(sid);
      f.call();
      return f.getResult();
    } catch (UrfaException e) {
      LOGGER.warn("Cannot remove service " + sid, e);
      return -3;
    }
  }
}
