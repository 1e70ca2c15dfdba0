package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * User.Set.Next.Tp
 * int 
 * 	int,
 *  int,
 *  int,
 * 		
 * bmp -86022
 * <p>
 * This class implements EvtaRo URFA "User.Set.Next.Tp" function. Set account 
 * next time period.  
 *  
 */
public class UrfaUser5SetNextTp
{
  private UrfaManager manager;
  private boolean invoked = false;
  private int  inTpLink = 0;
  private int  inTpNext = 0;
  private int  outResult;
  private int  inAid = 0;

  public UrfaUser5SetNextTp( UrfaManager manager ) {
    this.manager = manager;
  }

  /**
   * Single-use like the other calls. invoked is set before sending, so a failed call still blocks
   * the setters, and getResult then returns 0.
   */
  public void call() throws UrfaException
  {
    invoked = true;
    UrfaInvocation urfaInvocation = manager.startInvocation(-86022);
    try {
      // The account id is sent first even though it is declared last. The put order is the
      // parameter order of the call. All three inputs start at 0, so any setter that was skipped
      // sends 0.
      urfaInvocation.putInt(inAid);
      urfaInvocation.putInt(inTpLink);
      urfaInvocation.putInt(inTpNext);
      urfaInvocation.invoke();
      outResult = urfaInvocation.getInt();
    } finally {
      // The invocation is closed even when sending or reading throws.
      urfaInvocation.close();
    }
  }

  /**
   * Link to times tariff that we want to set as next for account  
   * @param TpLink
   */
  public void setTpLink(int TpLink) {
    if( !invoked ) {
      inTpLink = TpLink;
    } else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  /**
   * Account id to set next times tariff 
   * @param aid
   */
  public void setAid(int aid) {
    if( !invoked ) {
      inAid = aid;
    } else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  /**
   * Account next time period id
   * @param TpNext
   */
  public void setTpNext(int TpNext) {
    if( !invoked ) {
      inTpNext = TpNext;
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
