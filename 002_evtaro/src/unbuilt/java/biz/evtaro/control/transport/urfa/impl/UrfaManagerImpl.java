/*
 * Keeps a pool of server connections and hands them out for function calls. init and setSSLManager
 * set the pool sizes, wait time and SSL manager before connect. connect resolves the host, builds
 * a GenericObjectPool over a ConnectionFactory, opens minPoolSize connections, swaps out any older
 * pool and then loads the permitted function ids. startInvocation checks a function id against
 * that list, borrows a connection and wraps both in an UrfaInvocationImpl. freeConnection returns
 * a connection, and disconnect closes the pool, after which startInvocation and disconnect throw
 * until connect succeeds again.
 */
package biz.evtaro.control.transport.urfa.impl;

import biz.evtaro.control.transport.ConnectionResetListener;
import biz.evtaro.control.transport.ssl.SSLManager;
import biz.evtaro.control.transport.urfa.UrfaConnector;
import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.control.transport.urfa.UrfaManagerException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public class UrfaManagerImpl implements UrfaManager, UrfaConnector {
    public static final int DEFAULT_MIN_POOL_SIZE=3;
    public static final int DEFAULT_MAX_POOL_SIZE=5;
    /**
     * Ten minutes in milliseconds (10*60*1000 = 600000), used as the pool's maxWait.
     */
    public static final long DEFAULT_WAIT_TIME=10*60*1000;

    /**
     * Function ids the server reported as allowed; refilled on each connect.
     */
    private Set<Integer> permittedFunctions = new TreeSet<>();
    /**
     * False until the permission list has loaded, so startInvocation skips the check in the
     * meantime, including for the list request itself.
     */
    private boolean checkPermissions;
    private ObjectPool pool = null;
    private int minPoolSize = DEFAULT_MIN_POOL_SIZE;
    private int maxPoolSize = DEFAULT_MAX_POOL_SIZE;
    private long waitTime = DEFAULT_WAIT_TIME;
    private SSLManager sslManager;

    public ConnectionResetListener connectionResetListener;

    /**
     * Function id of the request whose reply carries the permitted functions.
     */
    private static final int getPermittedFunctionsFID = 17418;
    private static final Logger LOGGER = Logger.getLogger(UrfaManagerImpl.class);

    public void setConnectionResetListener(ConnectionResetListener connectionResetListener) {
        this.connectionResetListener = connectionResetListener;
    }

    /**
     * Accepts 1 <= minPoolSize <= maxPoolSize <= 100 and waitTime >= 0; for example, init(3, 2, 0)
     * is rejected because max is below min. The values take effect only on the next connect.
     */
    public void init(int minPoolSize, int maxPoolSize, long waitTime) {
        if ((minPoolSize<1)||(maxPoolSize<minPoolSize)||(maxPoolSize>100)) {
            LOGGER.error("illegal pool definition");
            throw new IllegalArgumentException("Illegal pool definition");
        }
        if (waitTime<0) {
            LOGGER.error("illegal waitTime value");
            throw new IllegalArgumentException("Illegal waitTime value");
        }
        this.minPoolSize = minPoolSize;
        this.maxPoolSize = maxPoolSize;
        this.waitTime = waitTime;
    }

    public void setSSLManager(SSLManager sslManager) {
        if (sslManager == null) {
            LOGGER.error("Illegal sslManager value");
            throw new IllegalArgumentException("sslManager");
        }
        this.sslManager = sslManager;
    }

    public void connect(String host, int port, String username, String password) throws UrfaManagerException{
    	// Re-checks the same bounds as init, here as IllegalStateException because the values come
    	// from fields.
    	if ((minPoolSize<1) || (maxPoolSize<minPoolSize) || (maxPoolSize>100)) {
            LOGGER.error("illegal pool definition");
            throw new IllegalStateException("Illegal pool definition");
        }
        if (waitTime<0) {
            LOGGER.error("illegal waitTime value");
            throw new IllegalStateException("Illegal waitTime value");
        }
        // A null host, username or password, or port 0, is refused before any network work starts.
        if ((host==null)||(username==null)||(password==null)||(port==0)) {
            LOGGER.error("null agruments");
            throw new IllegalArgumentException();
        }
        InetAddress inetHost = null;
    	try {
            inetHost = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            LOGGER.error("unknown host exception");
            throw new UrfaManagerException("UnknownHostException", e);
        }
        // sslManager is passed as is, so it is null when setSSLManager was never called.
        ConnectionFactory source = new ConnectionFactory(inetHost,
                                                        port,
                                                        username,
                                                        password, sslManager);
        GenericObjectPool.Config config = new GenericObjectPool.Config();
        // At most maxPoolSize connections are out at once, and idle connections above minPoolSize
        // are destroyed on return. A borrow on a full pool blocks for up to waitTime.
        config.maxActive = maxPoolSize;
        config.maxIdle = minPoolSize;
        config.whenExhaustedAction = GenericObjectPool.WHEN_EXHAUSTED_BLOCK;
        config.maxWait = waitTime;

        ObjectPool pool = null;
        try {
            pool = new GenericObjectPool(source, config);
        } catch (Exception e) {
            LOGGER.error("pool creation error");
            throw new UrfaManagerException("Pool creation error", e);
        }
        // Opens minPoolSize connections up front so that connection errors surface here. A failure
        // closes only the new pool and leaves any previous one untouched.
        for (int i=0; i<minPoolSize; i++) {
            try {
                pool.addObject();
            } catch (Exception e) {
                LOGGER.error("Error adding object to the pool", e);
                try {
                    pool.close();
                } catch (Exception ex) {
                    LOGGER.error("pool close error", ex);
                }
                throw new UrfaManagerException(e.getMessage(), e);
            }
        }
        // The old pool is closed only after the new one is filled, so any failure before this
        // point keeps the old pool working.
        if (this.pool != null) {
            try {
                this.pool.close();
            } catch (Exception e) {
                LOGGER.error("previous pool close error", e);
            }
        }
        this.pool = pool;
        try {
            // The list is requested through the new pool, so this.pool must already be set. On
            // failure the new pool is closed and pool becomes null; the old pool is already
            // closed, so the manager stays unusable until connect succeeds.
            this.getPermittedFunctions();
        } catch (UrfaException e) {
            LOGGER.error("Can't obtain granted functions list");
            try {
                pool.close();
            } catch (Exception ex) {
                LOGGER.error("pool close error", ex);
            }
            this.pool = null;
            throw new UrfaManagerException(e.getMessage(), e);
        }
    }

    public boolean isPermitted(int fid){
    	return permittedFunctions.contains(fid);
    }

    public UrfaInvocation startInvocation(int fid) throws UrfaManagerException{
    	ConnectionImpl c;
        if (pool==null) {
            LOGGER.error("Manager already destroyed");
            throw new UrfaManagerException("Already destroed");
        }
        // This check is skipped while checkPermissions is false, that is, before or during loading
        // of the list.
        if (checkPermissions&&!isPermitted(fid)) {
            LOGGER.error("function "+fid+"not permitted");
            throw new UrfaManagerException("Not permitted to call this function");
        }
        LOGGER.info("Idle in pool: "+pool.getNumIdle());
        try {
            c = (ConnectionImpl)pool.borrowObject();
        } catch (Exception e) {
            LOGGER.error("pool allocation error");
            throw new UrfaManagerException(e.getMessage(), e);
        }
        try {
            // A borrowed connection may have closed while idle, so it is reopened here. If
            // reopening fails, the connection is invalidated so the pool drops it instead of
            // handing it out again.
            if (c.isClosed()) {
                LOGGER.warn("connection closed, trying to reconnect");
                c.reopen();
                LOGGER.warn("reconnected");
            }
        } catch (Exception e) {
            LOGGER.error("reconnecting failed");
            try {
                pool.invalidateObject(c);
            } catch (Exception ex) {
                LOGGER.error("pool invalidate error", ex);
            }
            throw new UrfaManagerException(e.getMessage(), e);
        }
        return new UrfaInvocationImpl(c, fid, this);
    }

    /**
     * A second disconnect throws. pool is set to null only after close succeeds, so a failed close
     * leaves the pool in place.
     */
    public void disconnect() throws UrfaManagerException {
        if (pool==null) {
            LOGGER.error("manager already closed");
            throw new UrfaManagerException("Already destroyed");
        }
        try {
            pool.close();
        } catch (Exception e) {
            LOGGER.error("failed: "+e.getMessage());
            throw new UrfaManagerException(e.getMessage(), e);
        }
        pool = null;
        LOGGER.info("ConnectionManager destroyed");
    }

    /**
     * Gives a borrowed connection back to the pool; any pool failure comes back as
     * UrfaManagerException.
     */
    protected void freeConnection(ConnectionImpl c) throws UrfaManagerException {
    	try {
            pool.returnObject(c);
        } catch (Exception e) {
            LOGGER.error("pool error");
            throw new UrfaManagerException(e.getMessage(), e);
        }
    }

    /**
     * Clears the list and turns checking off first, so this request is not refused by a stale
     * list. The reply is read strictly in order: an int, a string and two IPv4 values; then a
     * counted list of roles, each an int and two strings; then a counted list of functions, of
     * which only the leading int is kept. Checking is turned on only after the whole reply is read
     * without error.
     */
    private void getPermittedFunctions() throws UrfaManagerException {
    	permittedFunctions.clear();
        checkPermissions = false;
        UrfaInvocation invocation = null;
        try {
            invocation = startInvocation(getPermittedFunctionsFID);

            invocation.invoke();
            invocation.getInt();

            invocation.getString();
            invocation.getIp4();
            invocation.getIp4();
            int roles = invocation.getInt();
            for (int i=0; i<roles; i++) {
                    invocation.getInt();
                    invocation.getString();
                    invocation.getString();

            }
            int funcs = invocation.getInt();
            for (int i=0; i<funcs; i++) {
                    permittedFunctions.add(invocation.getInt());
                    invocation.getString();
                    invocation.getString();
            }
            invocation.close();
        } catch (UrfaException e) {
            LOGGER.error("can't get functions list");
            if (invocation != null) {
                try {
                    invocation.close();
                } catch (Exception ex) {
                    LOGGER.error("invocation close error", ex);
                }
            }
            throw new UrfaManagerException(e.getMessage(), e);
        }
        checkPermissions = true;
    }
}
