/*
 * Handles the required-payment-methods event by fetching payment methods over the URFA connection
 * and adding one payment_method event per method to a transaction. If anything throws, only a
 * sys:error event with the exception, its message and the triggering event is kept. A non-empty
 * transaction goes to the transaction listener.
 */
package biz.evtaro.control.plugin.urfa.business;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.UrfaPlugin;
import biz.evtaro.control.transport.urfa.functions.UrfaGetPaymentMethods;

public class RequiredPaymentMethodsPlugin extends UrfaPlugin {
	private static final PluginId pluginId = new PluginId() {
		public String getFile() {return "$URL: svn+ssh://developer@svn.example/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/urfa/business/RequiredPaymentMethodsPlugin.java $";}
		public String getRevision() {return "$Rev: 399 $";}
		public String getDate() {return "$Date: 2006-01-17 16:50:41 +0300 (Tue, 17 Jan 2006) $";}
	};
	
	static EventId[] serviceIds = new EventId[] { new EventId("evtaro:business:required_payment_methods", "1.0") };
	 
	public void handleEvent(Event event) {
		UrfaGetPaymentMethods getPaymentMethods = new UrfaGetPaymentMethods(urfaConnection);
		Transaction transaction = new Transaction();
		try {
			// The call must finish before getMethods is read.
			getPaymentMethods.call();
			
			for (UrfaGetPaymentMethods.Method method : getPaymentMethods.getMethods()) {
				Event paymentMethodEvent = new Event("evtaro:business:payment_method", "1.0");
				paymentMethodEvent.setParameter("id", new Long(method.getId()));
				paymentMethodEvent.setParameter("name", method.getName());
				
				transaction.addEvent(paymentMethodEvent);			
			}
			
		} catch (Exception e) {
			// A fresh transaction discards any payment_method events already added, so partial
			// results never go out with the error.
			transaction = new Transaction();
			Event sysError = new Event("evtaro:sys:error", "1.0");
			sysError.setParameter("exception", e);
			sysError.setParameter("description", e.getMessage());
			sysError.setParameter("event", event);
			
			transaction.addEvent(sysError);
		}		
		
		// Size is zero only when no methods came back, and then nothing is sent.
		if (transaction.getTransactionSize() > 0) {
			try {
				transactionListener.onTransaction(transaction);
			} catch (Exception e) {
				// Listener failures are only printed and produce no error event.
				e.printStackTrace();
			}
		}
	
	}
	
	public PluginId getPluginId() { return pluginId; }
	public EventId[] getEventIds() { return serviceIds; }
   
}
