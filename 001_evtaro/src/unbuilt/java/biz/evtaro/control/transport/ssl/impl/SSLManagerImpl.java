/*
 * Wraps an already connected plain socket in a TLS client socket and checks the peer's certificate
 * chain before handing the socket back. init must run before setSSL, because setSSL relies on the
 * socket factory that init stores and throws IllegalStateException while that factory is null. The
 * no-argument init picks one of two built-in private key stores depending on Utils.isCashier and
 * pairs it with a built-in trusted store. A static block can replace the default key store
 * passwords and key store type from a resource bundle.
 */
package biz.evtaro.control.transport.ssl.impl;

import biz.evtaro.control.transport.ssl.SSLManager;
import biz.evtaro.control.transport.ssl.SSLManagerException;
import biz.evtaro.utmutils.control.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.log4j.Logger;

public class SSLManagerImpl implements SSLManager
{
  /**
   * Set only by the five-argument init; null means not yet initialized.
   */
  private SSLSocketFactory factory = null;
  
  /**
   * Applied to every socket that setSSL creates, through initSocket; setEnabledProtocols replaces
   * the whole array.
   */
  private String[] protocols = new String[] {
    "TLSv1",
  };
  
  private String[] cipherSuites = new String[] {
    "SSL_RSA_WITH_RC4_128_MD5",
  };
  
  private X509Certificate certificate = null;
  
  private static final Logger LOG = Logger.getLogger(SSLManagerImpl.class);
  
  /**
   * Applies only to the private key store; the trusted store always uses
   * KeyStore.getDefaultType().
   */
  private static String keyStoreType = "PKCS12";

  private static char[] keyStorePassword = "KEYSTORE_PASSWORD".toCharArray();
  
  private static char[] keyStorePasswordCash = "KEYSTORE_PASSWORD".toCharArray();
  
  /**
   * The static block never reads this key, so the trusted store is always opened with this value.
   */
  private static char[] rootKeyStorePassword = "KEYSTORE_PASSWORD".toCharArray();

  private static byte tmpb;

  private static String tmps;
  
  // Optional overrides for the defaults above, read from a resource bundle named after this class
  static
  {
    // If no bundle exists, getBundle's MissingResourceException is swallowed and all defaults
    // stay. Each key is read in its own try, so one missing key keeps only that default.
    ResourceBundle bundle = null;
    try
    {
      bundle = ResourceBundle.getBundle(SSLManagerImpl.class.getName());
    }
    catch (MissingResourceException e)
    {
    }
    if (null != bundle)
    {
      try
      {
        keyStorePassword = bundle.getString("keyStorePassword").toCharArray();
      }
      catch (Throwable e)
      {
        LOG.debug("Property file does not specify the <keyStorePassword>");
      }
      try
      {
        keyStorePasswordCash = bundle.getString("keyStorePasswordCash").toCharArray();
      }
      catch (Throwable e)
      {
        LOG.debug("Property file does not specify the <keyStorePasswordCash>");
      }
      try
      {
        keyStoreType = bundle.getString("keyStoreType");
      }
      catch (Throwable e)
      {
        LOG.debug("Property file does not specify the <keyStoreType");
      }
    }
  }
  
  @Override
  public SSLSocket setSSL(Socket socket) 
    throws biz.evtaro.control.transport.ssl.SSLManagerException
  {
    if (null == factory)
    {
      IllegalStateException exc =
        new IllegalStateException("SSLManagerImpl is not initialized");
      LOG.error(exc);
      throw exc;
    }
    SSLSocket sock = null;
    SSLManagerException exc = null;
    //try to create SSL socket
    try
    {
      // Layers TLS over the existing connection using its remote host and port. Passing true means
      // closing the returned socket also closes the wrapped one.
      sock = (SSLSocket)factory.createSocket(
        socket, 
        socket.getInetAddress().getHostAddress(), 
        socket.getPort(), 
        true);
    }
    catch (IOException e)
    {
      LOG.debug(e);
      throw new biz.evtaro.control.transport.ssl.SSLManagerException(
        e.getMessage(), e);
    }
    //setup SSL socket params
    initSocket(sock);
    //get session from SSL socket
    SSLSession session = sock.getSession();
    if (false == session.isValid())
    {
      exc = new biz.evtaro.control.transport.ssl.SSLManagerException(
        "Couldn't establish a valid SSL session");
      LOG.debug(exc);
      throw exc;
    }
    
    // get the server certificate from the peers.
    // we ensure that there is at least one certificate in
    // the chain and verify it.
    Certificate[] peerCertificates = null;
    try
    {
      // Throws when the peer did not authenticate, and that failure is rethrown as
      // SSLManagerException.
      peerCertificates = session.getPeerCertificates();
    }
    catch (SSLPeerUnverifiedException e)
    {
      LOG.debug(e);
      throw new biz.evtaro.control.transport.ssl.SSLManagerException(
        e.getMessage(), e);
    }
    if (peerCertificates.length == 0)
    {
      exc = new biz.evtaro.control.transport.ssl.SSLManagerException(
        "No valid peer certificates found");
      LOG.debug(exc);
      throw exc;
    }
    // Every entry in the chain is checked, not just the first. For a three-certificate chain whose
    // middle entry has expired, checkValidity fails at i = 1.
    for (int i = 0; i < peerCertificates.length; ++i)
    {
      if (false == (peerCertificates[i] instanceof X509Certificate))
      {
        exc = new biz.evtaro.control.transport.ssl.SSLManagerException(
          i + "'th peer certificate in chain is not a valid X.509 certificate");
        LOG.debug(exc);
        throw exc;
      }
      // This local shadows the field of the same name, which stays unchanged.
      X509Certificate certificate = (X509Certificate)peerCertificates[i];
      // check the certificates validity
      try
      {
        certificate.checkValidity();
      }
      catch (CertificateException e)
      {
        LOG.debug(e);
        throw new biz.evtaro.control.transport.ssl.SSLManagerException(
          e.getMessage(), e);
      }
    }
    return sock;
  }

  /**
   * Stores the caller's array as given.
   */
  public void setEnabledCipherSuites(String[] cipherSuites)
  {
    LOG.debug("setting new cipher suites");
    this.cipherSuites = cipherSuites;
  }

  /**
   * Affects only sockets created after the call, since initSocket reads the field at creation
   * time.
   */
  public void setEnabledProtocols(String[] protocols)
  {
    LOG.debug("setting new protocols");
    this.protocols = protocols;
  }

  /**
   * Initializes from the built-in key stores, choosing the cashier key store
   * when running as a cashier.
   */
  public void init() 
    throws GeneralSecurityException, IOException
  {
    // Both branches share the trusted root store and its password. They differ only in which
    // private key store and password are used.
    if (Utils.isCashier())
    {
      this.init(
        new ByteArrayInputStream(getDataCash()),
        keyStorePasswordCash,
        keyStorePasswordCash,
        new ByteArrayInputStream(getDataRoot()),
        rootKeyStorePassword);
    }
    else
    {
      this.init(
        new ByteArrayInputStream(getData()),
        keyStorePassword,
        keyStorePassword,
        new ByteArrayInputStream(getDataRoot()),
        rootKeyStorePassword);
    }
  }
  
  public void init(
    InputStream privateKeyStoreStream,
    char[] privateKeyStorePassword,
    char[] privateKeysPassword,
    InputStream trustedKeyStoreStream,
    char[] trustedKeyStorePassword) 
      throws GeneralSecurityException, IOException
  {
    LOG.debug("Starting initialization");
    // create SSLContext
    KeyStore privateKeyStore = KeyStore.getInstance(keyStoreType);
    KeyStore trustedKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    // Load private keyStore using configured values
    LOG.debug("Loading private keystore");
    privateKeyStore.load(privateKeyStoreStream, privateKeyStorePassword);
    // load trusted key store
    LOG.debug("Loading trusted keystore");
    trustedKeyStore.load(trustedKeyStoreStream, trustedKeyStorePassword);
    
    // Create key manager
    String algorithm = KeyManagerFactory.getDefaultAlgorithm();
    KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(algorithm);
    
    algorithm = TrustManagerFactory.getDefaultAlgorithm();
    TrustManagerFactory trustManagerFactory =
        TrustManagerFactory.getInstance(algorithm);
    
    // initialize key and trust managers
    LOG.debug("Initializing KeyManager");
    // This second password unlocks the individual keys inside the store. The no-argument init
    // passes the store password here as well.
    keyManagerFactory.init(privateKeyStore, privateKeysPassword);
    LOG.debug("Initializing TrustManager");
    trustManagerFactory.init(trustedKeyStore);
    
    // Initialize SSLContext and obtain factory
    SSLContext sslContext = SSLContext.getInstance("TLSv1");
    LOG.debug("Initializing SSLContext");
    // A null random source makes the context use its default SecureRandom.
    sslContext.init(
        keyManagerFactory.getKeyManagers(), 
        trustManagerFactory.getTrustManagers(), 
        null);
    this.factory = sslContext.getSocketFactory();
    LOG.debug("Initialized");
  }
  
  /**
   * Initialize SSL socket params.
   * 
   * @param socket socket to initialize
   */
  protected void initSocket(SSLSocket socket)
  {
    socket.setEnabledProtocols(protocols);
    // Client mode makes this side start the handshake. It also offers a certificate from the key
    // managers if the server requests one.
    socket.setUseClientMode(true);
  }

}
