/*
 * Requests a per-IP traffic report for a time range and unpacks the nested reply into arrays.
 * call() writes the start and end times. It then reads two leading ints, a double and the IP
 * count. For each IP it reads an address, that IP's own entry count, and that many triples of
 * class id, class name and byte count. Arrays indexed by IP position j line up: outIpid1[j],
 * outTrafficReportEntrySizeArray1[j] and row j of the three two-dimensional arrays all describe
 * the same address. Setters work only before call(), getters only after it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.InetAddress;

/**
 * This class implements EvtaRo URFA "User.Traffic.Report.GroupByIp" function:
 * return user traffic by ip 
 *  
 */
public class UrfaUser5TrafficReportGroupByIp
{
  private UrfaManager manager;
  private boolean invoked = false;
  private int  inTimeStart;
  private int  inTimeEnd;
  private int  outUnused;
  private double  outBytesInKbyte;
  private int  outIpidCount;
  private InetAddress[]  outIpid1;
  /**
   * Holds the entry count of whichever IP was read last, or 0 if none were. The per-IP counts are
   * kept in outTrafficReportEntrySizeArray1.
   */
  private int  outTrafficReportEntrySize;
  private int[]  outTrafficReportEntrySizeArray1;
  private int[][]  outTclass2;
  private String[][]   outTclassName2;
  private long[][]   outBytes2;

  public UrfaUser5TrafficReportGroupByIp( UrfaManager manager ) {
    this.manager = manager;
  }

  public void call() throws UrfaException
  {
    int j = 0;
    int x = 0;
    // invoked is set first. If a read throws partway through, the getters still return whatever
    // arrays were allocated and filled up to that point.
    invoked = true;
    UrfaInvocation urfaInvocation = manager.startInvocation(-16460);
    try {
      urfaInvocation.putInt(inTimeStart);
      urfaInvocation.putInt(inTimeEnd);
      urfaInvocation.invoke();
      // Both leading ints are stored in the same field, so the first is overwritten and getUnused
      // returns the second.
      outUnused = urfaInvocation.getInt();
      outUnused = urfaInvocation.getInt();
      outBytesInKbyte = urfaInvocation.getDouble();
      outIpidCount = urfaInvocation.getInt();
      // All five outer arrays are sized from the same count before the loop, and a negative count
      // fails here with NegativeArraySizeException. Example: a count of 2 with entry counts 3 and
      // 1 gives rows of length 3 and 1, and getTrafficReportEntrySize then returns 1.
      outIpid1 = new InetAddress[outIpidCount];
      outTrafficReportEntrySizeArray1 = new int[outIpidCount];
      outTclass2 = new int[outIpidCount][];
      outTclassName2 = new String[outIpidCount][];
      outBytes2 = new long[outIpidCount][];
      for( j=0; j < outIpidCount; j++ ) {
        outIpid1[j] = urfaInvocation.getIpAddress();
        outTrafficReportEntrySize = urfaInvocation.getInt();
        outTrafficReportEntrySizeArray1[j] = outTrafficReportEntrySize;
        outTclass2[j] = new int[outTrafficReportEntrySize];
        outTclassName2[j] = new String[outTrafficReportEntrySize];
        outBytes2[j] = new long[outTrafficReportEntrySize];
        // Each entry is read as int, string, long, in that order. The reads consume the reply
        // sequentially, so changing the order misaligns every later value.
        for( x=0; x < outTrafficReportEntrySize; x++ ) {
          outTclass2[j][x] = urfaInvocation.getInt();
          outTclassName2[j][x] = urfaInvocation.getString();
          outBytes2[j][x] = urfaInvocation.getLong();
        }
      }
    } finally {
      urfaInvocation.close();
    }
  }

  public void setTimeStart(int TimeStart) {
    if( !invoked ) {
      inTimeStart = TimeStart;
    } else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setTimeEnd(int TimeEnd) {
    if( !invoked ) {
      inTimeEnd = TimeEnd;
    } else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public int getUnused() {
    if( invoked ) {
      return outUnused;
    } else {
      throw new IllegalStateException("Didn't invoke");
    }
  }

  public double getBytesInKbyte() {
    if( invoked ) {
      return outBytesInKbyte;
    } else {
      throw new IllegalStateException("Didn't invoke");
    }
  }

  public int getIpidCount() {
    if( invoked ) {
      return outIpidCount;
    } else {
      throw new IllegalStateException("Didn't invoke");
    }
  }

  /**
   * Returns the internal array itself, so changes made by the caller are visible to later calls of
   * this getter.
   */
  public InetAddress[] getIpid1() {
    if( invoked ) {
      return outIpid1;
    } else {
      throw new IllegalStateException("Didn't invoke");
    }
  }

  public int getTrafficReportEntrySize() {
    if( invoked ) {
      return outTrafficReportEntrySize;
    } else {
      throw new IllegalStateException("Didn't invoke");
    }
  }

  public int[] getTrafficReportEntrySizeArray1() {
    if( invoked ) {
      return outTrafficReportEntrySizeArray1;
    } else {
      throw new IllegalStateException("Didn't invoke");
    }
  }

  public int[][] getTclass2() {
    if( invoked ) {
      return outTclass2;
    } else {
      throw new IllegalStateException("Didn't invoke");
    }
  }

  public String[][] getTclassName2() {
    if( invoked ) {
      return outTclassName2;
    } else {
      throw new IllegalStateException("Didn't invoke");
    }
  }

  public long[][] getBytes2() {
    if( invoked ) {
      return outBytes2;
    } else {
      throw new IllegalStateException("Didn't invoke");
    }
  }

}
