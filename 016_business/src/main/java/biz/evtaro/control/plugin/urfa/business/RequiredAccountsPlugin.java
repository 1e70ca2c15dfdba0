/*
 * Answers a required-accounts request for one customer by asking URFA for the customer's accounts,
 * fetching balance and credit for each, and handing the listener one transaction of account
 * events. If any step fails, that partial list is dropped and a single system error event goes out
 * instead.
 */
package biz.evtaro.control.plugin.urfa.business;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.UrfaPlugin;
import biz.evtaro.control.transport.urfa.functions.UrfaGetAccountInfo;
import biz.evtaro.control.transport.urfa.functions.UrfaGetUserAccounts;

public class RequiredAccountsPlugin extends UrfaPlugin {
	private static final PluginId pluginId = new PluginId(){
		@Override public String getFile() {return "$URL: svn+ssh://developer@203.0.113.2/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/urfa/business/RequiredAccountsPlugin.java $";}
		@Override public String getRevision() {return "$Rev: 423 $";};
		@Override public String getDate() {return "$Date: 2006-04-14 19:10:36 +0400 (Fri, 14 Apr 2006) $";}	
	};
	/**
	 * The one event id this plugin serves, returned by getEventIds.
	 */
	static EventId[] serviceIds = new EventId[] {
		new EventId("evtaro:business:required_accounts", "1.0")};

	public void handleEvent(Event event) {
		UrfaGetUserAccounts req = new UrfaGetUserAccounts(urfaConnection);
		Transaction t = new Transaction();
        try {
        	// customer_id must be a Long; a missing value or another type throws here and ends as
        	// the error event.
        	req.setId(((Long)event.getParameter("customer_id")).intValue());
        	req.call();
        	int[] accounts     = req.getAccounts();
        	String[] names     = req.getAccountNames();
        	// Accounts and names are paired by index, so a shorter names array throws and is
        	// reported as an error.
        	for (int i=0;i < req.getAccounts().length; i++) {
        		UrfaGetAccountInfo info = new UrfaGetAccountInfo(urfaConnection);
        		info.setAccountId(accounts[i]);
        		info.call();
        		Event e = new Event("evtaro:business:account", "1.0");
        		e.setParameter("id", (long)accounts[i]);
        		e.setParameter("name", names[i]);
        		e.setParameter("customer_id", (Long)event.getParameter("customer_id"));
        		e.setParameter("balance", info.getBalance());
        		e.setParameter("credit", info.getCredit());
        		t.addEvent(e);
        	}
        }
        catch(Exception e) {
        	// send error
        	t = new Transaction();
        	// The fresh transaction above discards account events already added, so the listener
        	// gets either every account or only this error.
        	Event err = new Event("evtaro:sys:error", "1.0");
        	err.setParameter("exception", e);
        	err.setParameter("description", e.getMessage());
        	err.setParameter("event", event);
        	t.addEvent(err);
        }
        // A customer with zero accounts yields an empty transaction, which is not sent; listener
        // failures are only printed.
        if (t.getTransactionSize() > 0)
			try {
				transactionListener.onTransaction(t);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
	@Override
	public PluginId getPluginId() {
		return pluginId;
	}
	@Override
	public EventId[] getEventIds() {
		return serviceIds;
	}
}
