/*
 * Sends one remote request that sets a blocking interval on an account from three integers:
 * account id, block start and block end. The object is single-use. Setters fill the fields before
 * call(). call() raises the invoked flag, writes the three values in that order, runs the
 * invocation and reads back one int. getResult is readable only afterwards.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * User.Set.VoluntaryBlocking
 * int 
 * 	int,
 *  int,
 *  int,
 * 		
 * bmp -86037
 * <p>
 * This class implements EvtaRo URFA "User.Set.VoluntaryBlocking" function. 
 * Блокировка по желанию(или блокировка отпуск)
 * 
 */
public class UrfaUser5SetVoluntaryBlocking
{
  private UrfaManager manager;
  private boolean invoked = false;
  /**
   * All three inputs start at 0, so any setter left uncalled sends 0 for that slot.
   */
  private int  inAccountId = 0;
  private int  inBlockStart;
  private int  inBlockEnd;
  private int  outResult;

  public UrfaUser5SetVoluntaryBlocking( UrfaManager manager ) {
    this.manager = manager;
  }

  public void call() throws UrfaException
  {
    // The flag is raised before the invocation starts. A call that throws still locks the setters
    // and leaves getResult returning 0.
    invoked = true;
    UrfaInvocation urfaInvocation = manager.startInvocation(-86037);
    try {
      // The write order is account, start, end. Swapping these lines moves each value into a
      // different slot of the request.
      urfaInvocation.putInt(inAccountId);
      urfaInvocation.putInt(inBlockStart);
      urfaInvocation.putInt(inBlockEnd);
      urfaInvocation.invoke();
      outResult = urfaInvocation.getInt();
    } finally {
      // This closes the invocation on both the normal path and the exception path.
      urfaInvocation.close();
    }
  }

  public void setAccountId(int AccountId) {
    if( !invoked ) {
      inAccountId = AccountId;
    } else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setBlockStart(int BlockStart) {
    if( !invoked ) {
      inBlockStart = BlockStart;
    } else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setBlockEnd(int BlockEnd) {
    if( !invoked ) {
      inBlockEnd = BlockEnd;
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
