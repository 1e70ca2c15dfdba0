/*
 * Keeps the stored Account for an "evtaro:business:account" event up to date with that event's
 * parameters. handleEvent looks up the account by the event's id and resolves its customer. It
 * copies any optional fields that are present, then either adds a new record or modifies the one
 * it loaded. Any exception is turned into an error event and passed to the transaction listener.
 * getEventIds and getPluginId identify the plugin and the events it takes.
 */
package biz.evtaro.control.plugin.storage.business;

import biz.evtaro.control.entities.Account;
import biz.evtaro.control.entities.Customer;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.StoragePlugin;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Business Account plugin.
 * 
 * <pre>
 *  id                     : long
 *  customer_id            : Storage Customer ref : long, not null
 *  balance                : double, optional
 *  credit                 : double, optional
 *  name                   : string, optional
 * </pre>
 */
public class AccountPlugin
	extends StoragePlugin
{
    /**
     * Logger instance.
     */
    private static final Logger LOGGER = Logger.getLogger(AccountPlugin.class);
	/**
	 * This plugin id.
	 */
	private static final PluginId pluginId = new PluginId() {
		public String getFile() {
			return "$URL: svn+ssh://developer@203.0.113.2/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/storage/business/AccountPlugin.java $";
		}
		public String getRevision() {
			return "$Rev: 549 $";
		}
		public String getDate() {
			return "$Date: 2006-08-16 12:48:47 +0400 (Wed, 16 Aug 2006) $";
		}
	};
	
	/**
	 * Event ids handled by this plugin.
	 */
	static EventId[] serviceIds = { 
		new EventId("evtaro:business:account", "1.0"),
	};
	
    /**
     * The account lookup runs before the customer_id check, so a missing customer_id ends the call
     * with nothing added or modified.
     */
    public void handleEvent(final Event event) 
    {
        LOGGER.info("Handle event "+event.getName());
        try {
            // The query is built by string concatenation, so an id parameter of 42 gives the
            // filter "id=42".
            final Iterator accountIterator=this.storage.select(Account.class,"id="+event.getParameter("id"));
            Account account = null;
            boolean isNew = true;
            // Only the first match is used, and isNew stays true when nothing matches.
            if(accountIterator.hasNext()) {
                account = (Account)accountIterator.next();
                isNew = false;                
            } else {
                account = new Account();
            }
            
            // The id is set from the event even on a loaded account; a non-Long value throws
            // ClassCastException, which the catch below reports.
            account.id = (Long)event.getParameter("id");
            
            final Long customerId = (Long)event.getParameter("customer_id");
            if(null==customerId) {
                LOGGER.error("Event "+event.getName()+" without mandatory field 'customer_id'");
                return;
            }
            
            // If no stored customer matches, a Customer built from the id alone is attached to the
            // account, and it is not added to storage here.
            Iterator customerIterator = this.storage.select(Customer.class,"id="+customerId);
            if(customerIterator.hasNext()) {                
                account.customer = (Customer)customerIterator.next();                
            } else {
                account.customer = new Customer(customerId);
            }
            
            // An absent optional field leaves a loaded account's value unchanged, or leaves the
            // new Account's default in place.
            if(null!=event.getParameter("balance")) { // optional field
                account.balance = ((Double)event.getParameter("balance")).doubleValue(); 
            }
            if(null!=event.getParameter("credit")) { // optional field
                account.credit = ((Double)event.getParameter("credit")).doubleValue(); 
            }
            if(null!=event.getParameter("name")) { // optional field
                account.name = (String)event.getParameter("name");
            }
                     
            // A new account is persisted through storage.add, while a loaded one is persisted
            // through its own modify call.
            if( isNew ) {
                this.storage.add(account);
            } else {
                account.modify();
            }
        } catch (final Exception e) {
            // Any failure, including a parameter of the wrong type, is reported as a
            // "evtaro:sys:error" event carrying the exception, its text and the original event.
            LOGGER.error("Can't handle event "+event.getName(), e);
            final Transaction transaction = new Transaction();
            final Event errorEvent = new Event("evtaro:sys:error","1.0");
            errorEvent.setParameter("exception",e);
            errorEvent.setParameter("description",e.toString());
            errorEvent.setParameter("event",event);
            transaction.addEvent(errorEvent);
            // This inner try means a failure to send the error is only logged and never leaves
            // handleEvent.
            try {
            	this.transactionListener.onTransaction(transaction);
            } catch(final Exception exceptionSend) {
            	LOGGER.error("Can't send transaction",exceptionSend);
            }
        }                           
    }            
    
    public PluginId getPluginId()
    {
        return pluginId;
    }

    public EventId[] getEventIds()
    {
        return serviceIds;
    }      
    
}
