/*
 * Connects to a server over TCP, logs in by challenge and response, and can switch the socket to
 * SSL before handing it back for packet exchange. open reads a greeting packet. Its header version
 * becomes protocolVersion, which stamps every packet and attribute this class builds later. open
 * then answers with an access request that carries the login and an MD5 digest of challenge plus
 * password, and checks the reply code. The socket field is set only once the whole handshake
 * succeeds, and validateConnection, close and receivePacket throw IllegalStateException while it
 * is null.
 */
package biz.evtaro.control.transport.urfa.impl;

import biz.evtaro.control.transport.ssl.SSLManager;
import biz.evtaro.control.transport.ssl.SSLManagerException;
import biz.evtaro.control.transport.urfa.UrfaException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.SocketFactory;

import org.apache.log4j.Logger;

public class ConnectionImpl {
  
  private SSLManager sslManager;
  private Socket socket;
  private InetAddress addr;
  private int port;
  private String login;  
  private String password;
  private int protocolVersion;
  
  private static final int ENCRYPTION_NONE        = 0;
  private static final int ENCRYPTION_SSL3_CERT   = 3;    

  public ConnectionImpl(SSLManager sslManager) {
    this.sslManager = sslManager;
  }

  /**
   * open throws IllegalStateException while socket is still set, so this only works after close
   * has cleared it.
   */
  public synchronized void reopen() throws UrfaException {
    open(addr, port, login, password);
  }

  public synchronized void open (InetAddress addr, int port, String login, String password) throws UrfaException {
    if (socket != null)
      throw new IllegalStateException("Connection already opened");

    // The parameters are stored before connecting, so reopen can retry even when this attempt
    // fails.
    this.addr = addr;
    this.port = port;
    this.login = login;
    this.password = password;

    SocketFactory socketFactory = (SocketFactory) SocketFactory.getDefault();
    Socket s;
    try {
      s = socketFactory.createSocket(addr, port);
    } catch (IOException e) {
      throw new UrfaException(e.getMessage());
    }
    try {
      Packet helloPkt;
      try {
        helloPkt = Packet.read(s .getInputStream());
      } catch (IOException e) {
        throw new UrfaException(e.getMessage());
      }
      // The version is taken before the code is checked, because createAccessRequest and every
      // later newPacket or newAttribute call stamp it.
      protocolVersion = helloPkt.getHeader().getVersion();
      if (helloPkt.getHeader().getCode() != 192)
        throw new UrfaException("Invalid initial handshake packet");
      Attribute challengeAttr = null;
      // the challenge comes in attribute 8, or in attribute 6 as a fallback
      try {
        challengeAttr = helloPkt.getAttribute(8);
      } catch (UrfaException e) {
        try {
          challengeAttr = helloPkt.getAttribute(6);
        } catch (UrfaException ee){
        }
      }
      if (challengeAttr == null) {
        throw new UrfaException("Invalid initial handshake packet");
      }
      Packet accessPkt = createAccessRequest(login, password, challengeAttr.getByteArray());

      try {
        Packet.write(s.getOutputStream(), accessPkt);
      } catch (IOException e) {
        throw new UrfaException(e.getMessage());
      }
      Packet accessReplyPkt;
      try {
        accessReplyPkt = Packet.read(s.getInputStream());
      } catch (IOException e) {
        throw new UrfaException(e.getMessage());
      }
      // Code 195 is reported as a rejected login, and any code other than 194 or 195 as a
      // malformed reply.
      if (accessReplyPkt.getHeader().getCode() != 194) {
        if (accessReplyPkt.getHeader().getCode() == 195) {
          throw new UrfaException("Access rejected");
        }
        throw new UrfaException("Invalid access reply exception");
      }
      // Encryption is negotiated only when an SSL manager was supplied. This matches the method
      // that createAccessRequest advertised in attribute 10.
      if (sslManager != null) {
        s = encryptionHandshake(s, accessReplyPkt, addr, port);
      }
    } catch(UrfaException e) {
      try {
        // A failed handshake closes the half-open socket and rethrows the original error. The
        // field stays null, so open may be called again.
        s.close();
      } catch (IOException ee) {
      }
      throw e;
    }

    // The field is assigned last, so a failed open never leaves a usable but unauthenticated
    // socket behind.
    this.socket = s;
  }
  
  private Socket encryptionHandshake(Socket s, Packet accessReply, InetAddress addr, int port) throws UrfaException {
    // If attribute 10 is missing, method stays at ENCRYPTION_NONE and the switch throws. So with
    // an SSL manager, the server must offer method 3.
    int method = ENCRYPTION_NONE;
    try {
      method = accessReply.getAttribute(10).getInt();
    } catch (UrfaException e) {
    }

    switch (method) {
      case ENCRYPTION_SSL3_CERT:
        break;
      default:
        throw new UrfaException("Unsupported encryption method offered by server");
    }
    try {
      // The socket returned by the SSL manager replaces the plain one, and open stores it.
      s = sslManager.setSSL(s);
    } catch (SSLManagerException e) {
      throw new UrfaException(e.getMessage(), e);
    }
    return s;
  }


  public boolean validateConnection() throws UrfaException {
    if (socket == null)
      throw new IllegalStateException("Connection is not open");
    return socket.isConnected();
  }

  public void close() throws UrfaException {
    Logger logger = Logger.getLogger(ConnectionImpl.class);

    if (!validateConnection())
      logger.error("Connection already closed");
    
    if (socket==null) throw new IllegalStateException("Connection is not open");
    // A packet with code 203 is sent before closing. Any send failure is ignored, so the socket is
    // still closed and the field cleared.
    Packet packet = new Packet(203, protocolVersion);
    try {
      sendPacket(packet);
    } catch (Exception e) {
    } 
    closeSocket();
    // Clearing the field lets open or reopen run again.
    socket=null;
  }

  private synchronized void closeSocket() {
    Logger logger = Logger.getLogger(ConnectionImpl.class);
    try {
      socket.close();
    } catch(IOException e) {
      logger.warn(e);
    }
  }

  public boolean isClosed() {
    if (socket == null || !socket.isConnected())
      return true;
    else
      return false;
  }

  public Packet receivePacket() throws UrfaException {
    if (socket == null) 
      throw new IllegalStateException("Connection is not open");
    Packet rc = null;
    try 
    {
      rc = Packet.read(socket.getInputStream());
    } catch (IOException e)
    {
      throw new UrfaException(e.getMessage());
    }
    return rc;
  }

  public void sendPacket(Packet send) throws UrfaException {
    try {
      Packet.write(socket.getOutputStream(), send);
    } catch (IOException e)
    {
      throw new UrfaException(e.getMessage());
    }
  }
  
  /**
   * Before a successful open, protocolVersion is still 0.
   */
  public Packet newPacket(int code) throws UrfaException {
    return new Packet(code, protocolVersion);
  }
  
  public Attribute newAttribute(int type) throws UrfaException {
    return new Attribute(type, protocolVersion);
  }  

  /**
   * Attributes are added in this order: username as type 2, the digest as type 9, the echoed
   * challenge as type 8, type 1 holding 2, and type 10 holding the encryption method.
   */
  private Packet createAccessRequest(String login, String password, byte[] challenge) throws UrfaException {
    Packet rc = new Packet(193, protocolVersion);

    Attribute usernameAttr = newAttribute(2);
    // getBytes uses the JVM default charset, so non-ASCII logins encode differently across
    // platforms.
    usernameAttr.putByteArray(login.getBytes());
    rc.putAttribute(usernameAttr);

    Attribute responseAttr = newAttribute(9);
    responseAttr.putByteArray(chapResponse(password, challenge));
    rc.putAttribute(responseAttr);

    Attribute challengeAttr = newAttribute(8);
    challengeAttr.putByteArray(challenge);
    rc.putAttribute(challengeAttr);

    Attribute maxVersionAttr = newAttribute(1);
    maxVersionAttr.putInt(2);
    rc.putAttribute(maxVersionAttr);

    Attribute encryptionMethodAttr = newAttribute(10);
    
    if (sslManager == null) {
      encryptionMethodAttr.putInt(ENCRYPTION_NONE);
    } else {
      encryptionMethodAttr.putInt(ENCRYPTION_SSL3_CERT);
    }
    rc.putAttribute(encryptionMethodAttr);      

    return rc;
  }

  /**
   * The challenge is hashed before the password, so the order matters. For example, a 16-byte
   * challenge plus "pw" hashes 18 bytes, and MD5 always yields 16 bytes.
   */
  private byte[] chapResponse(String password, byte[] challenge) throws UrfaException {
    MessageDigest md;
    try {
      md=MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      throw new UrfaException("MD5 is not supported", e);
    }
    md.reset();
    md.update(challenge);
    md.update(password.getBytes());
    byte[] rc = md.digest();
    md.reset();
    return rc;
  }
}
