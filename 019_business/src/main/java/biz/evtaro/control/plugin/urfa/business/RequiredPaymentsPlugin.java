/*
 * Answers a payment-report request: reads date_begin and date_end from the incoming event, runs
 * the report over the inherited urfaConnection, and turns each payment into an
 * evtaro:business:payment event gathered in one Transaction. When the request carries a mark, that
 * mark is copied onto every output event and a closing processing event is added. Any exception
 * replaces the transaction with a single error event. A non-empty result goes to the inherited
 * transactionListener, and getEventIds tells the caller which request this plugin handles.
 */
package biz.evtaro.control.plugin.urfa.business;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.UrfaPlugin;
import biz.evtaro.control.transport.urfa.functions.UrfaGetMyPaymentReport;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Plugin returns UrfaGetMyPaymentReport transaction.
 */
public class RequiredPaymentsPlugin extends UrfaPlugin {
    private static final Logger LOGGER = Logger.getLogger(RequiredPaymentsPlugin.class);
    /**
     * Anonymous PluginId returning fixed version-control keyword strings; getPluginId hands out
     * this one shared instance.
     */
    private static final PluginId pluginId = new PluginId(){
        public String getFile() {
            return "$URL: svn+ssh://svnuser@svn.example/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/urfa/business/RequiredPaymentsPlugin.java $";
        }

        public String getRevision() {
            return "$Rev: 399 $";
        }

        public String getDate() {
            return "$Date: 2006-01-17 16:50:41 +0300 (Tue, 17 Jan 2006) $";
        }
    };
    /**
     * The single event id served, returned by getEventIds.
     */
    static EventId[] serviceIds = new EventId[]{
            new EventId("evtaro:business:required_payments", "1.0")
    };
    public void handleEvent(Event event) {
        LOGGER.info("Handle event " + event.getName());
        UrfaGetMyPaymentReport report = new UrfaGetMyPaymentReport(urfaConnection);
        Transaction transaction = new Transaction();
	try{
            // A parameter that is not a Date throws ClassCastException here, which ends up as an
            // error event in the catch block.
            report.setBegin((Date)event.getParameter("date_begin"));
            report.setEnd((Date)event.getParameter("date_end"));
            report.call();
            // The report comes back as rows of payments; both loops flatten it so every payment
            // becomes its own event, whatever row it sits in.
            UrfaGetMyPaymentReport.Payment[][] accounts = report.getAccounts();
            for(UrfaGetMyPaymentReport.Payment[] row: accounts)
                for(UrfaGetMyPaymentReport.Payment payment: row){
                    Event outEvent = new Event("evtaro:business:payment", "1.0");
                    outEvent.setParameter("id", new Long(payment.getId()));
                    outEvent.setParameter("login", payment.getLogin());
                    outEvent.setParameter("amount", payment.getAmount());
                    outEvent.setParameter("currency_id", new Long(payment.getCurrency()));
                    outEvent.setParameter("comment", payment.getComment());
                    outEvent.setParameter("account_id", new Long(payment.getAccount()));
                    outEvent.setParameter("date", payment.getDate1());
                    // Copying the mark lets each payment event carry the same mark as the request.
                    if(event.getParameter("mark")!=null) outEvent.setParameter("mark", event.getParameter("mark"));
                    transaction.addEvent(outEvent);
                }
            // Added after all payment events, this reports 100 percent done for the marked
            // request, even when the report held no payments.
            if(event.getParameter("mark")!=null){
                Event outEvent = new Event("evtaro:sys:processing", "1.0");
                outEvent.setParameter("mark", event.getParameter("mark"));
                outEvent.setParameter("percent_done", 100D);
                transaction.addEvent(outEvent);
            }
        } catch (Exception e) {
            LOGGER.error("Can't handle event " + event.getName());
            // The partly filled transaction is dropped, so on failure the listener gets only the
            // error event, never payments mixed with an error.
            transaction = new Transaction();
            Event outEvent = new Event("evtaro:sys:error", "1.0");
            outEvent.setParameter("exception", e);
            outEvent.setParameter("description", e.getMessage());
	    outEvent.setParameter("event", event);
	    if(event.getParameter("mark")!=null) outEvent.setParameter("mark", event.getParameter("mark"));
            transaction.addEvent(outEvent);
        }
	// Empty transactions are not sent; for example, an empty report with no mark yields nothing. A
	// listener failure is logged, not propagated.
	if(transaction.getTransactionSize()>0)try {
            transactionListener.onTransaction(transaction);
        } catch (Exception e) {
            LOGGER.error("Can't send transaction", e);
        }
    }

    public PluginId getPluginId() {
        return pluginId;
    }

    public EventId[] getEventIds() {
        return serviceIds;
    }
}
