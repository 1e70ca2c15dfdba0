/*
 * Manages a pool of connections to a server and hands out invocations of numbered functions,
 * through one shared instance. Callers may adjust pool limits with init and must call
 * setSSLManager. Then connect checks the settings, resolves the host, builds a GenericObjectPool
 * over a ConnectionFactory, fills it with minPoolSize connections and loads the set of function
 * ids the login may call. After that, startInvocation borrows a connection, revives it if it is
 * dead or closed, and wraps it in an UrfaInvocationImpl. freeConnection gives it back to the pool.
 * The credentials are kept so that reconnect can repeat connect, and disconnect closes the pool.
 */
package biz.evtaro.control.transport.urfa.impl;

import biz.evtaro.control.transport.ConnectionResetListener;
import biz.evtaro.control.transport.ssl.SSLManager;
import biz.evtaro.control.transport.urfa.UrfaConnector;
import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.control.transport.urfa.UrfaManagerException;
import biz.evtaro.projects.utmadmin.gui.logindialog.DialogSplash;
import biz.evtaro.projects.utmadmin.gui.logindialog.ReconnectDialog;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.localization.ResourceBundleWrapper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public class UrfaManagerImpl implements UrfaManager, UrfaConnector {
    public static final int DEFAULT_MIN_POOL_SIZE = 3;
    public static final int DEFAULT_MAX_POOL_SIZE = 5;
    /**
     * 10 * 60 * 1000 = 600000 milliseconds, which is ten minutes of blocking while every
     * connection is borrowed.
     */
    public static final long DEFAULT_WAIT_TIME = 10 * 60 * 1000;
    public ConnectionResetListener connectionResetListener;
    private static final Logger LOGGER = Logger.getLogger(UrfaManagerImpl.class);

    private int minPoolSize = DEFAULT_MIN_POOL_SIZE;
    private int maxPoolSize = DEFAULT_MAX_POOL_SIZE;
    private long waitTime = DEFAULT_WAIT_TIME;    
    /**
     * This is false until getPermittedFunctions has loaded the set, so the call that fetches the
     * set is not itself rejected by startInvocation.
     */
    private boolean checkPermissions;
    
    //for reconnection 
    private SSLManager sslManager;    
    /**
     * These are kept from the last connect call so that reconnect can repeat it with the same
     * target and credentials.
     */
    private String host;
    private String login;
    private String password;
    private int port;
    
    /**
     * These are the ids of the function that returns the permission list; getPermittedFunctions
     * picks one by Utils.isAdmin().
     */
    private static final int getPermittedFunctionsFIDadmin = 17431;
    private static final int getPermittedFunctionsFIDdealer = 1879048266;

    private ResourceBundleWrapper resource = Utils.getResource();
    
    /**
     * The set is cleared and refilled on each successful pass of getPermittedFunctions.
     */
    private Set<Integer> permittedFunctions = new TreeSet<>();
    
    /**
     * The pool is null before the first connect and after disconnect; startInvocation and
     * disconnect treat null as not connected.
     */
    private ObjectPool pool = null;
        
    private UrfaManagerImpl() {
    }
    
    /**
     * The holder class is initialised on the first getInstance call, so INSTANCE is created lazily
     * and exactly once by JVM class initialisation.
     */
    private static class UrfaManagerHolder { 
        private static final UrfaManagerImpl INSTANCE = new UrfaManagerImpl();
    }

    public static UrfaManagerImpl getInstance() {
        return UrfaManagerHolder.INSTANCE;
    }
    
    @Override
    public void setConnectionResetListener(ConnectionResetListener connectionResetListener) {
        this.connectionResetListener=connectionResetListener;
    }
    
    /**
     * Init manager with specified connections pool parameters.
     * 
     * @param minPoolSize minimal number of persistent opened connections
     * @param maxPoolSize maximal number of opened connections
     * @param waitTime number of milliseconds to wait for connection while all available active
     */
    public void init(int minPoolSize, int maxPoolSize, long waitTime) {
        // The accepted range is 1 <= min <= max <= 100. For example, init(3, 5, 600000) passes,
        // while init(0, 5, t) or init(6, 5, t) throws.
        if (minPoolSize < 1 || maxPoolSize < minPoolSize || maxPoolSize > 100) {
            LOGGER.error("illegal pool definition");
            throw new IllegalArgumentException("Illegal pool definition");
        }
        // A waitTime of zero is accepted; only negative values are refused.
        if (waitTime < 0) {
            LOGGER.error("illegal waitTime value");
            throw new IllegalArgumentException("Illegal waitTime value");            
        }
        this.minPoolSize = minPoolSize;
        this.maxPoolSize = maxPoolSize;
        this.waitTime = waitTime;
    }

    /**
     * Set Secure Socket Layer manager object for this UrfaManager. Must be
     * called before connect.
     * 
     * @param sslManager
     *            SSL manager object to use
     */
    public void setSSLManager(SSLManager sslManager) {
        if (sslManager == null) {
            LOGGER.error("Illegal sslManager value");
            throw new IllegalArgumentException("sslManager");
        }
        this.sslManager = sslManager;
    }
    
    /**
     * Before any connect the stored host, login and password are null and the port is 0, so this
     * ends in IllegalArgumentException.
     */
    public void reconnect() throws UrfaManagerException{
        connect(host, port, login, password);
    }

    @Override
    public void connect(String host, int port, 
            String login, String password) throws UrfaManagerException {
        // The arguments are stored before validation, so a later reconnect retries with them even
        // if this call fails.
        this.host=host;
        this.port=port;
        this.login=login;
        this.password=password;
                
        // The pool settings are checked again here and reported as IllegalStateException, because
        // they come from earlier init calls or the defaults rather than from these arguments.
        if (minPoolSize < 1 || maxPoolSize < minPoolSize || maxPoolSize > 100) {
            LOGGER.error("illegal pool definition");
            throw new IllegalStateException("Illegal pool definition");
        }
        if (waitTime < 0) {
            LOGGER.error("illegal waitTime value");
            throw new IllegalStateException("Illegal waitTime value");            
        }        
        if (sslManager == null) {
            LOGGER.error("illegal sslManager value");
            throw new IllegalStateException("Illegal sslManager value");            
        }
        // A port of 0 counts as missing, alongside the null strings.
        if ((host == null) || (login == null) || (password == null) || 
                (port == 0)) {
            LOGGER.error("null agruments");
            throw new IllegalArgumentException();                        
        }
        DialogSplash.setStatus(resource.getString("Connecting to host")+" "+host+"..");

        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            LOGGER.error("unknown host exception");
            throw new UrfaManagerException("UnknownHostException", e);
        }
        
        GenericObjectPool newPool;
        
        // Idle connections of the previous pool are cleared before the new pool replaces it; a
        // failure there is only logged.
        if (pool != null) {
            try {
                pool.clear();
            } catch (Exception e) {
                LOGGER.error("failed to clear connections pool");
            }
        }
        
        ConnectionFactory cf = 
                new ConnectionFactory(address, port, login, password, sslManager);
        
        // maxActive caps the number of borrowed connections, and maxIdle keeps at most minPoolSize
        // idle. When the pool is exhausted, borrowers block up to maxWait ms. With the defaults
        // that means 5 active, 3 idle and a ten-minute wait.
        final GenericObjectPool.Config conf = new GenericObjectPool.Config();
        conf.maxActive = maxPoolSize;
        conf.maxIdle = minPoolSize;
        conf.whenExhaustedAction =
                GenericObjectPool.WHEN_EXHAUSTED_BLOCK;
        conf.maxWait = waitTime;
                
        try {
            newPool = new GenericObjectPool(cf, conf);
        } catch (Exception e) {
            LOGGER.error("pool creation error");
            throw new UrfaManagerException("Pool creation error", e);
        }
        
        // The new pool is filled with minPoolSize connections in advance. If any connection fails,
        // the new pool is closed and the field keeps its earlier value.
        for (int i = 0; i < minPoolSize; i++) {
            try {
                newPool.addObject();
            } catch (Exception e) {
                LOGGER.error("Error adding object to the pool", e);
                try {
                    newPool.close();
                } catch (Exception ce) {
                    LOGGER.error("failed to close connections pool");
                }
                throw new UrfaManagerException(e.getMessage(), e);
            }
        }
        
        // The pool must be assigned before getPermittedFunctions runs, because that method borrows
        // a connection through startInvocation.
        pool = newPool;

        try {
            getPermittedFunctions();
        } catch (UrfaException e) {
            LOGGER.error("Can't obtain granted functions list");
            throw new UrfaManagerException(e.getMessage(), e);
        }
    }
    
    public boolean isPermitted(int fid) {
        return permittedFunctions.contains(fid);
    }

    /**
     * A null array counts as permitted, and so does an empty one. The loop stops at the first id
     * missing from the set, logs it and returns false. For a non-admin, ids below 0x70000000 are
     * logged as an admin-function check; otherwise the id is shown in hex, for example -5 becomes
     * "-0x5" and 255 becomes "0xff".
     */
    public boolean isPermitted(int[] fids) {
        if (null == fids) {
            return true;
        }
        for (int fid : fids) {
            if (!permittedFunctions.contains(fid)) {
                if (!Utils.isAdmin() && (fid < 0x70000000)) {
                    Utils.getLogger().log(
                            10,
                            "check for admin function " + fid
                                    + " in dealer mode");
                } else {
                    String fidValue;
                    if (fid < 0) {
                        fidValue= "-0x" + Integer.toHexString(Math.abs(fid));
                    } else {
                        fidValue= "0x" + Integer.toHexString(fid);
                    }
                    Utils.getLogger().log(
                            10,
                            "function "
                                    + (fidValue) + " not permitted");
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public UrfaInvocation startInvocation(int fid)
            throws UrfaManagerException {
        
        if (pool == null) {
            LOGGER.error("Manager already destroyed");
            throw new UrfaManagerException("Already destroed");            
        }
        
        // The permission check is skipped while checkPermissions is false, which is the case
        // during permission loading.
        if (checkPermissions && !isPermitted(fid)) {
            String fidValue;
            if (fid < 0) {
                fidValue= "-0x" + Integer.toHexString(Math.abs(fid));
            } else {
                fidValue= "0x" + Integer.toHexString(fid);
            }
            LOGGER.error("function " + fidValue +
                    " not permitted");
            throw new UrfaManagerException(
                    "Not permitted to call " + fidValue + " function");
        }

        ConnectionImpl connection;
        
        LOGGER.info("Idle in pool: "+pool.getNumIdle());
        
        try {
            // If maxPoolSize connections are already out, this blocks for up to waitTime ms before
            // throwing.
            connection = (ConnectionImpl) pool.borrowObject();            
        } catch (Exception e) {
            LOGGER.error("pool allocation error");
            throw new UrfaManagerException(e.getMessage(), e);
        }
        
        try {
            // A dead connection is removed from the pool by invalidateObject, a ReconnectDialog is
            // shown, and another connection is borrowed after setVisible returns.
            if (!connection.isAlive()) {
                LOGGER.warn("connection is dead, trying to reconnect");
                ConnectionImpl dead = connection;
                connection = null;
                pool.invalidateObject(dead);
                ReconnectDialog logindialog = new ReconnectDialog();
                logindialog.setVisible(true);
                try {
                    connection = (ConnectionImpl) pool.borrowObject();
                } catch (Exception e) {
                    LOGGER.error("pool allocation error");
                    throw new UrfaManagerException(e.getMessage(), e);
                }
                LOGGER.warn("reconnected");
            }
            // A closed connection is reopened in place and stays in the pool.
            if (connection.isClosed()) {
                LOGGER.warn("connection closed, trying to reconnect");
                connection.reopen();
                LOGGER.warn("reconnected");
            }
        } catch (Exception e) {
            LOGGER.error("reconnecting failed");
            // The connection is null when the failure came after the dead one was invalidated,
            // which keeps it from being invalidated twice.
            if (connection != null) {
                try {
                    pool.invalidateObject(connection);
                } catch (Exception ie) {
                    LOGGER.error("pool error");
                }
            }
            throw new UrfaManagerException(e.getMessage(), e);
        }
        
        // The connection stays out of the pool until freeConnection returns it.
        return new UrfaInvocationImpl(connection, fid, this);
    }

    @Override
    public void disconnect() throws UrfaManagerException {
        if (pool == null) {
            LOGGER.error("manager already closed");
            throw new UrfaManagerException("Already destroyed");
        }
        try {
            pool.close();
        } catch (Exception e) {
            LOGGER.error("failed: "+e.getMessage());
            throw new UrfaManagerException(e.getMessage(), e);
        }
        // Clearing the field makes any later startInvocation or disconnect report the manager as
        // destroyed until connect builds a new pool.
        pool = null;
        LOGGER.info("ConnectionManager destroyed");
    }
    
    /**
     * Each borrowed connection is handed back here once, so the pool can lend it again.
     */
    protected void freeConnection(ConnectionImpl connection)
            throws UrfaManagerException {
        try {
            pool.returnObject(connection);
        } catch (Exception e) {
            LOGGER.error("pool error");
            throw new UrfaManagerException(e.getMessage(), e);
        }
    }

    /**
     * The reply is read in a fixed order. The leading fields and the first list, an int and two
     * strings per entry, are read only to move past them. From the second list, each entry's int
     * is added to permittedFunctions and its two strings are skipped. For example, a second count
     * of 2 followed by ids a and b gives the set {a, b}.
     */
    private void getPermittedFunctions() throws UrfaManagerException {
        // Turning the check off lets this method's own startInvocation pass before the set exists;
        // the set is emptied so that no ids from an earlier connect remain.
        checkPermissions = false;
        permittedFunctions.clear();
        UrfaInvocation invocation = null;
        try {
            if (Utils.isAdmin()) {
                invocation = startInvocation(getPermittedFunctionsFIDadmin);
            } else {
                invocation = startInvocation(getPermittedFunctionsFIDdealer);
            }
            invocation.invoke();
            invocation.getInt();
            invocation.getString();
            invocation.getIpAddress();
            invocation.getInt();
            invocation.getIpAddress();
            invocation.getInt();
            int cnt = invocation.getInt();
            for (int i = 0; i < cnt; i++) {
                invocation.getInt();
                invocation.getString();
                invocation.getString();
            }
            cnt = invocation.getInt();
            for (int i = 0; i < cnt; i++) {
                permittedFunctions.add(invocation.getInt());
                invocation.getString();
                invocation.getString();
            }
            invocation.close();
            // The field is set to null after a successful close so the finally block does not
            // close the invocation again; on an exception, finally closes it.
            invocation = null;
        } catch (UrfaException e) {
            LOGGER.error("can't get functions list");
            throw new UrfaManagerException(e.getMessage(), e);
        } finally {
            if (invocation != null) {
                try {
                    invocation.close();
                } catch (Exception ce) {
                    LOGGER.error("failed to close invocation");
                }
            }
        }
        // A non-admin login with any permitted id below 0x70000000 is rejected with the "Use admin
        // module" message, and checkPermissions is then left unset.
        if (! Utils.isAdmin()) {
            for (int fid : permittedFunctions) {
                if ((fid < 0x70000000) || (fid > 0x7FFFFFFF)) {
                    throw new UrfaManagerException(Utils.getResource().getString("Use admin module"));
                }
            }
        }
        checkPermissions = true;
    }
}
