/*
 * Answers a customer-search event by running a constrained user search and replying with one
 * "evtaro:user:customer" event per user found, all in one transaction. handleEvent reads three
 * parallel vectors (fields, operations, values) from the event and maps each entry onto a login or
 * full-name setter of the search call. It then runs the call, turns each returned user into an
 * event, and hands the non-empty transaction to the inherited transactionListener. Any failure
 * replaces that transaction with a single error event.
 */
package biz.evtaro.control.plugin.urfa.user;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.UrfaPlugin;
import biz.evtaro.control.transport.urfa.functions.UrfaSearchUsersConstrained;

import java.security.InvalidParameterException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RequiredCustomersPlugin extends UrfaPlugin {

    private static final Logger LOGGER = Logger.getLogger(RequiredCustomersPlugin.class);
    private static final PluginId pluginId = new PluginId() {
        @Override
        public String getFile() {return "$URL$";}
        @Override
        public String getRevision() {return "$Rev$";}
        @Override
        public String getDate() {return "$Date$";}
    };
    /**
     * The single event type this plugin accepts, returned by getEventIds.
     */
    static EventId[] serviceIds = {
        new EventId("evtaro:user:required_customers", "1.0"),
    };

    public RequiredCustomersPlugin() {
        super();
    }

    @Override
    public void handleEvent(Event e) {
        LOGGER.info("Handle event "+e.getName());
        // A new search object is built for each event, so constraints set for one event never
        // carry into the next.
        UrfaSearchUsersConstrained urfa = new UrfaSearchUsersConstrained(urfaConnection);
        Transaction tran = new Transaction();

        try {
            /* простейшая форма */
            Vector<String> fields = (Vector<String>)e.getParameter("fields");
            Vector<String> operations = (Vector<String>)e.getParameter("operations");
            Vector<String> values = (Vector<String>)e.getParameter("values");

            // Missing parameters reach the catch below and are sent as a evtaro:sys:error event.
            if(fields == null || operations == null || values == null) throw new InvalidParameterException("Broken 'required_customers' event");

            // Entries are matched by index, and the loop is bounded by fields alone. For example,
            // fields=[login,name], operations=[CONTAINS,CONTAINS] and values=[ab,Ivan] call
            // setLogin("ab") and then setFullname("Ivan"). Shorter operations or values vectors
            // throw, while extra entries are ignored. An empty fields vector runs the search with
            // no setter applied.
            for (int i = 0; i < fields.size(); i++) {
                if (operations.get(i).equals("CONTAINS")) {
                    if ("login".equals(fields.get(i)))
                        urfa.setLogin(values.get(i));
                    else if ("name".equals(fields.get(i)))
                        urfa.setFullname(values.get(i));
                    else throw new InvalidParameterException("Unexpected field name in the 'required_customers' event");
                } else {
                    throw new InvalidParameterException("Invalid comparison operation in the 'required_customers' event");
                }
            }

            urfa.call();
            for (UrfaSearchUsersConstrained.User u : urfa.getUsers()) {
                LOGGER.debug("New customer: [id="+u.getId()+", name="+u.getFullname()+"]");
                Event customer = new Event("evtaro:user:customer", "1.0");
                customer.setParameter("id", new Long(u.getId()));
                customer.setParameter("login", u.getLogin());
                customer.setParameter("email", u.getEmail());
                customer.setParameter("name", u.getFullname());
                tran.addEvent(customer);
            }
        } catch (Exception ex) {
            // Вместо исключения создаём событие об ошибке
            LOGGER.error("Can't handle event", ex);
            // A fresh transaction drops any customer events already added, so an error is never
            // sent alongside a partial result.
            tran = new Transaction();
            Event event = new Event("evtaro:sys:error", "1.0");
            event.setParameter("exception", ex);
            event.setParameter("description", ex.getMessage());
            event.setParameter("event", e);
            tran.addEvent(event);
        }
        // A search that finds no users sends nothing at all.
        if (tran.getTransactionSize() > 0) {
            try {
                // A failure in delivery is only logged, and the events in the transaction are not
                // sent again.
                transactionListener.onTransaction(tran);
            } catch (Exception ex) {
                LOGGER.error("Can't send transaction", ex);
            }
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
