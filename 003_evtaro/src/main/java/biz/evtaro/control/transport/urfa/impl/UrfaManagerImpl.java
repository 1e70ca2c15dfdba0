package biz.evtaro.control.transport.urfa.impl;

import biz.evtaro.control.transport.ConnectionResetListener;
import biz.evtaro.control.transport.ssl.SSLManager;
import biz.evtaro.control.transport.urfa.UrfaConnector;
import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.control.transport.urfa.UrfaManagerException;
import biz.evtaro.utmutils.control.Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

/**
 * Реализация менеджера соединений с сервером по протоколу URFA.
 * 
 * <p>Для получения единственного экземпляра <code>UrfaManagerImpl</code>, необходимо вызвать 
 * метод <code>getInstance()</code>.<br>
 * Пример:
 * <pre>
 * {@code
 * 
 * UrfaManagerImpl manager = UrfaManagerImpl.getInstance();
 * 
 * }
 * </pre></p>
 * 
 * <p>Инициализировать <code>UrfaManagerImpl</code> для работы с пулом соединений следует вызовом метода
 * {@link #init(int min, int max, long wait) init}, в котором передается минимальный, максимальный
 * размер пула и таймаут ожидания.</p>
 * <p>Осуществить соединение с сервером можно путем вызова метода
 * {@link #connect(String, int, String, String) connect}.
 * Пример:
 * <pre>
 * {@code
 * 
 * manager.connect("192.168.2.45", 11758, "login", "password");
 * 
 * }
 * </pre></p>
 * <p>{@link #disconnect() Разъединение} с сервером вызовом метода.</p>
 * <p>При обнаружении мёртвого или закрытого соединения в начале вызова
 * <code>UrfaManagerImpl</code> осуществляет переподключение.</p>
 */
public class UrfaManagerImpl 
		implements UrfaManager, UrfaConnector {
	
	/**
	 * Размер минимального пула по умолчанию.
	 */
	public static final int DEFAULT_MIN_POOL_SIZE = 3;
	/**
	 * Размер максимального пула по умолчанию.
	 */
	public static final int DEFAULT_MAX_POOL_SIZE = 5;
	/**
	 * Таймаут ожидания доступного соединения из пулла, в милисекундах.
	 */
	public static final long DEFAULT_WAIT_TIME = 10 * 60 * 1000;
	
	/**
	 * Множество разрешенных функций.
	 * Содержит идентификаторы функций, которые можно вызывать.
	 */
	private Set<Integer> permittedFunctions = new TreeSet<Integer>();
	/**
	 * Проверять сосотав разрешенных функций при вызове функции.
	 */
	private boolean checkPermissions;
	/** Пул соединений. */
	private ObjectPool pool = null;
	/** Минимальный размер пула. */
	private int minPoolSize = DEFAULT_MIN_POOL_SIZE;
	/** Максимальный размер пула. */
	private int maxPoolSize = DEFAULT_MAX_POOL_SIZE;
	/** Таймаут ожидания доступного соединения, ms. */
	private long waitTime = DEFAULT_WAIT_TIME;
	/** Менеджер SSL. */
	private SSLManager sslManager;
	/** Выполнить действие при переподключении. */
	public ConnectionResetListener connectionResetListener;
	/** Набор строк используемых в данном классе на данный момент. */
	private ResourceBundle resource = biz.evtaro.utmutils.control.Utils.getResource();
	/**
	 * FID функции getPermittedFunctions для обычных юзеров.
	 */
	private static final int getPermittedFunctionsFIDadmin = 17418;//0x440A

	/**
	 * FID функции getPermittedFunctions для дилеров.
	 */
	private static final int getPermittedFunctionsFIDdealer = 0x7000004A;
	/**
	 * Конструктор по умолчанию.
	 */
	private UrfaManagerImpl() {
	}
	/**
	 * The JVM initialises the holder class on the first call to getInstance, so the single
	 * instance is created lazily and exactly once without any locking.
	 */
	private static class UrfaManagerHolder { 
            private final static UrfaManagerImpl INSTANCE = new UrfaManagerImpl(); 
    }
    /**
     * Возвращает (возможно создаёт) экземпляр класса.
     * @return single instance of UrfaManagerImpl
     */
	public static UrfaManagerImpl getInstance() {
		return UrfaManagerHolder.INSTANCE;
	}
	 @Override
	 public void setConnectionResetListener(ConnectionResetListener connectionResetListener) {
	        this.connectionResetListener = connectionResetListener;
	  }
	/**
	 * Инициализировать соединение: определить минимальный, максимальный размер и таймаут для пула.
	 * @param min минимальное количество
	 * @param max максимальное количество
	 * @param wait таймаут
	 * @throws IllegalArgumentException неверное значение
	 */
	public void init(int min, int max, long wait) {
		// A valid pool needs 1 <= min <= max <= 100. For example, (3, 5) is accepted, while (0,
		// 5), (6, 5) and (3, 101) are rejected. A wait of 0 is accepted.
		if ((min < 1) || (max < min) || (max > 100)) {
			LOGGER.error("illegal pool definition");
			throw new IllegalArgumentException("Illegal pool definition");
		}
		if (wait < 0) {
			LOGGER.error("illegal waitTime value");
			throw new IllegalArgumentException("Illegal waitTime value");
		}
		minPoolSize = min;
		maxPoolSize = max;
		waitTime = wait;
	}
	
	/**
	 * Установить менеджер SSL.
	 * @param sslManager менеджер SSL
	 * @throws IllegalArgumentException неверное значение
	 */
	public void setSSLManager(SSLManager sslManager) {
		if (sslManager == null) {
			LOGGER.error("Illegal sslManager value");
			throw new IllegalArgumentException("sslManager");
		}
		this.sslManager = sslManager;
	}

	/**
	 * Соединиться.
	 * @param host хост
	 * @param port порт
	 * @param login логин
	 * @param password пароль
	 * @throws UrfaManagerException 
	 * @throws IllegalStateException
	 * @throws IllegalArgumentException
	 */
	@Override
	public void connect(String host, int port, String login,
							String password) throws UrfaManagerException {
		// These are the same limits init enforces, reported as IllegalStateException because the
		// values come from the manager's state.
		if ((minPoolSize < 1) || (maxPoolSize < minPoolSize) || (maxPoolSize > 100)) {
			LOGGER.error("illegal pool definition");
			throw new IllegalStateException("Illegal pool definition");
		}
		if (waitTime < 0) {
			LOGGER.error("illegal waitTime value");
			throw new IllegalStateException("Illegal waitTime value");
		}
		if ((host == null) || (login == null) || (password == null) || (port == 0)) {
			LOGGER.error("null agruments");
			throw new IllegalArgumentException();
		}
		InetAddress serverAddr;

		try {
			serverAddr = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			LOGGER.error("unknown host exception");
			throw new UrfaManagerException("UnknownHostException", e);
		}
		// The previous pool's idle connections are dropped before a new pool is built. A failure
		// here is only logged, so a reconnect still goes ahead.
		if (pool != null) {
			try {
				pool.clear();
			} catch (Exception e) {
				LOGGER.error("failed to clear connections pool");
			}
		}
		ConnectionFactory cpf = new ConnectionFactory(serverAddr, port, login, password, sslManager);
		GenericObjectPool.Config poolConfig = new GenericObjectPool.Config();
		// With the defaults, at most 5 connections are lent out at once and idle ones beyond 3 are
		// destroyed on return. When all are lent, a borrow blocks for up to 600000 ms. In
		// commons-pool a non-positive maxWait blocks without limit, and init accepts a wait of 0.
		poolConfig.maxActive = maxPoolSize;
		poolConfig.maxIdle = minPoolSize;
		poolConfig.whenExhaustedAction = GenericObjectPool.WHEN_EXHAUSTED_BLOCK;
		poolConfig.maxWait = waitTime;
		ObjectPool pool_ = null;
		try {
			pool_ = new GenericObjectPool(cpf, poolConfig);
		} catch (Exception e) {
			LOGGER.error("pool creation error");
			throw new UrfaManagerException("Pool creation error", e);
		}
		// The pool is pre-filled with minPoolSize connections so the first calls need not open
		// one. Any failure aborts connect before this.pool is replaced.
		for (int i = 0; i < minPoolSize; i++) {
			try {
				pool_.addObject();
			} catch (Exception e) {
				LOGGER.error("Error adding object to the pool", e);
				try {
					pool_.close();
				} catch (Exception e2) {
					LOGGER.error("failed to close connections pool");
				}
				throw new UrfaManagerException(e.getMessage(), e);
			}
		}
		this.pool = pool_;
		getPermittedFunctions();
	}

	/**
	 * Проверяет, разрешена ли функция.
	 * 
	 * @param function идентификатор функции
	 * @return <code>true</code>, если функция разрешена,
	 * 		<code>false</code>, в противном случае 
	 */
	public boolean isPermitted(int function) {
		return permittedFunctions.contains(function);
	}

	/**
	 * Проверяет, разрешены ли функции.
	 * 
	 * @param function идентификаторы функций
	 * @return <code>true</code>, если все функции разрешены,
	 * 		<code>false</code> в противном случае
	 */
	public boolean isPermitted(int[] function) {
		// A null array, like an empty one, counts as all functions permitted.
		if (function == null) {
			return true;
		}
		for (int fun : function) {
			if (!permittedFunctions.contains(fun)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * старт вызова.
	 * @param functionId номер функции для вызова
	 * @return Invocation
	 * @throws UrfaManagerException 
	 */
	@Override
	public UrfaInvocation startInvocation(int functionId) throws UrfaManagerException {
		if (pool == null) {
			LOGGER.error("Manager already destroyed");
			throw new UrfaManagerException("Already destroed");
		}
		// Until a permitted list has been loaded, checkPermissions is false and every function id
		// passes.
		if (checkPermissions && !isPermitted(functionId)) {
			String fid;
			// The sign is kept explicit, so -74 logs as "-0x4a" rather than "0xffffffb6".
			if (functionId < 0) {
				fid = "-0x" + Integer.toHexString(-functionId);
			} else {
				fid = "0x" + Integer.toHexString(functionId);
			}
			LOGGER.error("function " + fid + " not permitted");
			throw new UrfaManagerException("Not permitted to call this function");
		}
		LOGGER.info("Idle in pool: " + pool.getNumIdle());
		ConnectionImpl conn;
		try {
			conn = (ConnectionImpl) pool.borrowObject();
		} catch (Exception e) {
			LOGGER.error("pool allocation error");
			throw new UrfaManagerException(e.getMessage(), e);
		}
		try {
			// A dead connection is replaced by borrowing another one from the pool, while a closed
			// one is reopened in place. Any failure here is rethrown as UrfaManagerException.
			if (!conn.isAlive()) {
				LOGGER.warn("connection is dead, trying to reconnect");
				try {
					pool.invalidateObject(conn);
					conn = (ConnectionImpl) pool.borrowObject();
				} catch (Exception e) {
					LOGGER.error("pool allocation error");
					throw new UrfaManagerException(e.getMessage(), e);
				}
				LOGGER.warn("reconnected");
			}
			if (conn.isClosed()) {
				LOGGER.warn("connection closed, trying to reconnect");
				try {
					conn.reopen();
				} catch (Exception e) {
					pool.invalidateObject(conn);
					throw e;
				}
				LOGGER.warn("reconnected");
			}
		} catch (Exception e) {
			LOGGER.error("reconnecting failed");
			throw new UrfaManagerException(e.getMessage(), e);
		}
		return new UrfaInvocationImpl(conn, functionId, this);
	}
	
	/**
	 * Разъединиться.
	 */
	@Override
	public void disconnect() throws UrfaManagerException {
		// After disconnect, pool is null, so a second disconnect or any startInvocation throws
		// until connect builds a new pool.
		if (pool == null) {
			LOGGER.error("manager already closed");
			throw new UrfaManagerException("Already destroyed");
		}
		try {
			pool.close();
		} catch (Exception e) {
			LOGGER.error("failed: " + e.getMessage());
			throw new UrfaManagerException(e.getMessage(), e);
		}
		pool = null;
		LOGGER.info("ConnectionManager destroyed");
	}
	
	
	/**
	 * Освобождает соединение.
	 * @throws UrfaManagerException 
	 */
	protected void freeConnection(ConnectionImpl conn) throws UrfaManagerException {
		try {
			pool.returnObject(conn);
		} catch (Exception e) {
			LOGGER.error("pool error");
			throw new UrfaManagerException(e.getMessage(), e);
		}
	}
	
	
	/**
	 * Получает список разрешенных функций от сервера.
	 * @throws UrfaManagerException 
	 */
	private void getPermittedFunctions() throws UrfaManagerException {
		// Checks are off while the list loads, so this call is not rejected by an empty set. If
		// reading fails, checks stay off and the set may hold only part of the list.
		checkPermissions = false;
		permittedFunctions.clear();
		try {
			UrfaInvocation inv = startInvocation(getPermittedFunctionsFIDadmin);
			try {
			inv.invoke();
			// The reply is read strictly in order: length, current function, two IPv4 addresses, a
			// counted group list, then a counted function list. Every field must be consumed, even
			// when unused, or later reads fall out of step.
			inv.getInt(); //buf len
			inv.getString(); //curr function
			inv.getIp4(); //client IP
			inv.getIp4(); //virtual IP
			
			int count = inv.getInt();
			for (int i = 0; i < count; i++) {
				inv.getInt(); //groupFID
				inv.getString(); //groupName
				inv.getString(); //groupDesc
			}
			
			count = inv.getInt();
			for (int i = 0; i < count; i++) {
				permittedFunctions.add(inv.getInt());//permittedFID
				inv.getString(); //permittedFShort
				inv.getString(); //permittedFDesc
			}
			} finally {
				inv.close();
			}
		} catch (UrfaException e) {
			LOGGER.error("can't get functions list");
			throw new UrfaManagerException(e.getMessage(), e);
		}
		// Checks are enabled only after the whole list has been parsed.
		checkPermissions = true;
	}
	
	/** Logger for this class. */
	private static final Logger LOGGER = Logger.getLogger(UrfaManagerImpl.class);
}
