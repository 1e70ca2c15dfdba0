package biz.evtaro.control.transport.urfa.impl;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaInvocationException;
import biz.evtaro.control.transport.urfa.UrfaManagerException;

import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

class UrfaInvocationImpl implements UrfaInvocation {
   
  /* id of the function to be invoked */
  private int function;
  /* current state of invocation: 0 - not invoked, 1 - invoked, 2 - closed */
  private int state;
  /* indicator of current invocation status : working/final */
  private boolean working;
  private UrfaManagerImpl manager;
  private ConnectionImpl connection;
  /* packet with attributes to be sent to the server */
  private Packet outgoing;
  /* pointer to current attribute */
  private Iterator attr;
  
  private static final Logger logger = Logger.getLogger(UrfaInvocationImpl.class);

  /**
   * create new invocation
   * @param connection - connection to be used
   * @param function - function to be invoked
   * @param manager - UrfaManager
   */
  public UrfaInvocationImpl(ConnectionImpl connection, int function, UrfaManagerImpl manager) {
    if (connection==null) {
      logger.error("UrfaInvocationImpl: null argument");
      throw new IllegalArgumentException();
    }
    this.function=function;
    this.connection=connection;
    this.manager=manager;
    this.working=false;

    logger.info("Setting state to NOT_INVOKED");
    this.state=0;     
  }
  
   /**
  * Current state of invocation
  * @return 0 (not invoked), 1 (invoked) or 2 (closed)
  */
  public int getState() {
    return state;
  }

  /**
  * Sends the invocation request, checks the reply and sends the queued arguments.
  *@throws UrfaInvocationException if problem with invoke method occurs
  *@see UrfaInvocationException
  *@see UrfaInvocation
  */
  public void invoke() throws UrfaInvocationException {
    if (state!=0) {
      logger.error("invoke: already invoked");
      throw new UrfaInvocationException("The state is not NOT_INVOKED");
    }
    logger.debug("invoke["+function+"]: sending invoke packet");
    // send packet
    try {
      Packet out = connection.newPacket(201);
      Attribute attr = connection.newAttribute(3);
      attr.putInt(function);
      out.putAttribute(attr);
      connection.sendPacket(out);
    } catch (UrfaException e) {
      try {
        connection.close();
      } catch (UrfaException ee) { logger.error("can't close connection", ee); }
      if (manager.connectionResetListener != null) manager.connectionResetListener.onConnectionReset(null);
      logger.error("invoke["+function+"]: error sending invoke packet");
      throw new UrfaInvocationException("Error sending invoke packet", e);
    }
    // receive reply
    Packet in;
    logger.debug("invoke["+function+"]: receiving invoke reply");
    try { 
      in = connection.receivePacket();
    } catch (UrfaException e) {
      try {
        connection.close();
      } catch (UrfaException ee) { logger.error("can't close connection", ee); }
      if (manager.connectionResetListener != null) manager.connectionResetListener.onConnectionReset(null);  
      logger.error("invoke: coudn't receive invoke reply: " + e.getMessage());
      throw new UrfaInvocationException(e.getMessage(), e);
    }
    // check reply
    try {
      if ((in.getHeader().getCode()!=200) ||
         (!in.hasAttribute(3))) 
      { 
        logger.error("invoke["+function+"] failed: code = "+in.getHeader().getCode()+", has invoke attribute = "+in.hasAttribute(3));
        throw new UrfaInvocationException("BeginCallFailedException");
      }
    } catch (UrfaInvocationException ex) {
      logger.error("invoke: invocation failed");
      throw new UrfaInvocationException("Invoke failed",ex);
    }    
    // build attribute list
    try {
      if (in.hasAttribute(5))
        attr = in.getAttributes(5).iterator();
      else
        attr = null;
    } catch (UrfaException e) {
      logger.error("invoke["+function+"]: getAttributes exception");
      throw new UrfaInvocationException("getAttributes exception");
    } 
    // send attributes
    try {
      if (outgoing!=null && outgoing.hasAttribute(5))
        connection.sendPacket(outgoing);
    } catch (UrfaException e) {
      try {
        connection.close();
      } catch (UrfaException ee) { logger.error("can't close connection", ee); }
      if (manager.connectionResetListener != null) manager.connectionResetListener.onConnectionReset(null);      
      logger.error("invoke["+function+"]: sending attributes failed");
      throw new UrfaInvocationException("Sending attributes failed", e);
    }
    logger.debug("invoke["+function+"] : switching to working mode");
    this.working=true;

    logger.info("Switching state to INVOKED");
    this.state=1;   
  }
  
 /**
  * Closes the invocation and returns the connection to the manager.
  *@throws UrfaInvocationException if problem with close method occurs
  *@see UrfaInvocationException
  *@see UrfaInvocation
  */
  public void close() throws UrfaInvocationException {
    if (state==2) {
      logger.error("close: illegal state exception");
      throw new UrfaInvocationException("The state is already CLOSED");
    }
    logger.debug("invoke["+function+"] : finishing");

    while (attr!=null && attr.hasNext()) {
      Attribute t = (Attribute) attr.next();
      if (t.getType()==4) {
        attr=null;
        offWorking(); break;
      }
    }
    // drain the remaining attributes until the server ends the call
    try {
      while (working) 
        nextAttribute();
    } catch (UrfaInvocationException e) {
      try {
        connection.close();
      } catch (UrfaException ee) { logger.error("can't close connection", ee); }
      throw e;
    }
    
    if (working) {
      try {
        Packet out = connection.newPacket(200);
        out.putAttribute(connection.newAttribute((4)));
        connection.sendPacket(out);
      } catch (UrfaException e) {
        try {
          connection.close();
        } catch (UrfaException ee) { logger.error("can't close connection", ee); }
        if (manager.connectionResetListener != null) manager.connectionResetListener.onConnectionReset(null);         
        logger.error("close: sending of termination packet failed");
        throw new UrfaInvocationException("sending of termination packet failed", e);
      }
    }
    try {
      manager.freeConnection(connection);
    } catch (UrfaManagerException e) {
      logger.error("freeInvocation failed"+e.getMessage());
      throw new UrfaInvocationException("freeInvocation failed", e);
    }
    connection=null;
    manager=null;

    logger.info("Switching state to CLOSED");
    state=2;
  }
 /**
  * switch off working mode
  */
  private void offWorking() {
    working=false;
    logger.info("invoke["+function+"] : switching off working mode");
  }

  /**
  * method to get next attribute from attributes list
  * @return next attribute from attributes list
  * @throws UrfaInvocationException if receiving the next packet fails
  * @see UrfaInvocationException
  * @see UrfaInvocation
  */
  private Attribute nextAttribute() throws UrfaInvocationException {
    if (!working) {
      logger.error("nextAttribute: illegal state exception");
      throw new IllegalStateException();
    }
    if (attr==null || !attr.hasNext()) {
      try {
        Packet pkt = connection.receivePacket();
        if (pkt.getHeader().getCode()!=200) 
          offWorking();
        if (pkt.hasAttribute(4)) 
          offWorking();
        if (pkt.hasAttribute(5))
          attr = pkt.getAttributes(5).iterator();
        else attr = null;  
      } catch (UrfaException e) {
        logger.error("nextAttribute: failed");
        throw new UrfaInvocationException("nextAttribute failed",e);
      }
    }
    return attr==null?null:(Attribute)attr.next();
  }

 /**
  * method to add an attribute to the outgoing packet
  * @param attribute to be added
  * @throws UrfaInvocationException if problem with putAttribute method occurs
  * @see UrfaInvocationException
  * @see UrfaInvocation
  */
  private void putAttribute(Attribute attribute) throws UrfaInvocationException {
    try {
      if (outgoing==null) 
        outgoing = connection.newPacket(200);
      outgoing.putAttribute(attribute);
    } catch (UrfaException e) {
      logger.error("putAttribute: failed");
      throw new UrfaInvocationException("putAttribute failed", e);
    }
  }

  /**
  * Method to get integer attribute from invocation
  * @return read data as integer
  * @throws UrfaInvocationException if problem with getInt method occurs
  * @see UrfaInvocationException
  * @see UrfaInvocation
  */
 public int getInt() throws UrfaInvocationException {
   if (!working) { 
     logger.error("getInt: state not INVOKED"); 
     throw new UrfaInvocationException("Not invoked"); 
   }
   Attribute attr = nextAttribute();
   try {
    return attr!=null?attr.getInt():0;
   } catch (UrfaException e) {
     logger.error("getInt failed");
     throw new UrfaInvocationException("getInt failed", e);
   }
 }

 /**
  * Method to put integer variable to invocation
  * @param data - data to be put
  * @throws UrfaInvocationException if problem with put method occurs
  * @see UrfaInvocationException
  * @see UrfaInvocation
  */
  public void putInt(int data) throws UrfaInvocationException {
    if (state!=0) { 
      logger.error("putInt: state not NOT_INVOKED"); 
      throw new UrfaInvocationException("Illegal invocation state"); 
    }
    Attribute attr;    
    try {
      attr=connection.newAttribute(5);
      attr.putInt(data);
    } catch (UrfaException e) {
      logger.error("putInt: failed");
      throw new UrfaInvocationException("putInt failed", e);
    }
    putAttribute(attr);
  }

 /**
  * Method to get long attribute from invocation
  * @return read data as long
  * @throws UrfaInvocationException if problem with getLong method occurs
  * @see UrfaInvocationException
  * @see UrfaInvocation
  */
  public long getLong() throws UrfaInvocationException {
    if (!working) { 
      logger.error("getLong: state not INVOKED"); 
      throw new UrfaInvocationException("Not invoked"); 
    }
    Attribute attr = nextAttribute();
    try {
      return attr!=null?attr.getLong():0L;
    } catch (UrfaException e) {
      logger.error("getLong: failed");
     throw new UrfaInvocationException("getLong failed", e); 
    }
  }

 /**
  * Method to put long attribute to invocation
  * @param data - data to be put
  * @throws UrfaInvocationException if problem with putLong method occurs
  * @see UrfaInvocationException
  * @see UrfaInvocation
  */
  public void putLong(long data) throws UrfaInvocationException {
    if (state!=0) {
      logger.error("putLong: state not NOT_INVOKED");
      throw new UrfaInvocationException("Illegal invocation state");
    }
    Attribute attr;
    try {
      attr = connection.newAttribute(5);
      attr.putLong(data);
    } catch (UrfaException e) {
      logger.error("putLong: failed");
      throw new UrfaInvocationException("PutLongException",e);
    }
    putAttribute(attr);
  }

 /**
  * Method to get boolean variable from invocation
  * @return data as boolean
  * @throws UrfaInvocationException if problem with getBoolean method occurs
  * @see UrfaInvocationException
  * @see UrfaInvocation
  */
  public boolean getBoolean() throws UrfaInvocationException {
    if (!working) {
      logger.error("getBoolean: state not INVOKED");
      throw new UrfaInvocationException("State not INVOKED");
    }
    Attribute attr = nextAttribute();
    try {
      return attr==null?false:attr.getInt()==0?false:true;
    } catch (UrfaException e) {
      logger.error("getBoolean: failed");
      throw new UrfaInvocationException("getBoolean failed", e);
    }
  }

/**
 * Method to put boolean variable to invocation
 * @param data - data to be put
 * @throws UrfaInvocationException if problem with putBoolean method occurs
 * @see UrfaInvocationException
 * @see UrfaInvocation
 */
  public void putBoolean(boolean data) throws UrfaInvocationException {
    if (state!=0) {
      logger.error("putBoolean: state not NOT_INVOKED");
      throw new UrfaInvocationException("Illegal invocation state");
    }
    Attribute attr;
    try {
      attr=connection.newAttribute(5);
      attr.putInt(data?1:0);
    } catch (UrfaException e) {
      logger.error("putBoolean: failed");
      throw new UrfaInvocationException("putBoolean failed",e);
    }
    putAttribute(attr);
  }

/**
 * Method to get double variable from invocation
 * @return read data as double
 * @throws UrfaInvocationException if problem with getDouble method occurs
 * @see UrfaInvocationException
 * @see UrfaInvocation
 */
  public double getDouble() throws UrfaInvocationException {
   if (!working) {
     logger.error("getDouble: state not INVOKED");
     throw new UrfaInvocationException("Not invoked ");
   }
    Attribute attr = nextAttribute();
    try {
      return attr!=null?attr.getDouble():0;
    } catch (UrfaException e) {
      logger.error("getDouble: failed");
      throw new UrfaInvocationException("getDouble failed", e);
    }
  }

/**
 * Method to put double variable to invocation
 * @param data - data to be put
 * @throws UrfaInvocationException if problem with putDouble method occurs
 * @see UrfaInvocationException
 * @see UrfaInvocation
 */
 public void putDouble(double data) throws UrfaInvocationException {
  if (state!=0) {
      logger.error("putDouble: state not NOT_INVOKED");
      throw new UrfaInvocationException("Illegal invocation state");
  }
  Attribute attr;
  try {
    attr = connection.newAttribute(5);
    attr.putDouble(data);
  } catch (UrfaException e) {
      logger.error("putDoube: failed");
      throw new UrfaInvocationException("putDouble failed", e);
  }
  putAttribute(attr);
 }

/**
 * Method to get String attribute from invocation
 * @return String data from attribute
 * @throws UrfaInvocationException if problem with getString method occurs
 * @see UrfaInvocationException
 * @see UrfaInvocation
 */
public String getString()  throws UrfaInvocationException {
  if (!working) {
    logger.error("getString: state is not INVOKED");
    throw new UrfaInvocationException("Not invoked");
  }
  Attribute attr = nextAttribute();
  try {
    return attr!=null?attr.getString():null;
  } catch (UrfaException e) {
    logger.error("getString: failed");
    throw new UrfaInvocationException("getString failed", e);
  }
}

/**
 * Method to put String attribute to invocation
 * @param data - data to be put
 * @throws UrfaInvocationException if problem with putString method occurs
 * @see UrfaInvocationException
 * @see UrfaInvocation
 */
public void putString(String data) throws UrfaInvocationException {
  if (state!=0) {
        logger.error("putString: state not NOT_INVOKED");
        throw new UrfaInvocationException("Illegal invocation state");
  }
  Attribute attr;
  try {
    attr = connection.newAttribute(5);
    attr.putString(data);
  } catch (UrfaException e) {
      logger.error("putString: failed");
      throw new UrfaInvocationException("putString failed", e);
  }  
  putAttribute(attr);
}

/**
 * Method to get Date attribute from invocation
 * @return date as java.util.Date
 * @throws UrfaInvocationException if problem with getDate method occurs
 * @see UrfaInvocationException
 * @see UrfaInvocation
 */
public Date getDate()  throws UrfaInvocationException {
 int sec = getInt();
 return new Date((long)sec*1000);    
}

/**
 * Method to put Date attribute to invocation
 * @param d - date to be put
 * @throws UrfaInvocationException if problem with putDate method occurs
 * @see UrfaInvocationException
 * @see UrfaInvocation
 */
public void putDate(Date d)  throws UrfaInvocationException {
  putInt((int)(d.getTime()/1000));
}

public Inet4Address getIp4() throws UrfaInvocationException {
  if (!working) {
    logger.error("getIp4: state is not INVOKED");
    throw new UrfaInvocationException("State is not INVOKED");
  }
  Attribute attr = nextAttribute();
  if (attr==null) return null;
  byte[] addr;
  try {
    addr=attr.getByteArray();
  } catch (UrfaException e) {
    logger.error("getIp4: failed");
    throw new UrfaInvocationException("getIp4 failed", e);
  }
  try {
    return 
      (Inet4Address) Inet4Address.getByAddress(addr);
  } catch (UnknownHostException e) {
    logger.warn("getIp4: unknown host");
    return null;
  }
}

public void putIp4(Inet4Address data) throws UrfaInvocationException {
  if (state!=0) {
      logger.error("putIp4: state not NOT_INVOKED");
      throw new UrfaInvocationException("Illegal invocation state");
  }
  Attribute attr;
  try {
    attr = connection.newAttribute(5);
    attr.putByteArray(data.getAddress());
  } catch (UrfaException e) {
      logger.error("putIp4: failed");
      throw new UrfaInvocationException("putIp4 failed", e);
  }
  putAttribute(attr);
}

}
