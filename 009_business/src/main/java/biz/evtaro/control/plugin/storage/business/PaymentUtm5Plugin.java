/*
 * Stores payment events as PaymentUtm5 records. handleEvent uses the event's id parameter to
 * update a matching record or create a new one, finds or creates its currency, and links it to a
 * Processing group when a mark is given. One commit then saves all of it. Any failure is logged
 * and reported as a system error event through the inherited transactionListener. getEventIds
 * tells the host which event this plugin handles.
 */
package biz.evtaro.control.plugin.storage.business;

import biz.evtaro.control.entities.CurrencyType;
import biz.evtaro.control.entities.PaymentUtm5;
import biz.evtaro.control.entities.Processing;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.StoragePlugin;

import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 *  Storage plugin for PaymentUtm5 objects
 *
 */
public class PaymentUtm5Plugin extends StoragePlugin
{
  private static final Logger LOGGER = Logger.getLogger(PaymentUtm5Plugin.class);
  /**
   * Identity returned by getPluginId; the anonymous class supplies constant file, revision and
   * date strings.
   */
  private static final PluginId pluginId = new PluginId()
  {
    public String getFile()
    {
      return "$URL: svn+ssh://devuser@10.1.2.2/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/storage/business/PaymentUtm5Plugin.java $";
    }
    public String getRevision()
    {
      return "$Rev: 935 $";
    }
    public String getDate()
    {
      return "$Date: 2006-12-14 15:56:13 +0300 (Thu, 14 Dec 2006) $";
    }
  };
  /**
   * Single event id handled by this plugin; the static array is shared by all instances.
   */
  static EventId serviceIds[] = new EventId[]
    {
      new EventId("evtaro:business:payment", "1.0"),
    };
  /**
   *  PaymentUtm5Plugin constructor 
   */
  public PaymentUtm5Plugin()
  {
    super();
  }
  /**
   * handleEvent method implements StoragePlugin.handleEvent method
   * Stores received PaymentUtm5 in the storage
   */
  @SuppressWarnings("unchecked")
  public void handleEvent(Event event)
  {
    LOGGER.info("Handle event " + event.getName());
    try
    {
      // The filter is built by concatenation, so id 42 gives "id=42"; only the first match is
      // used.
      Iterator it = storage.select(
        PaymentUtm5.class, "id=" + event.getParameter("id"));
      // Decides at the end whether the payment is added or modified.
      boolean newRecord = true;
      PaymentUtm5 payment;
      if(it.hasNext())
      {
        payment = (PaymentUtm5)it.next();
        newRecord = false;
      } else
      {
        payment = new PaymentUtm5();
      }
      // Fields are overwritten on both paths; a parameter of another type throws
      // ClassCastException, which skips the commit and goes to the error path.
      payment.id = (Long)event.getParameter("id");
      payment.amount = (Double)event.getParameter("amount");
      payment.account = (Long)event.getParameter("account_id");
      // For an unknown currency a placeholder is stored whose name and brief name are the id text,
      // so currency_id 3 gives name "3".
      it = storage.select(CurrencyType.class, "id=" + event.getParameter("currency_id"));
      if(it.hasNext())
      {
        payment.currency = (CurrencyType)it.next();
      } else
      {
        payment.currency = new CurrencyType();
        payment.currency.id = (Long)event.getParameter("currency_id");
        payment.currency.name = event.getParameter("currency_id").toString();
        payment.currency.brief_name = event.getParameter("currency_id").toString();
        storage.add(payment.currency);
      }      
      payment.login = (String)event.getParameter("login");
      payment.date1 = (Date)event.getParameter("date");
      payment.comment = (String)event.getParameter("comment");
      String mark = (String)event.getParameter("mark");
      // Without a mark the payment joins no processing group.
      if(mark != null)
      {
        LOGGER.debug("Mark = "+ mark);
        it = storage.select(
          Processing.class, "mark='"+ mark +"'");
        Processing proc;
        // A duplicate mark is only logged; the first match is still used.
        if(it.hasNext())
        {
          proc = (Processing)it.next();
          if(it.hasNext())
            LOGGER.error("More than one processing with mark="+ mark +" in the storage");
        } else
        {
          proc = new Processing(mark);
          storage.add(proc);
        }
        // The payment joins the group before it is added or modified below.
        proc.data.add(payment);
      }
      if(newRecord)
        storage.add(payment);
      else
        payment.modify();
      // One commit covers the currency, processing and payment changes.
      storage.commit();
    } catch (Exception e)
    {
      LOGGER.error("Can't handle event " + event.getName(), e);
      // The error event carries the exception, its text and the failed event; a failure to send it
      // is only logged.
      Transaction transaction = new Transaction();
      Event errorEvent = new Event("evtaro:sys:error", "1.0");
      errorEvent.setParameter("exception", e);
      errorEvent.setParameter("description", e.toString());
      errorEvent.setParameter("event", event);
      transaction.addEvent(errorEvent);
      try
      {
        transactionListener.onTransaction(transaction);
      } catch (Exception e1)
      {
        LOGGER.error("Can't send transaction", e1);
      }
    }
  }
  /**
   * Implementation of getPluginId() method
   */
  public PluginId getPluginId()
  {
    return pluginId;
  }
  /**
   * Implementation of getEventIds() method
   */
  public EventId[] getEventIds()
  {
    return serviceIds;
  }
}
