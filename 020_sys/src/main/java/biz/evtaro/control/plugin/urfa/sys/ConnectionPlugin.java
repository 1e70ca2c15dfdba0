package biz.evtaro.control.plugin.urfa.sys;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.handler.TransactionListenerException;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.UrfaPlugin;
import biz.evtaro.control.transport.Connection;
import biz.evtaro.control.transport.ConnectionResetListener;
import biz.evtaro.control.transport.urfa.UrfaConnector;
import biz.evtaro.control.transport.urfa.UrfaManagerException;

import org.apache.log4j.Logger;

/**
 * SYS plugin for connecting with urfa server and
 * disconnecting this connection.
 * Contains logic for handling URFA connection events listeners.
 *
 * @see          UrfaPlugin
 * @see          PluginId
 */
public class ConnectionPlugin extends UrfaPlugin {
    /**
     * A logging facility.
     */
    private static final Logger LOGGER=Logger.getLogger(ConnectionPlugin.class);
    /**
     * Connect event name.
     */
    private static final String CONNECT_EVENT="evtaro:sys:connect";
    /**
     * Disconnec event name.
     */
    private static final String DISCONNECT_EVENT="evtaro:sys:disconnect";
    /**
     * Modified connection event name.
     */
    private static final String MODIFIED_CONNECTION_EVENT="evtaro:sys:modified_connection";
    /**
     * Server host parameter.
     */
    private String server_host;
    /**
     * Server port parameter.
     */
    private int server_port;
    /**
     * Login parameter.
     */
    private String login;
    /**
     * Password parameter.
     */
    private String password;
    /**
     * The PluginId implements a plugin identifier.
     */
    private static final PluginId pluginId=new PluginId() {
        /**
         * Returns the source file name.
         * @return a file name.
         */
        @Override
        public String getFile() {
            return "$URL$";
        }
        /**
         * Returns revision number.
         * @return a revision number.
         */
        @Override
        public String getRevision() {
            return "$Rev$";
        }
        /**
         * Returns common date.
         * @return a common date.
         */
        @Override
        public String getDate() {
            return "$Date$";
        }
    };
    /**
     * EventId implements a event identifier.
     */
    private static final EventId[] serviceIds=new EventId[]{
        new EventId(CONNECT_EVENT,"1.0"),
        new EventId(DISCONNECT_EVENT,"1.0")
    };
    /**
     * Returns the identifier of this plugin.
     *
     * @return the plugin identifier.
     */
    @Override
    public PluginId getPluginId() {
        return pluginId;
    }

    /**
     * Returns the identifiers of the events handled by this plugin.
     * {@inheritDoc }
     *
     * @return the handled event identifiers.
     */
    @Override
    public EventId[] getEventIds() {
        return serviceIds;
    }

    /**
     * Handles events for connecting with urfa server or disconecting
     * from his and fires event about changed connection.
     * {@inheritDoc }
     *
     * @param event the event will be handled.
     */
    @Override
    public void handleEvent(Event event) {
        LOGGER.info("Handle event "+event.getName());
        // This check covers the casts in both handlers. A null connection also fails it, and the
        // event is then dropped.
        if(!(urfaConnection instanceof UrfaConnector)) {
            LOGGER.error("urfaConnection does not implements the 'UrfaConnector' interface");
            return;
        }
        // Events with any other name are logged above and otherwise ignored.
        if(event.getName().equals(CONNECT_EVENT))
            handleConnectEvent(event);
        else if(event.getName().equals(DISCONNECT_EVENT))
            handleDisconnectEvent(event);
    }
    /**
     * Fires a transaction to the core.
     *
     * @param t the transaction will be fired.
     */
    private void putTransaction(Transaction t) {
        try {
            // Delivery failures are logged and swallowed, so handlers never learn that the state
            // event was lost.
            transactionListener.onTransaction(t);
        }
        catch(TransactionListenerException e) {
            LOGGER.error("The event was not fired correctly: "+e.getMessage());
        }
    }
    /**
     * Handles events for connecting with urfa server and
     * fires event about changed connection.
     *
     * @param event the event will be handled.
     */
    private void handleConnectEvent(Event event) {
        // The field is assigned before the null check, so an event rejected here or below still
        // overwrites the stored host. A value of another type fails the cast with
        // ClassCastException.
        this.server_host=(String)event.getParameter("server_host");
        if(server_host==null) {
            LOGGER.error("Event "+event.getName()+" without mandatory field 'server_host'");
            return;
        }

        // Auto-unboxing below is reached only after this null check, so a missing port cannot
        // raise NullPointerException there.
        Integer parameter=(Integer)event.getParameter("server_port");
        if(parameter==null) {
            LOGGER.error("Event "+event.getName()+" without mandatory field 'server_port'");
            return;
        }
        this.server_port=parameter;

        this.login=(String)event.getParameter("login");
        if (this.login==null) {
            LOGGER.error("Event "+event.getName()+" without field \"login\"");
            return;
        }
        this.password=(String)event.getParameter("password");
        if (this.password==null) {
            LOGGER.error("Event "+event.getName()+" without field \"password\"");
            return;
        }

        try {
            // The password value is not written to the log.
            LOGGER.info("Trying to connect with: "+"server_host = '"+this.server_host+"', "+
                            "server_port = "+this.server_port+", "+
                            "login = '"+this.login+"', "+
                            "password = "
            );
            ((UrfaConnector)urfaConnection).connect(server_host, server_port, login, password);
            ((UrfaConnector)urfaConnection).setConnectionResetListener(new ConnectionResetListener() {

                // The listener reads the plugin fields only when a reset happens, so it reports
                // the host, port and credentials from the latest connect or disconnect event, not
                // necessarily those this connection was opened with.
                @Override
                public void onConnectionReset(Connection connection) {
                    // State 0 with a fixed description marks a connection lost after it was
                    // established.
                    Transaction t=new Transaction();
                    Event e=new Event(MODIFIED_CONNECTION_EVENT, "1.0");
                    e.setParameter("server_host", server_host);
                    e.setParameter("server_port",server_port);
                    e.setParameter("state",0);
                    e.setParameter("login",login);
                    e.setParameter("password",password);
                    e.setParameter("error_description","Connection lost!");
                    t.addEvent(e);
                    putTransaction(t);
                }
            });
            // State 1 is sent only after connect returned without an exception and the reset
            // listener was registered.
            Transaction t=new Transaction();
            Event e=new Event(MODIFIED_CONNECTION_EVENT, "1.0");
            e.setParameter("server_host", server_host);
            e.setParameter("server_port",server_port);
            e.setParameter("state",1);
            e.setParameter("login",login);
            e.setParameter("password",password);
            t.addEvent(e);
            putTransaction(t);
        }
        catch(UrfaManagerException e) {
            LOGGER.debug("connection failed. error: "+e.getMessage());
            // A failed connect always reports state 0, and the reset listener is not replaced.
            Transaction t=new Transaction();
            Event e2=new Event(MODIFIED_CONNECTION_EVENT, "1.0");
            e2.setParameter("server_host", server_host);
            e2.setParameter("server_port",server_port);
            e2.setParameter("state",0);
            e2.setParameter("login",login);
            e2.setParameter("password",password);
            // Error codes are chosen by exact message text: 1 unknown host, 2 refused, 3 access
            // rejected, 4 SSL session, 5 no route, 6 a "NotAfter:" prefix, 100 any other message.
            // Only code 6 carries an error_description.
            if(e.getMessage().equals("UnknownHostException"))
                e2.setParameter("error_code",1);
            else if(e.getMessage().equals("Couldn't establish a valid SSL session"))
                e2.setParameter("error_code", 4);
            else if(e.getMessage().equals("Connection refused"))
                e2.setParameter("error_code", 2);
            else if(e.getMessage().equals("Access rejected"))
                e2.setParameter("error_code", 3);
            else if(e.getMessage().equals("No route to host"))
                e2.setParameter("error_code", 5);
            else if(e.getMessage().startsWith("NotAfter:")) {
                e2.setParameter("error_code", 6);
                // Skips the 9-character "NotAfter:" prefix and one more character, so "NotAfter:
                // X" yields "X".
                e2.setParameter("error_description",e.getMessage().substring(10));
            } else
                e2.setParameter("error_code",100);
            t.addEvent(e2);
            putTransaction(t);
        }
    }
    /**
     * Handles events for disconnecting from urfa server and
     * fires event about changed connection.
     *
     * @param event the event will be handled.
     */
    private void handleDisconnectEvent(Event event) {
        // Disconnect needs only host and port. The login and password fields keep the values from
        // the last connect.
        this.server_host=(String)event.getParameter("server_host");
        if(server_host==null) {
            LOGGER.error("Event "+event.getName()+" without mandatory field 'server_host'");
            return;
        }
        Integer parameter=(Integer)event.getParameter("server_port");
        if(parameter==null) {
            LOGGER.error("Event "+event.getName()+" without mandatory field 'server_port'");
            return;
        }
        this.server_port=parameter;
        try {
            ((UrfaConnector)urfaConnection).disconnect();
            Transaction t=new Transaction();
            Event event2=new Event(MODIFIED_CONNECTION_EVENT, "1.0");
            event2.setParameter("server_host", server_host);
            event2.setParameter("server_port",server_port);
            event2.setParameter("state",0);
            t.addEvent(event2);
            putTransaction(t);
        }
        catch(UrfaManagerException e) {
            LOGGER.error("Disconnect failed: probably already disconnected");
            // Unlike a successful disconnect, this event sets no "state" parameter and reports
            // error_code 200 instead.
            Transaction t=new Transaction();
            Event event2=new Event(MODIFIED_CONNECTION_EVENT, "1.0");
            event2.setParameter("server_host", server_host);
            event2.setParameter("server_port",server_port);
            event2.setParameter("error_code",200);
            event2.setParameter("error_description","Disconnect failed: probably already disconnected");
            t.addEvent(event2);
            putTransaction(t);
        }
    }

}
