package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * User.Set.PromisedPayment
 * int 
 * 	int,
 *  double,
 * 		
 * bmp -86053
 * User.Set.PromisedPayment – эта функция предназначена для изменения суммы 
 * обещанного платежа.
 * <p>
 * This class implements EvtaRo URFA "User.Set.PromisedPayment" function. 
 *  
 */
public class UrfaUser5SetPromisedPayment
{
  private UrfaManager manager;
  private boolean invoked = false;
  private int  inAccountId = 0;
  private double  inValue;
  private int  outResult;

  public UrfaUser5SetPromisedPayment( UrfaManager manager ) {
    this.manager = manager;
  }

  /**
   * Sends the account id and value, then reads one int result. invoked is set before sending, so
   * after a failed call the setters throw and getResult returns 0.
   */
  public void call() throws UrfaException
  {
    invoked = true;
    UrfaInvocation urfaInvocation = manager.startInvocation(-86053);
    try {
      // The put order is the parameter order of the call: account id first, then the double value.
      // An unset value is sent as 0.0.
      urfaInvocation.putInt(inAccountId);
      urfaInvocation.putDouble(inValue);
      urfaInvocation.invoke();
      outResult = urfaInvocation.getInt();
    } finally {
      urfaInvocation.close();
    }
  }

  /**
   * Account id to set promised payment for 
   * @param AccountId
   */
  public void setAccountId(int AccountId) {
    if( !invoked ) {
      inAccountId = AccountId;
    } else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  /**
   * Promised payment value 
   * @param Value
   */
  public void setValue(double Value) {
    if( !invoked ) {
      inValue = Value;
    } else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public int getResult() {
    if( invoked ) {
      return outResult;
    } else {
      throw new IllegalStateException("Didn't invoke");
    }
  }

}
