/*
 * Turns each new-payment event into a single payment call on the URFA connection inherited from
 * UrfaPlugin, filling the request from the event's parameters. It then hands a transaction to the
 * inherited transaction listener. On success that transaction holds a mark event echoing the
 * incoming "mark" parameter. On any failure it holds an error event carrying the exception, its
 * text and the original event.
 */
package biz.evtaro.control.plugin.urfa.business;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.UrfaPlugin;
import biz.evtaro.control.transport.urfa.functions.UrfaAddPaymentForAccount;

import java.util.Date;

/**
 * Handles "evtaro:business:new_payment" events by adding a payment through the URFA connection,
 * then reports a mark event on success or an error event on failure.
 */
public class NewPaymentPlugin extends UrfaPlugin {
    
    
    /**
     * Fixed strings identifying this plugin's source file, revision and date, returned by
     * getPluginId.
     */
    private static final PluginId pluginId = new PluginId() {
        public String getFile() {
            return "$URL: svn+ssh://developer@svn.example/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/urfa/business/NewPaymentPlugin.java $";
        }
        public String getRevision() {
            return "$Rev: 413 $";
        }
        public String getDate() {
            return "$Date: 2006-02-27 15:34:34 +0300 (Mon, 27 Feb 2006) $";
        }
    };
    
    /**
     * The only event type this plugin declares through getEventIds.
     */
    static EventId[] serviceIds = new EventId[] {
        new EventId("evtaro:business:new_payment","1.0") 
    };


    public void handleEvent(Event event) {
        UrfaAddPaymentForAccount urfaAdd = new UrfaAddPaymentForAccount(urfaConnection);
        Transaction trs = new Transaction();
        try {
            // Optional parameters get defaults: a missing activate_inet gives status 1, and a
            // missing expire_date gives new Date(0), the epoch. A parameter of the wrong type
            // throws ClassCastException, which the catch below turns into an error event.
            int intstatus = (null==event.getParameter("activate_inet")) ? 1 : (Integer)event.getParameter("activate_inet");
            Date expireDate = new Date((null==event.getParameter("expire_date")) ? 0: (Long)event.getParameter("expire_date"));
            
            // Required ids arrive as Long and are narrowed to int, so values outside int range
            // wrap, e.g. 4294967297L becomes 1. A missing id fails on unboxing with
            // NullPointerException and lands in the catch.
            urfaAdd.setAccountId((int)((long)(Long)event.getParameter("account_id")));
            urfaAdd.setCommentforAdmin((String)event.getParameter("admin_comment"));
            urfaAdd.setCommentForUser((String)event.getParameter("comment"));
            urfaAdd.setCurrencyCode((int)((long)(Long)event.getParameter("currency_id")));
            urfaAdd.setExpireDate(expireDate);
            urfaAdd.setExtNumber((String)event.getParameter("draft"));
            urfaAdd.setGen_sum((Double)event.getParameter("value"));
            urfaAdd.setIntStatus(intstatus);
            // The payment date is the time of handling, not a value taken from the event.
            urfaAdd.setPaymentDate(new Date());
            urfaAdd.setPaymentToInvoice(0);
            urfaAdd.setPmt((int)((long)((Long)event.getParameter("method"))));
            urfaAdd.setUserId((int)((long)((Long)event.getParameter("customer_id"))));
           
            urfaAdd.call();
            
            Event mark = new Event("evtaro:sys:mark", "1.0");
            mark.setParameter("mark", event.getParameter("mark"));
            trs.addEvent(mark);
        }
        catch(Exception ex) {
            // Starts a fresh transaction so the error event is sent on its own.
            trs = new Transaction();
            Event error = new Event("evtaro:sys:error", "1.0");
            error.setParameter("exception", ex);
            error.setParameter("description", ex.toString());
            error.setParameter("event", event);
            trs.addEvent(error);
        }
        // Failures in the listener are only printed, not turned into error events.
        if(trs.getTransactionSize()>0) {
            try {transactionListener.onTransaction(trs);}
            catch(Exception ex) {ex.printStackTrace();}
        }
    }
    
    public PluginId getPluginId() {return pluginId;}
    public EventId[] getEventIds() {return serviceIds;}
    
}
