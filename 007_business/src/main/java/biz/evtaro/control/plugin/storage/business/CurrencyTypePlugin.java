/*
 * Saves a currency type from an incoming event: handleEvent looks up a stored record by the
 * event's id, creates or updates it from the id, name and brief_name parameters, then commits. Any
 * failure is sent on as an error event through the transaction listener.
 */
package biz.evtaro.control.plugin.storage.business;

import biz.evtaro.control.entities.CurrencyType;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.StoragePlugin;

import java.util.Iterator;

/**
 * The class that handles operations with 
 * biz.evtaro.control.entities.CurrencyType
 * 
 */
public class CurrencyTypePlugin extends StoragePlugin {
  private final static PluginId pluginId = new PluginId() {
    public String getFile() {
      return "$URL: svn+ssh://devuser@10.1.2.2/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/storage/business/CurrencyTypePlugin.java $";
    }
    public String getRevision() {
      return "$Rev: 549 $";
    }
    public String getDate() {
      return "$Date: 2006-08-16 12:48:47 +0400 (Wed, 16 Aug 2006) $";
    }
  };
  
  /**
   * The one event type and version this plugin answers to, returned by getEventIds.
   */
  static EventId serviceIds[] = {
    new EventId("evtaro:business:currency_type", "1.0")
  };

  public void handleEvent(Event event) {
    try {
      // The id parameter is joined straight into the select condition, and only the first match is
      // used.
      Iterator it = storage.select(CurrencyType.class, "id="+event.getParameter("id"));
      boolean isNew = true;
      CurrencyType currency_type;
      if(it.hasNext()) {
        isNew = false;
        currency_type = (CurrencyType)it.next();
      }
      else currency_type = new CurrencyType();
      
      // If a parameter has another type, these casts throw and the catch block turns that into an
      // error event.
      currency_type.id = (Long)event.getParameter("id");
      currency_type.name = (String)event.getParameter("name");
      currency_type.brief_name = (String)event.getParameter("brief_name");
      
      // New records are added, existing ones are marked modified, and commit then stores either
      // one.
      if(isNew) storage.add(currency_type);
      else currency_type.modify();
      storage.commit();
    }
    catch(Exception ex) {
      // Any failure becomes a evtaro:sys:error event carrying the exception, its text and the
      // triggering event.
      Transaction transaction = new Transaction();
      Event ret = new Event("evtaro:sys:error","1.0");
      ret.setParameter("exception",ex);
      ret.setParameter("description",ex.toString());
      ret.setParameter("event",event);
      transaction.addEvent(ret);
      try {
        transactionListener.onTransaction(transaction);
      }
      catch(Exception exx) {
        // If sending the error event fails, the first exception is printed, not exx.
        ex.printStackTrace();
      }
    }
  }

  public PluginId getPluginId() {
    return pluginId;
  }

  public EventId[] getEventIds() {
    return serviceIds;
  }
}
