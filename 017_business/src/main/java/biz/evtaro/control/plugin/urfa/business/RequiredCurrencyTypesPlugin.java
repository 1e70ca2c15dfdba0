/*
 * Answers a request event by fetching the currency list over the inherited URFA connection and
 * turning each currency into its own currency_type event. All of these events go into one
 * transaction, which is handed to the inherited transactionListener. If the fetch or event
 * building throws, the partial transaction is dropped and replaced by a single error event.
 */
package biz.evtaro.control.plugin.urfa.business;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.UrfaPlugin;
import biz.evtaro.control.transport.urfa.functions.UrfaGetCurrencyList;

public class RequiredCurrencyTypesPlugin extends UrfaPlugin {
  /**
   * Static identity shared by every instance; each method returns a fixed version-control keyword
   * string.
   */
  private static final PluginId pluginId = new PluginId() {
    public String getFile() {
      return "$URL: svn+ssh://devuser@10.1.2.2/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/urfa/business/RequiredCurrencyTypesPlugin.java $";
    }

    public String getRevision() {
      return "$Rev: 399 $";
    }

    public String getDate() {
      return "$Date: 2006-01-17 16:50:41 +0300 (Tue, 17 Jan 2006) $";
    }
  };

  /**
   * The one event id this plugin handles, returned by getEventIds.
   */
  static EventId[] serviceIds = {
    new EventId(
        "evtaro:business:required_currency_types",
        "1.0")
  };

  public void handleEvent(Event event) {
    UrfaGetCurrencyList urfaGetCurrencyList = new UrfaGetCurrencyList(urfaConnection);
    Transaction transaction = new Transaction();
    try{
      // call() fills the list that getCurrencies reads, so it must come first; any exception jumps
      // to the error branch.
      urfaGetCurrencyList.call();
      for(UrfaGetCurrencyList.Currency currency : urfaGetCurrencyList.getCurrencies()){
        Event outcomingEvent = new Event(
            "evtaro:business:currency_type",
            "1.0");
        outcomingEvent.setParameter("id",new Long(currency.getCurrencyId()));
        outcomingEvent.setParameter("name",currency.getName());
        // The currency symbol is published under the brief_name key.
        outcomingEvent.setParameter("brief_name",currency.getSymbol());
        transaction.addEvent(outcomingEvent);
      }
    }
    catch (Exception e) {
      // A fresh transaction discards currency events already added, so the listener never gets a
      // partial list mixed with the error.
      transaction = new Transaction();
      Event outcomingEvent = new Event(
          "evtaro:sys:error",
          "1.0");
      outcomingEvent.setParameter("exception",e);
      outcomingEvent.setParameter("description",e.getMessage());
      outcomingEvent.setParameter("event",event);
      transaction.addEvent(outcomingEvent);
    }

    // An empty currency list produces no transaction, so nothing is sent; the error path always
    // carries exactly one event.
    if(transaction.getTransactionSize()>0)
      try {
        transactionListener.onTransaction(transaction);
      }
      catch (Exception e) {
        // Delivery failures are only printed and not retried.
        e.printStackTrace();
      }

  }

  public PluginId getPluginId() {
    return pluginId;
  }

  public EventId[] getEventIds() {
    return serviceIds;
  }
}
