/*
 * Wraps already connected plain sockets in client-mode SSL sockets and checks the session before
 * returning them. init() must run first: it loads a local keystore and a built-in trust store,
 * keeps the first certificate of the local keystore, and builds the socket factory. The keystore
 * file name, type and passwords start from built-in values, which the static block may override
 * once from a resource bundle. setSSL() needs both the factory and that certificate; it layers an
 * SSL socket over the given one and applies the current protocol and cipher-suite arrays through
 * initSocket. It then forces the handshake and rejects any peer chain entry that is not a
 * currently valid X.509 certificate.
 */
package biz.evtaro.control.transport.ssl.impl;

import biz.evtaro.control.transport.ssl.SSLManager;
import biz.evtaro.control.transport.ssl.SSLManagerException;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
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

public class SSLManagerImpl implements SSLManager {
    /**
     * Created only by a run of init() that completes; stays null until then, and setSSL() refuses
     * to work while it is null.
     */
    private SSLSocketFactory factory;
    /**
     * The protocol and cipher-suite arrays are applied to each new socket in initSocket, so the
     * setters below affect only sockets created by later setSSL() calls.
     */
    private String[] protocols = {"SSLv3"};
    private String[] cipherSuites = {"SSL_RSA_WITH_RC4_128_MD5"};
    /**
     * First certificate of the local keystore, set by init() and checked for its validity period
     * at the start of every setSSL() call.
     */
    private X509Certificate certificate;
    private static final Logger LOG = Logger.getLogger(SSLManagerImpl.class);
    /**
     * Defaults used when the resource bundle is absent or lacks a key; the keystore file name is
     * opened with FileInputStream, so a relative name resolves against the working directory.
     */
    private static String ccseKeyStoreFilename = "ccse.keystore";
    private static String keyStoreType = "PKCS12";
    private static final char[] rootCAkeyStorePassword = "KEYSTORE_PASSWORD".toCharArray();
    private static char[] localKeyStorePassword = "KEYSTORE_PASSWORD".toCharArray();
    private static char[] localPrivateKeyPassword = "KEYSTORE_PASSWORD".toCharArray();

    static {
        // Stays null when no bundle is found, which skips all overrides and keeps every default.
        ResourceBundle localKeyStore = null;
        try {
            // The bundle is looked up by the fully qualified class name, so a properties file
            // named after this class on the classpath supplies the values.
            localKeyStore = ResourceBundle.getBundle(SSLManagerImpl.class.getName());
        } catch (MissingResourceException exc) {
        }
        if (localKeyStore != null) {
            try {
                // Each key is read in its own try, so a missing key keeps only that default; for
                // example a bundle with just keyStoreFilename changes the file name and leaves
                // both passwords and the type as they were.
                localKeyStorePassword = localKeyStore.getString("keyStorePassword").toCharArray();
            } catch (Throwable exc) {
                LOG.debug("Property file does not specify the <keyStorePassword>");
            }
            try {
                localPrivateKeyPassword = localKeyStore.getString("privateKeyPassword").toCharArray();
            } catch (Throwable exc) {
                LOG.debug("Property file does not specify the <privateKeyPassword");
            }
            try {
                ccseKeyStoreFilename = localKeyStore.getString("keyStoreFilename");
            } catch (Throwable exc) {
                LOG.debug("Property file does not specify the <keyStoreFilename");
            }
            try {
                keyStoreType = localKeyStore.getString("keyStoreType");
            } catch (Throwable exc) {
                LOG.debug("Property file does not specify the <keyStoreType");
            }
        }
    }

    /**
     * Transform a usual {@link Socket} into a {@link SSLSocket}.
     */
    public SSLSocket setSSL(Socket socket) throws SSLManagerException {
        // Both fields are set by init(); if init() returned early or never ran, this unchecked
        // exception is thrown rather than SSLManagerException.
        if (this.factory == null || this.certificate == null) {
            IllegalStateException exc = new IllegalStateException("SSLManagerImpl is not initialized");
            LOG.error(exc);
            throw exc;
        }
        try {
            // The local certificate is checked against the current time before any socket work, so
            // an expired or not-yet-valid certificate fails fast.
            certificate.checkValidity();
        } catch (CertificateExpiredException e) {
            LOG.debug(e);
            throw new SSLManagerException(e.getMessage(), e);
        } catch (CertificateNotYetValidException e) {
            LOG.debug(e);
            throw new SSLManagerException(e.getMessage(), e);
        }
        SSLSocket socketSSL = null;
        try {
            // Layers SSL over the existing connection to the same peer address and port; the final
            // true closes the underlying socket when the SSL socket is closed.
            socketSSL = (SSLSocket) factory.createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), true);
        } catch (IOException e) {
            LOG.debug(e);
            throw new SSLManagerException(e.getMessage(), e);
        }
        // Protocols, suites and client mode must be set before getSession() below, because that
        // call starts the handshake if it has not yet run.
        initSocket(socketSSL);
        // If the handshake fails, getSession() returns an invalid session instead of throwing,
        // which the next check turns into an SSLManagerException.
        SSLSession session = socketSSL.getSession();
        if (!session.isValid()) {
            SSLManagerException exc = new SSLManagerException("Couldn't establish a valid SSL session");
            LOG.debug(exc);
            throw exc;
        }
        Certificate[] peerTrustedChain = null;
        try {
            // Throws SSLPeerUnverifiedException when the peer sent no verified identity; it is
            // rewrapped so callers see only SSLManagerException.
            peerTrustedChain = session.getPeerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            LOG.debug(e);
            throw new SSLManagerException(e.getMessage(), e);
        }
        if (peerTrustedChain.length == 0) {
            SSLManagerException exc = new SSLManagerException("No valid peer certificates found");
            LOG.debug(exc);
            throw exc;
        }
        // Every chain entry, not just the leaf, must be X.509 and within its validity period; the
        // index in the message is zero-based, so a bad second entry reports 1.
        for (int i = 0; i < peerTrustedChain.length; i++) {
            if (!(peerTrustedChain[i] instanceof X509Certificate)) {
                SSLManagerException exc = new SSLManagerException(i + "'th peer certificate in chain is not a valid X.509 certificate");
                LOG.debug(exc);
                throw exc;
            }
            X509Certificate cert = (X509Certificate) peerTrustedChain[i];
            try {
                cert.checkValidity();
            } catch (CertificateException exc) {
                LOG.debug(exc);
                throw new SSLManagerException(exc.getMessage(), exc);
            }
        }
        return socketSSL;
    }

    /**
     * Set cipher suites.
     */
    public void setEnabledCipherSuites(String[] cipherSuites) {
        LOG.debug("setting new cipher suites");
        // The caller's array reference is stored as is; null would make
        // SSLSocket.setEnabledCipherSuites throw IllegalArgumentException in the next setSSL()
        // call.
        this.cipherSuites = cipherSuites;
    }

    /**
     * Set protocols.
     */
    public void setEnabledProtocols(String[] protocols) {
        LOG.debug("setting new protocols");
        // Same as the cipher-suite setter: the reference is kept and read again for each socket in
        // initSocket.
        this.protocols = protocols;
    }

    /**
     * Initialize the SSLManager with the configured local keystore file
     * and the built-in root CA trust store.
     */
    public void init() throws GeneralSecurityException, IOException {
        InputStream certStore = null;
        try {
            // When the file cannot be opened only an error is logged and certStore stays null;
            // loading a keystore from a null stream yields an empty keystore, so init() below logs
            // that there are no aliases and leaves the factory unset.
            certStore = new FileInputStream(ccseKeyStoreFilename);
        } catch (IOException exc) {
            LOG.error("No " + ccseKeyStoreFilename + " found");
        }
        try {
            // The built-in rootCA bytes are passed as the trust store with the fixed rootCA
            // password, while the local store uses the configured type and passwords.
            init(certStore, localKeyStorePassword, keyStoreType, localPrivateKeyPassword,
                    new ByteArrayInputStream(rootCA), rootCAkeyStorePassword);
        } finally {
            // The file stream is closed even when initialization throws; the ByteArrayInputStream
            // needs no close.
            if (certStore != null) {
                certStore.close();
            }
        }
    }

    /**
     * Initialize the SSLManager with the given local keystore and trust store.
     */
    public void init(InputStream localStore, char[] storePassword, String storetype,
                     char[] keyPassword, InputStream trustStore,
                     char[] trustStorePassword) throws GeneralSecurityException, IOException {
        LOG.debug("Starting initialization");
        // The local store type comes from the caller, but the trust store is always loaded as JKS.
        KeyStore ks = KeyStore.getInstance(storetype);
        KeyStore ksCA = KeyStore.getInstance("JKS");

        LOG.debug("Loading private keystore");
        ks.load(localStore, storePassword);
        Enumeration<String> aliases = ks.aliases();
        // Only the first alias is used; on an empty store or a non-X.509 certificate the method
        // returns without building the factory, so setSSL() will refuse to run.
        if (aliases.hasMoreElements()) {
            // getCertificate can return null for an alias with no certificate, and null fails the
            // instanceof test below, taking the error branch.
            Certificate certC = ks.getCertificate(aliases.nextElement());
            if (certC instanceof X509Certificate) {
                this.certificate = (X509Certificate) certC;
            } else {
                LOG.error("Wrong type of certificate in keystore");
                return;
            }
        } else {
            LOG.error("No aliases in keystore");
            return;
        }

        LOG.debug("Loading trusted keystore");
        ksCA.load(trustStore, trustStorePassword);

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        LOG.debug("Initializing KeyManager");
        // keyPassword recovers the private keys for the key managers, separately from
        // storePassword, which opened the store itself.
        kmf.init(ks, keyPassword);
        LOG.debug("Initializing TrustManager");
        tmf.init(ksCA);

        // The context's protocol is fixed here, while the protocols actually enabled on each
        // socket come from the protocols field in initSocket.
        SSLContext ctx = SSLContext.getInstance("SSLv3");
        LOG.debug("Initializing SSLContext");
        // The null third argument makes the context use the platform's default source of
        // randomness.
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        this.factory = ctx.getSocketFactory();
        LOG.debug("Initialized");
    }

    /**
     * Initialize the socket.
     */
    protected void initSocket(SSLSocket socketSSL) {
        socketSSL.setEnabledProtocols(this.protocols);
        socketSSL.setEnabledCipherSuites(this.cipherSuites);
        // Client mode makes this side start the handshake and check the peer's certificate chain
        // against the trust store.
        socketSSL.setUseClientMode(true);
    }

    /**
     * Keystore bytes that the no-argument init() wraps in a ByteArrayInputStream and loads as the
     * JKS trust store, using rootCAkeyStorePassword; the trust managers built from it decide which
     * peer chains the handshake accepts.
     */
    private static final byte rootCA[] = {
            -2, -19, -2, -19, 0, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 2, 0, 6, 114, 111, 111, 116, 99, 97,
            // 'rootca'
            0, 0, 1, 6,
            -39, -80, -90, 76,
            0, 5, 88, 46, 53, 48, 57, // 'X.509'
            0, 0, 4, -125,
            // Start of certificate encoding
            48, -126, 4, 127, 48, -126, 3, 103, -96, 3, 2, 1, 2, 2, 1,
            0, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 4, 5, 0,
            48, -127, -117, 49, 11, 48, 9, 6, 3, 85, 4, 6, 19, 2, 82, 85,
            49, 15, 48, 13, 6, 3, 85, 4, 8, 19, 6, 77, 111, 115, 99, 111,
            119, 49, 15, 48, 13, 6, 3, 85, 4, 7, 19, 6, 77, 111, 115, 99,
            111, 119, 49, 19, 48, 17, 6, 3, 85, 4, 10, 19, 10, 78, 101, 116,
            85, 80, 32, 73, 110, 99, 46, 49, 16, 48, 14, 6, 3, 85, 4, 11,
            19, 7, 82, 111, 111, 116, 32, 67, 65, 49, 21, 48, 19, 6, 3, 85,
            4, 3, 19, 12, 119, 119, 119, 46, 110, 101, 116, 117, 112, 46, 114, 117,
            49, 28, 48, 26, 6, 9, 42, -122, 72, -122, -9, 13, 1, 9,
            1, 22, 13, 105, 110, 102, 111, 64, 110, 101, 116, 117, 112, 46,
            114, 117, 48, 30, 23, 13, 48, 53, 49, 48, 48, 53, 48, 57,
            52, 56, 49, 50, 90, 23, 13, 51, 51, 48, 53, 50, 54, 48,
            57, 52, 56, 49, 50, 90, 48, -127, -117, 49, 11, 48, 9, 6,
            3, 85, 4, 6, 19, 2, 82, 85, 49, 15, 48, 13, 6, 3,
            85, 4, 8, 19, 6, 77, 111, 115, 99, 111, 119, 49, 15, 48,
            13, 6, 3, 85, 4, 7, 19, 6, 77, 111, 115, 99, 111, 119,
            49, 19, 48, 17, 6, 3, 85, 4, 10, 19, 10, 78, 101, 116,
            85, 80, 32, 73, 110, 99, 46, 49, 16, 48, 14, 6, 3, 85,
            4, 11, 19, 7, 82, 111, 111, 116, 32, 67, 65, 49, 21, 48,
            19, 6, 3, 85, 4, 3, 19, 12, 119, 119, 119, 46, 110, 101,
            116, 117, 112, 46, 114, 117, 49, 28, 48, 26, 6, 9, 42, -122,
            72, -122, -9, 13, 1, 9, 1, 22, 13, 105, 110, 102, 111,
            64, 110, 101, 116, 117, 112, 46, 114, 117, 48, -126, 1, 34, 48,
            13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1, 5, 0,
            3, -126, 1, 15, 0, 48, -126, 1, 10, 2, -126, 1, 1, 0,
            -91, -118, -28, -85, -16, -60, -1, 44, 65, -111, 108, 122, 98, -128,
            8, 95, -79, -54, -53, 75, -66, 111, 30, -48, 72, 24, -67, 73,
            -91, -58, 93, -37, 14, -118, 24, 84, 36, -11, 119, -40, -2,
            45, 118, -63, -103, -34, -106, 53, -109, 24, -60, 2, -56, -39, -19,
            5, -52, 126, -61, 5, 84, 119, 7, 102, 106, -4, -47, -60,
            -27, 51, 53, -127, 6, -89, 35, -119, 34, 93, 50, -25, -13,
            117, 68, 12, -43, 116, 19, 10, -15, -27, -45, -59, -102, -18,
            -2, 1, -68, -32, 73, -110, -77, -98, 24, -16, 103, 7, 61,
            53, 57, 17, 94, -55, 120, 66, -51, 39, 91, 88, -47, 68,
            -58, -12, 11, -42, 0, 27, -23, -109, -35, 46, 40, -76, -16,
            34, 120, -74, 93, -116, 54, -96, -72, -52, 45, -88, 104, -94,
            -45, 84, 12, 113, 95, 49, 72, -20, 8, -35, -43, 46, 55,
            21, -7, 34, -39, 68, -77, -32, -128, 106, -72, -47, -126, -126,
            96, -36, -96, 73, 61, -83, -118, 43, -76, -70, -95, -35, -6,
            -58, 110, 51, -42, -33, 37, 101, 35, 117, -89, -62, -109, 53,
            -116, -115, 38, -82, -59, 74, 12, 127, 0, 86, 126, 26, 46,
            -120, 111, -86, 29, -38, 39, -82, 85, 37, 117, -85, -16, 107,
            -14, -118, -68, 34, -6, 88, -80, -31, -74, 68, 32, -42, -110,
            32, 62, 83, -47, 54, 57, 85, 93, -53, 108, -106, -91, 6,
            -92, -70, -62, -32, 10, 113, 2, 3, 1, 0, 1, -93, -127,
            -21, 48, -127, -24, 48, 29, 6, 3, 85, 29, 14, 4, 22,
            4, 20, 5, 58, 53, 72, -64, -32, 73, 99, 85, 58, 71, -128, -120, 123, 120, -87, 106, -93, -35, -125, 48, -127, -72, 6, 3, 85, 29, 35, 4, -127, -80, 48, -127, -83, -128, 20, 5, 58, 53, 72, -64, -32, 73, 99, 85, 58, 71, -128, -120, 123, 120, -87, 106, -93, -35, -125, -95, -127, -111, -92, -127, -114, 48, -127, -117, 49, 11, 48, 9, 6, 3, 85, 4, 6, 19, 2, 82, 85, 49, 15, 48, 13, 6, 3, 85, 4, 8, 19, 6, 77, 111, 115, 99, 111, 119, 49, 15, 48, 13, 6, 3, 85, 4, 7, 19, 6, 77, 111, 115, 99, 111, 119, 49, 19, 48, 17, 6, 3, 85, 4, 10, 19, 10, 78, 101, 116, 85, 80, 32, 73, 110, 99, 46, 49, 16, 48, 14, 6, 3, 85, 4, 11, 19, 7, 82, 111, 111, 116, 32, 67, 65, 49, 21, 48, 19, 6, 3, 85, 4, 3, 19, 12, 119, 119, 119, 46, 110, 101, 116, 117, 112, 46, 114, 117, 49, 28, 48, 26, 6, 9, 42, -122, 72, -122, -9, 13, 1, 9, 1, 22, 13, 105, 110, 102, 111, 64, 110, 101, 116, 117, 112, 46, 114, 117, -126, 1, 0, 48, 12, 6, 3, 85, 29, 19, 4, 5, 48, 3, 1, 1, -1, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 4, 5, 0, 3, -126, 1, 1, 0, 78, 84, 118, -44, -67, 87, 52, 28, 89, -32, 36, -3, -92, -5, 82, -93, -49, 81, -53, -99, -112, 85, -56, 42, 32, -11, -106, -119, 76, 19, 66, 51, -3, 91, 121, 56, -84, 58, 91, 21, 4, 24, 46, 26, 17, -119, 31, 30, 74, 74, -11, -124, 87, 63, 113, -103, 24, -98, 102, -59, 50, 48, 105, 118, 55, -92, 19, 56, 37, -117, -77, 85, 15, 1, 108, -16, -52, -16, 122, -52, 42, 122, -74, -54, -36, -19, -38, 55, 119, 79, 80, -128, 124, -12, -116, -72, -65, -9, -103, 123, 111, 117, 29, -69, -15, 116, -73, -126, 66, -69, 69, 90, 96, -1, 125, -77, -67, 81, 68, -9, -12, -64, -65, -21, 126, -119, -22, 14, 61, 60, 54, -11, 96, -102, 37, 62, -98, 14, 11, 72, -112, 33, -121, 85, -5, -61, 79, -20, -20, -60, -92, -85, 92, 95, 39, -72, 112, -59, -44, 2, 102, 22, 68, -127, -61, 76, -101, 120, -69, 87, 61, 79, -25, -31, 57, -12, -54, 12, 74, -72, -78, 14, -30, 53, 61, -62, -86, -95, 30, -5, 26, 2, -107, 33, 124, -83, 82, 1, -58, -68, -80, -50, 68, 121, 101, 55, -15, -47, 16, -118, -45, 34, -108, -120, 73, -72, 16, 87, -119, -63, -85, -108, -39, 37, -11, 89, 80, 90, -54, -73, 32, -50, -101, -89, 109, 68, 33, -70, -124, 43, 43, -86, 68, -67, -35, -112, -28, 75, 118, -5, -116, 23, -86, -101, -85, 119, -73, 6, 31, 17, -71, 127, -24, -65, -86, -88, -70, -54, 51, 41, 32, 105, 88, -111, 33, -61};
}
