/*
 * Stores payment methods taken from incoming events. handleEvent looks up an existing record by
 * the event's id through the inherited storage, copies the id and name onto it, then either adds
 * or modifies it and commits. Any failure becomes an error event passed to the inherited
 * transaction listener. getEventIds returns the single event type it handles.
 */
package biz.evtaro.control.plugin.storage.business;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.StoragePlugin;

import java.util.Iterator;

/**
 * Stores a payment method from each evtaro:business:payment_method 1.0 event, creating it or
 * updating it by id.
 */
public class PaymentMethodPlugin extends StoragePlugin {

  private static final PluginId pluginId = new PluginId() {
    public String getFile() {
      return "$URL: svn+ssh://svnuser@repo.example/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/storage/business/PaymentMethodPlugin.java $";
    }

    public String getRevision() {
      return "$Rev: 549 $";
    }

    public String getDate() {
      return "$Date: 2006-08-16 12:48:47 +0400 (Wed, 16 Aug 2006) $";
    }
  };
  
  static EventId[] serviceIds = new EventId[]{
    new EventId("evtaro:business:payment_method", "1.0")
  };

  public PaymentMethodPlugin() {
  }

  public void handleEvent(Event event) {
    try {
      boolean _new = true;
      // The filter is built by appending the id parameter to the text, so an id of 42 gives
      // "id=42".
      Iterator iter = storage.select(biz.evtaro.control.entities.PaymentMethod.class, "id="+event.getParameter("id"));
      biz.evtaro.control.entities.PaymentMethod pm = null;
      if (iter.hasNext()) {
        pm = (biz.evtaro.control.entities.PaymentMethod)iter.next();
        _new = false;
      }
      else {
        pm = new biz.evtaro.control.entities.PaymentMethod();
      }

      // The id parameter must be a Long; any other type throws ClassCastException, which is caught
      // below and reported as an error event.
      pm.id = (Long)event.getParameter("id");
      pm.name = (String)event.getParameter("name");


      // A record that was found is modified in place, and a new one is added; the commit runs in
      // both cases.
      if (_new) storage.add(pm);else pm.modify();
      storage.commit();
    }
    catch(Exception ex) {
      // Any failure is reported as a evtaro:sys:error event carrying the exception, its text and
      // the original event.
      Transaction trans = new Transaction();
      Event e = new Event("evtaro:sys:error","1.0");
      e.setParameter("exception",ex);
      e.setParameter("description",ex.toString());
      e.setParameter("event",event);
      trans.addEvent(e);
      // If delivering the error event fails, the stack trace of the original exception is printed,
      // not that of the delivery failure.
      try {transactionListener.onTransaction(trans);}
      catch(Exception _ex) {ex.printStackTrace();}
    }

  }


  public PluginId getPluginId() {
    return pluginId;
  }

  public EventId[] getEventIds() {
    return serviceIds;
  }

} //PaymentMethodPlugin
