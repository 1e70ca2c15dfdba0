/*
 * Wraps one remote funds-flow request as a single-use object. The caller sets the source account,
 * the target account and the amount, runs call() once, then reads the integer result. One invoked
 * flag governs both sides: setters work only before call(), and getResult works only after it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * User.Set.FundsFlow
 * int 
 * 	int,
 *  int,
 *  double,
 * 		
 * bmp -86023
 * 
 * <p>
 * This class implements EvtaRo URFA "User.Set.FundsFlow" function. 
 *  
 */
public class UrfaUser5SetFundsFlow
{
  private UrfaManager manager;
  private boolean invoked = false;
  private int  inAccountIdFrom;
  private int  inAccountIdTo;
  private double  inAmount;
  private int  outResult;

  public UrfaUser5SetFundsFlow( UrfaManager manager ) {
    this.manager = manager;
  }

  public void call() throws UrfaException
  {
    // The flag is raised before anything can fail. If startInvocation or invoke throws, the
    // setters stay locked and getResult returns the default 0 instead of throwing.
    invoked = true;
    UrfaInvocation urfaInvocation = manager.startInvocation(-86023);
    try {
      // Values are written in a fixed sequence: from, to, amount. Reordering these puts sends each
      // value in a different slot.
      urfaInvocation.putInt(inAccountIdFrom);
      urfaInvocation.putInt(inAccountIdTo);
      urfaInvocation.putDouble(inAmount);
      urfaInvocation.invoke();
      outResult = urfaInvocation.getInt();
    } finally {
      // This runs whether invoke succeeds or throws, so the invocation is closed on every path.
      urfaInvocation.close();
    }
  }

  public void setAccountIdFrom(int AccountIdFrom) {
    if( !invoked ) {
      inAccountIdFrom = AccountIdFrom;
    } else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setAccountIdTo(int AccountIdTo) {
    if( !invoked ) {
      inAccountIdTo = AccountIdTo;
    } else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setAmount(double Amount) {
    if( !invoked ) {
      inAmount = Amount;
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
