/*
 * Stand-in for the billing core: the core cannot be had here, so this small server
 * on 127.0.0.1 speaks its protocol as the client code implies it and answers
 * from the data it holds in memory, seeded from stubs/core/seed.txt.
 */
package stubs.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * The core stand-in server: accepts connections on 127.0.0.1 and serves each on its own thread.
 * <p>
 * Start: <code>java -cp "target/classes:target/lib/*" stubs.core.CoreServer [port]</code> (or
 * <code>-Dport=…</code>; default 11758). Tests start it with {@link #start(int)} on port 0 and
 * learn the port from {@link #getPort()}.
 */
public class CoreServer {

	/** The port used when none is given. */
	public static final int DEFAULT_PORT = 11758;

	private static final Logger LOGGER = Logger.getLogger(CoreServer.class);

	private final ServerSocket serverSocket;
	private final Data data;
	private final Registry registry = new Registry();

	/**
	 * The handler groups, one per area. Adding an area is adding its line here.
	 * 
	 * @return every group
	 */
	static HandlerGroup[] groups() {
		return new HandlerGroup[] {
				new SessionFunctions(),
				new AdminUserFunctions(),
				new AdminFunctions(),
				new TrayFunctions(),
				new CashierFunctions(),
				new AdminLinkFunctions(),
				new AdminLinkScheduleFunctions(),
				new TrayReportFunctions(),
				new TrayMessageFunctions(),
				new TrayAccountFunctions(),
				new AdminScheduleFunctions(),
				new AdminServiceFunctions(),
		};
	}

	private CoreServer(int port, Data data) throws IOException {
		this.data = data;
		for (HandlerGroup group : groups()) {
			registry.add(group);
		}
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	/**
	 * Starts a server with freshly seeded data.
	 * 
	 * @param port the port, or 0 for a free one
	 * @return the running server
	 * @throws IOException when the port cannot be bound or the seed not read
	 */
	public static CoreServer start(int port) throws IOException {
		CoreServer server = new CoreServer(port, Data.seeded());
		Thread acceptor = new Thread(server::accept, "core-accept-" + server.getPort());
		acceptor.setDaemon(true);
		acceptor.start();
		LOGGER.info("Core stand-in listening on 127.0.0.1:" + server.getPort());
		return server;
	}

	/**
	 * @return the port the server listens on
	 */
	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/**
	 * @return what the server holds
	 */
	public Data getData() {
		return data;
	}

	/**
	 * Stops accepting connections; open connections end when their clients close them.
	 */
	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			LOGGER.warn("Closing: " + e);
		}
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread t = new Thread(new Session(socket, data, registry),
						"core-" + socket.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!serverSocket.isClosed()) {
					LOGGER.warn("Accept failed: " + e);
				}
			}
		}
	}

	/**
	 * Starts the server and keeps it running.
	 * 
	 * @param args optionally the port (else the system property "port", else 11758)
	 * @throws IOException when the port cannot be bound or the seed not read
	 */
	public static void main(String[] args) throws IOException {
		BasicConfigurator.configure();
		int port = args.length > 0 ? Integer.parseInt(args[0])
				: Integer.getInteger("port", DEFAULT_PORT);
		start(port);
		Object forever = new Object();
		synchronized (forever) {
			while (true) {
				try {
					forever.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
