/*
 * Keeps a stored Connection record for each server host and port up to date from
 * modified-connection events. For each event, handleEvent looks up the Connection matching the
 * event's server_host and server_port, or builds a new one. It copies the event's state, client,
 * login and error fields onto it, stamps the modification time, then adds or modifies it and
 * commits. When a storage is attached, each connection the select returns has its state reset to 0
 * before one commit.
 */
package biz.evtaro.control.plugin.storage.sys;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.handler.EventHandlerException;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.StoragePlugin;
import biz.evtaro.control.settings.Connection;
import biz.evtaro.control.storage.Storage;

import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Plugin to manage connection events
 */
public class ModifiedConnectionPlugin extends StoragePlugin {

  private static final Logger LOGGER = Logger.getLogger(ModifiedConnectionPlugin.class);

  private static final PluginId pluginId = new PluginId() {
    public String getFile() {
      return "$URL: svn+ssh://devuser@svn.example/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/storage/sys/ModifiedConnectionPlugin.java $";
    }
    public String getRevision() {
      return "$Rev: 393 $";
    }
    public String getDate() {
      return "$Date: 2006-01-05 16:43:55 +0300 (Thu, 05 Jan 2006) $";
    }
  };

  /**
   * The one event id, with its version, that getEventIds reports for this plugin.
   */
  private static EventId[] serviceIds = new EventId[] {
    new EventId("evtaro:sys:modified_connection", "1.0"),
  };

  public PluginId getPluginId() {
    return pluginId;
  }

  public EventId[] getEventIds() {
    return serviceIds;
  }

  /**
   * Handle event
   *
   * @param ev event to handle
   * @throws biz.evtaro.control.handler.EventHandlerException
   */
  public void handleEvent(Event ev) {
    LOGGER.info("Handle event " + ev.getName());

    // Host and port together identify the stored connection; a parameter of another type fails
    // here with a ClassCastException.
    String host = (String) ev.getParameter("server_host");
    Integer port = (Integer) ev.getParameter("server_port");

    if (host == null)
      throw new EventHandlerException("Mandatory field 'server_host' not found in event " + ev.getName());
    if (port == null)
      throw new EventHandlerException("Mandatory field 'server_port' not found in event " + ev.getName());

    LOGGER.debug("Server host = " + host);
    LOGGER.debug("Server port = " + port);

    // quotes in the host are doubled so the value stays inside the literal
    Iterator i = storage.select(Connection.class,
        "server_host='" + host.replace("'", "''") + "' and server_port=" + port);

    Connection entity = null;
    boolean newEntity = false;
    // Only the first match is updated; extra matches are logged and left as they are.
    if (i.hasNext()) {
      entity = (Connection) i.next();
      if (i.hasNext())
        LOGGER.warn("More than one connection with host = \""
            + host + "\" and port = \"" + port + "\" in the storage");
    } else {
      newEntity = true;
      // Not yet in storage, so it goes through storage.add below rather than modify.
      entity = new Connection(host, port, "", "");
    }

    // For these five fields a value missing from the event leaves the entity's current value
    // unchanged.
    setEntityField(ev, entity, "state");
    setEntityField(ev, entity, "client_host");
    setEntityField(ev, entity, "client_port");
    setEntityField(ev, entity, "login");
    setEntityField(ev, entity, "password");
    // An error code missing from the event resets the code to 0, and a missing description
    // resets it to empty; a lost connection comes with a description and no code.
    if (!setEntityField(ev, entity, "error_code")) {
      entity.error_code = 0;
    }
    if (!setEntityField(ev, entity, "error_description")) {
      entity.error_description = "";
    }
    // Milliseconds since the epoch.
    entity.modified = new Date().getTime();

    if (newEntity)
      storage.add(entity);
    else
      entity.modify();
    storage.commit();
  }

  @Override
  public void setStorage(Storage storage) {
    // this.storage is read right after, so the superclass call must come first.
    super.setStorage(storage);
    Iterator i = this.storage.select(Connection.class, "");
    while (i.hasNext()) {
      Connection conn = (Connection) i.next();
      // State 0 is written to each selected connection, so no state from before the attach is
      // kept.
      conn.state = 0;
      conn.modify();
    }
    this.storage.commit();
  }

}
