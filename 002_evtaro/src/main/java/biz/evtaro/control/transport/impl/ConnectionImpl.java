/*
 * Client connection that opens a plain TCP socket to host:port, runs a Handshake over it and then
 * wraps it in SSL through the SSLManager. The socket is exposed through two stream wrappers
 * created once, so callers keep the same streams across reconnects. The input wrapper makes
 * readers wait until connect() unlocks it; disconnect() locks it again. I/O failures in either
 * wrapper disconnect and call the ConnectionResetListener, letting the owner reconnect. setHost
 * and setSSLManager must be called before connect(); the port defaults to 11760, and array writes
 * end each message with a zero byte.
 */
package biz.evtaro.control.transport.impl;

import biz.evtaro.control.transport.Connection;
import biz.evtaro.control.transport.ConnectionResetListener;
import biz.evtaro.control.transport.ssl.SSLManager;
import biz.evtaro.control.transport.ssl.SSLManagerException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import org.apache.log4j.Logger;

/**
 * Connection implementation
 * 
 */

public class ConnectionImpl implements Connection
{
	private String host =null;
	private int port =11760;
	private ConnectionResetListener connectionResetListener =null;
	private SSLManager sslManager =null;
	/**
	 * The SSL socket after a successful connect, null while disconnected; the stream wrappers read
	 * this field directly.
	 */
	private Socket socket =null;
	private InputStreamDecorator inputStreamDecorator =new InputStreamDecorator();
	private OutputStreamDecorator outputStreamDecorator =new OutputStreamDecorator();
	private Handshake handshake =new Handshake();
	private static final Logger LOG = Logger.getLogger(biz.evtaro.control.transport.impl.ConnectionImpl.class);

	/**
	 * Constructor 
	 *
	 */
	public ConnectionImpl()
	{
	}
	
	/**
	 * @see biz.evtaro.control.transport.Connection#setHost(java.lang.String)
	 */
	public void setHost(String host)
	{
		LOG.debug("Host = " + host);

		// Null is refused here, so connect() only meets a null host when setHost was never called.
		if(host ==null)
			throw(new IllegalArgumentException("host"));

		this.host =host;
	}
	
	/**
	 * @see biz.evtaro.control.transport.Connection#setPort(int)
	 */
	public void setPort(int port)
	{
		LOG.debug("Port = " + port);
		this.port =port;
	}
	
	/**
	 * @see biz.evtaro.control.transport.Connection#getHost()
	 */
	public String getHost()
	{
		return host;
	}
	
	/**
	 * @see biz.evtaro.control.transport.Connection#getPort()
	 */
	public int getPort()
	{
		return port;
	}
	
	/**
	 * @see biz.evtaro.control.transport.Connection#setConnectionResetListener(biz.evtaro.control.transport.ConnectionResetListener)
	 */
	public void setConnectionResetListener(ConnectionResetListener connectionResetListener)
	{
		LOG.debug("New ConnectionResetListener");
		this.connectionResetListener =connectionResetListener;
	}
	
	/**
	 * @see biz.evtaro.control.transport.Connection#setSSLManager(biz.evtaro.control.transport.ssl.SSLManager)
	 */
	public void setSSLManager(SSLManager sslManager)
	{
		this.sslManager =sslManager;
	}
	
	/**
	 * @see biz.evtaro.control.transport.Connection#connect()
	 */
	public synchronized void connect()
	throws IOException
	{
		LOG.info("connect()");
		if(host ==null)
			throw(new IllegalStateException("host is not initialized"));
		
		// Closes any previous socket and locks reads, so readers wait while the new connection is
		// built.
		disconnect();

		SSLSocket sslSocket =null;
		Socket unsecuredSocket =null;
		try
		{
			unsecuredSocket =SocketFactory.getDefault().createSocket(host, port);
			
			LOG.debug("Connected to " + host + ":" + port);
			LOG.debug("Starting handshake");			
			// The handshake runs on the plain socket before any SSL layer is added.
			handshake.run(unsecuredSocket);
			LOG.debug("Handshake complete");
						
			// Checked only after connecting and the handshake; this exception goes through the
			// RuntimeException branch, which closes the plain socket.
			if(sslManager ==null)
				throw(new IllegalStateException("SslManager is not initialized"));
			
			sslSocket =sslManager.setSSL(unsecuredSocket);
		}
		catch(IOException e)
		{
			LOG.error(e);
			closeQuietly(unsecuredSocket);
			disconnect();
			throw(e);
		}
		catch(SSLManagerException e)
		{
			LOG.error(e);
			closeQuietly(unsecuredSocket);
			disconnect();
			// SSLManagerException is turned into an SSLException so connect() only declares
			// IOException.
			throw(new SSLException(e.toString(), e));			
		}
		catch(RuntimeException e)
		{
			// No disconnect here: the earlier disconnect() already left the socket null and reads
			// locked.
			closeQuietly(unsecuredSocket);
			throw(e);
		}

		LOG.debug("Handhake finished");
		// The socket is set before unlock so readers woken by unlock see the new socket, not null.
		socket =sslSocket;
		inputStreamDecorator.unlock();
	}
	
	/**
	 * @see biz.evtaro.control.transport.Connection#disconnect()
	 */
	public synchronized void disconnect()
	throws IOException
	{
		LOG.debug("disconnect()");
		// Locking first stops new reads from starting; a read already blocked on the old socket
		// fails when it closes and goes through the reset path.
		inputStreamDecorator.lock();

		if(isConnected())
		{
			socket.close();
			socket =null;
			LOG.debug("Disconnected from " + host + ":" + port);
		}
	}
	
	/**
	 * @see java.net.Socket#getInputStream()
	 */
	public InputStream getInputStream()
	{
		return(inputStreamDecorator);
	}
	
	/**
	 * @see java.net.Socket#getOutputStream()
	 */
	public OutputStream getOutputStream()
	{
		return(outputStreamDecorator);
	}
	
	public synchronized boolean isConnected()
	{
		return(socket!=null && socket.isConnected());
	}
	
	/**
	 * Copies listener, host, port and, through cloneImpl, the SSL manager, but not the socket, so
	 * a clone starts disconnected.
	 */
	public Object clone()
	{
		Connection connection =cloneImpl();
		connection.setConnectionResetListener(connectionResetListener);
		
		// Guarded because setHost throws on null.
		if(host!=null)
			connection.setHost(host);
		
		connection.setPort(port);
		
		return(connection);
	}
	
	/**
	 * @return Connection clone that can be used by the implementation
	 */
	protected Connection cloneImpl()
	{
		ConnectionImpl connectionImpl =new ConnectionImpl();
		connectionImpl.setSSLManager(this.sslManager);
		
		return(connectionImpl);
	}
	
	/**
	 * Notifies the ConnectionResetListener about connection is reset
	 */
	private void notifyConnectionResetListener()
	{		
		if(connectionResetListener !=null)
			connectionResetListener.onConnectionReset(this);
	}

	/**
	 * Notifies the ConnectionResetListener about connection is broken
	 * @param ioException Checked exception
	 */
	private void streamException(IOException ioException)
	{
		LOG.warn(ioException);
		
		// A failing disconnect is ignored so the reset listener is still notified.
		try
		{
			disconnect();
		}
		catch(IOException ignoredIoException)
		{}
		
		notifyConnectionResetListener();
	}
	
	private static void closeQuietly(Socket s)
	{
		if(s ==null)
			return;
		try
		{
			s.close();
		}
		catch(IOException ignoredIoException)
		{}
	}

	private void inputStreamException(IOException ioException)
	{
		streamException(ioException);
	}

	private void outputStreamException(IOException ioException)
	{
		streamException(ioException);
	}

	/**
	 * Decorates socket input stream. Performs additional operations to detect
	 * socket disconnection
	 */
	private class InputStreamDecorator extends InputStream
	{
		/**
		 * Read without the lock in the wait loops; sync only serves wait/notify.
		 */
		private volatile boolean canRead =false;
		private Object sync =new Object();
		
		public void lock()
		{
			canRead =false;
		}
		
		public void unlock()
		{
			canRead =true;
			
			// A reader rechecks canRead while holding sync before waiting, so this notify cannot
			// fall between its check and its wait and be lost.
			synchronized(sync)
			{
				sync.notifyAll();
			}
		}
		
		/**
		 * Never throws: end of stream, I/O errors and a missing socket all return -1, the first
		 * two after disconnect and the reset notification.
		 */
		public int read()
		{
            while(!canRead)
			{
            	synchronized (sync) {
            		try {
						if(!canRead)
							sync.wait();
					} catch (InterruptedException e) {
						// An interrupted wait restores the interrupt flag and reports end of stream.
						Thread.currentThread().interrupt();
						return(-1);
					}
				}
			}
            
			try
			{
				int data =socket.getInputStream().read(); // reads only one byte
                System.out.println("Read 1 byte from buffer");
				
				// End of stream is turned into an error so a peer close also triggers disconnect
				// and the reset listener.
				if(data ==-1)
					throw(new IOException("Connection closed"));
			
                return(data);
			}
			catch(IOException ioException)
			{
				inputStreamException(ioException);
			}
			catch(NullPointerException npe)
			{}
			
			return(-1);
		}
		
		/**
		 * Same wait as read(), but interruption raises InterruptedIOException and I/O errors are
		 * rethrown after the reset notification.
		 */
		public int read(byte[] b, int off, int len)
		throws IOException
		{
            while(!canRead)
			{
            	synchronized (sync) {
            		try {
						if(!canRead)
							sync.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						throw(new InterruptedIOException());
					}
				}
			}

            try
			{
				int data =socket.getInputStream().read(b, off, len); 
				
				if(data ==-1)
					throw(new IOException("Connection closed"));
			
                return(data);
			}
			catch(IOException ioException)
			{
				inputStreamException(ioException);
				throw(ioException);
			}
			catch(NullPointerException npe)
			{
				throw(npe);
			}
		}
	}
		
	/**
	 * Decorates socket output stream. Performs additional operations to detect
	 * socket disconnection
	 */
	private class OutputStreamDecorator extends OutputStream
	{
		private OutputStreamDecorator()
		{}
	
		public void write(int b)
		{		
			try
			{
				// A single byte goes out as it is; the array writes below end a message with a
				// zero byte.
				socket.getOutputStream().write(b);
			}
			catch(IOException ioException)
			{
				// Write failures are not thrown; the connection is dropped and the listener told,
				// while a null socket drops the byte silently.
				outputStreamException(ioException);
			}
			catch(NullPointerException nullPointerException)
			{}
		}
		
		public void write(byte[] b)
		{
			try
			{
				socket.getOutputStream().write(b);
				// Zero terminator sent after the data: writing {65,66} puts 65, 66, 0 on the wire.
				socket.getOutputStream().write(0);
			}
			catch(IOException ioException)
			{
				outputStreamException(ioException);
			}
			catch(NullPointerException nullPointerException)
			{}
		}
		
		public void write(byte[] b, int off, int len)
		{
			try
			{
				socket.getOutputStream().write(b, off, len);
				// Only the given range plus the terminator is sent: off 1, len 2 of {1,2,3,4}
				// sends 2, 3, 0.
				socket.getOutputStream().write(0);
			}
			catch(IOException ioException)
			{
				outputStreamException(ioException);
			}
			catch(NullPointerException nullPointerException)
			{}
		}
	}
}
