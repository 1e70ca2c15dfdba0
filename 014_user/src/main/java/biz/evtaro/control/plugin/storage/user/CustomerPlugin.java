/*
 * Keeps the stored copy of a customer in step with incoming customer events. handleEvent looks the
 * customer up by the event's id and copies the named parameters onto it through the inherited
 * setEntityField. It rebuilds the address and group arrays when those parameters are present, then
 * either adds the customer to storage or marks it modified. Groups that are referenced but not yet
 * stored are created and committed along the way. Any exception is logged, reported to the
 * transaction listener as an error event and rethrown wrapped in EventHandlerException.
 */
package biz.evtaro.control.plugin.storage.user;

import biz.evtaro.control.entities.Customer;
import biz.evtaro.control.entities.Group;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.handler.EventHandlerException;
import biz.evtaro.control.handler.TransactionListenerException;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.StoragePlugin;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Stores customers from evtaro:user:customer events, creating or updating one per id.
 */
public class CustomerPlugin extends StoragePlugin {
    private static final Logger LOGGER = Logger.getLogger(CustomerPlugin.class);
    /**
     * Static and shared by all instances, and getPluginId returns this same object. Its three
     * methods only return fixed keyword strings.
     */
    private static final PluginId pluginId = new PluginId() {
                public String getFile() {
                    return "$URL: svn+ssh://developer@svn.example/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/storage/user/CustomerPlugin.java $";
                }
                public String getRevision() {
                    return "$Rev: 472 $";
                }
                public String getDate() {
                    return "$Date: 2006-07-24 14:17:21 +0400 (Mon, 24 Jul 2006) $";
                }
            };
    /**
     * The single event id and version this plugin answers to. getEventIds hands out this array
     * itself, so a caller that writes into it changes what every later call sees.
     */
    static EventId[] serviceIds = {new EventId("evtaro:user:customer", "1.0")};

    public void handleEvent(Event event) {
        LOGGER.info("Handle event " + event.getName());
        try {
            // The id is joined into the query text as it is. Only the first match is used, so any
            // further customer with the same id is left untouched.
            Iterator customers = storage.select(Customer.class, "id=" + event.getParameter("id"));
            boolean isNew = true;
            Customer customer;

            if (customers.hasNext()) {
                customer = (Customer) customers.next();
                isNew = false;
            } else {
                // A new customer needs the id parameter to be a Long. Otherwise the cast throws
                // and the event takes the error path below.
                customer = new Customer((Long) event.getParameter("id"));
            }
            // Each call hands one parameter name to the inherited setEntityField, which decides
            // how that value reaches the customer.
            setEntityField(event, customer, "login");
            setEntityField(event, customer, "email");
            setEntityField(event, customer, "name");
            setEntityField(event, customer, "balance");
            setEntityField(event, customer, "credit");
            setEntityField(event, customer, "is_blocked");
            setEntityField(event, customer, "block_id");
            setEntityField(event, customer, "created");
            setEntityField(event, customer, "modified");
            setEntityField(event, customer, "create_user_id");
            setEntityField(event, customer, "change_user_id");
            setEntityField(event, customer, "is_legal");
            setEntityField(event, customer, "legal_address");
            setEntityField(event, customer, "actual_address");
            setEntityField(event, customer, "postal_address");
            setEntityField(event, customer, "physical_address");
            setEntityField(event, customer, "work_phone");
            setEntityField(event, customer, "home_phone");
            setEntityField(event, customer, "mobile_phone");
            setEntityField(event, customer, "telephone");
            setEntityField(event, customer, "web_address");
            setEntityField(event, customer, "icq_uin");
            setEntityField(event, customer, "tax_number");
            setEntityField(event, customer, "kpp_number");
            setEntityField(event, customer, "bank_id");
            setEntityField(event, customer, "bank_account");
            setEntityField(event, customer, "comments");
            setEntityField(event, customer, "manager");
            setEntityField(event, customer, "connect_date");
            setEntityField(event, customer, "is_send_invoice");
            setEntityField(event, customer, "is_advanced_payment");
            setEntityField(event, customer, "house_id");
            setEntityField(event, customer, "flat_number");
            setEntityField(event, customer, "entrance");
            setEntityField(event, customer, "floor");
            setEntityField(event, customer, "district");
            setEntityField(event, customer, "building");
            setEntityField(event, customer, "passport");
            setEntityField(event, customer, "password");
            setEntityField(event, customer, "tariff");
            if (null != event.getParameter("ip")) {
                Vector ips = (Vector) event.getParameter("ip");
                Vector masks = (Vector) event.getParameter("mask");
                Vector ipTypes = (Vector) event.getParameter("ip_type");
                // All three arrays take their length from ip, so mask and ip_type must each hold
                // at least as many Integer entries. With two ips, indexes 0 and 1 are read from
                // all three vectors. The arrays are replaced rather than merged, so earlier
                // entries are dropped.
                customer.ip = new int[ips.size()];
                customer.ip_type = new int[ips.size()];
                customer.mask = new int[ips.size()];
                for (int index = 0; index < ips.size(); index++) {
                    customer.ip[index] = ((Integer) ips.get(index)).intValue();
                    customer.ip_type[index] = ((Integer) ipTypes.get(index)).intValue();
                    customer.mask[index] = ((Integer) masks.get(index)).intValue();
                }
            }

            if (null != event.getParameter("groups")) {
                Vector groupIds = (Vector) event.getParameter("groups");
                // The group array is rebuilt with one slot per given id, and every slot is filled
                // before sorting.
                customer.groups = new Group[groupIds.size()];
                for (int index = 0; index < groupIds.size(); index++) {
                    Iterator groups = storage.select(Group.class, "id=" + groupIds.get(index));
                    if (groups.hasNext()) {
                        customer.groups[index] = (Group) groups.next();
                    } else {
                        // unknown group: create and store it right away
                        customer.groups[index] = new Group(((Integer) groupIds.get(index)).intValue());
                        storage.add(customer.groups[index]);
                        // This commit happens at once for the new group, before the customer
                        // itself reaches storage.
                        storage.commit();
                    }
                }
                // Sorting uses Group's natural ordering, so Group must be Comparable or this
                // throws ClassCastException.
                Arrays.sort(customer.groups);
            }

            // Only a customer not found by the lookup is added. A found one came from storage, so
            // it is flagged with modify instead.
            if (isNew) {
                storage.add(customer);
            } else {
                customer.modify();
            }

        } catch (Exception e) {
            LOGGER.error("Can't handle event " + event.getName(), e);
            // Any failure is sent as a evtaro:sys:error event with the exception, the original
            // event and the message when it is not null, then rethrown wrapped.
            Transaction transaction = new Transaction();
            Event errorEvent = new Event("evtaro:sys:error", "1.0");
            errorEvent.setParameter("exception", e);
            if (e.getMessage() != null) {
                errorEvent.setParameter("description", e.getMessage());
            }
            errorEvent.setParameter("event", event);
            transaction.addEvent(errorEvent);
            try {
                // A failure to deliver the error event is only logged, so the wrapped exception
                // below is still thrown.
                transactionListener.onTransaction(transaction);
            } catch (TransactionListenerException ex) {
                LOGGER.error("Can't send transaction", ex);
            }
            // Callers see EventHandlerException wrapping whatever exception reached the catch.
            throw new EventHandlerException(e);
        }

    }

    public PluginId getPluginId() {
        return pluginId;
    }

    public EventId[] getEventIds() {
        return serviceIds;
    }
}
