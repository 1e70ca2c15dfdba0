package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * URFA function.<br>
 * Input (no values set by default):<br>
 * userId [Integer]<br>
 * accountId [Integer]<br>
 * startDate [Date]<br>
 * endDate [Date]<br>
 * Output:<br>
 * accountId [Integer]<br>
 * image [int[]]<br>
 * statData [StatElement[]]
 */
public class UrfaGetGraph {
  /**
   * One row of the statistics reply. call() fills the fields directly, not through these setters.
   */
  public static class StatElement {
    private int tariffClass;
    private String TariffClassName;
    private long minmum;
    private long average;
    private long maximum;
    public int getTariffClass() {
      return tariffClass;
    }
    public void setTariffClass(int tariffClass) {
      this.tariffClass = tariffClass;
    }
    public String getTariffClassName() {
      return TariffClassName;
    }
    public void setTariffClassName(String tariffClassName) {
      TariffClassName = tariffClassName;
    }
    public long getMinmum() {
      return minmum;
    }
    public void setMinmum(long minmum) {
      this.minmum = minmum;
    }
    public long getAverage() {
      return average;
    }
    public void setAverage(long average) {
      this.average = average;
    }
    public long getMaximum() {
      return maximum;
    }
    public void setMaximum(long maximum) {
      this.maximum = maximum;
    }
  }
  private UrfaManager manager;
  private boolean invoked = false;
  private int inUserId;
  private int inAccountId;
  private Date inStartDate;
  private Date inEndDate;
  private int outAccountId;
  private int[] outImage;
  /**
   * Both arrays stay null until call() reads them.
   */
  private StatElement[] outStatData;
  /**
   * Constructor
   * @param manager manager instance to be used.
   */
  public UrfaGetGraph(UrfaManager manager) {
    this.manager = manager;
  }
  /**
   * Actual call. May be invoked only once. Invokes function provided by manager.
   * @throws UrfaException if any URFA communication error occurred.
   */
  public void call() throws UrfaException {
    // Set before the request, so setters are locked and getters open from the first attempt, even
    // if it fails.
    invoked = true;
    UrfaInvocation invocation = manager.startInvocation(20624);
    try {
      invocation.putInt(inUserId);
      invocation.putInt(inAccountId);
      // Dates not set are still null when passed to putDate.
      invocation.putDate(inStartDate);
      invocation.putDate(inEndDate);
      invocation.invoke();
      // Reply layout: the account id, a length-prefixed int array, then a length-prefixed list of
      // StatElement records.
      outAccountId = invocation.getInt();
      { int arrayLen0 = invocation.getInt();
      // The count comes straight from the reply: 0 gives an empty array, and a negative count
      // makes the allocation throw NegativeArraySizeException.
      outImage = new int[arrayLen0];
      for (int i0 = 0; i0 < arrayLen0; i0++) { outImage[i0] = invocation.getInt(); } }
      { int arrayLen1 = invocation.getInt();
      outStatData = new StatElement[arrayLen1];
      // Each element is read as one int, one string and three longs, in that order; with 2
      // elements that is 10 reads after the count.
      for (int i1 = 0; i1 < arrayLen1; i1++) { outStatData[i1] = new StatElement();
      outStatData[i1].tariffClass = invocation.getInt();
      outStatData[i1].TariffClassName = invocation.getString();
      outStatData[i1].minmum = invocation.getLong();
      outStatData[i1].average = invocation.getLong();
      outStatData[i1].maximum = invocation.getLong();
      } }
    } finally {invocation.close();}
  }
  /**
   * Called before invocation.
   * @param userId argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setUserId(int userId) {
    if (!this.invoked) this.inUserId = userId;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called before invocation.
   * @param accountId argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setAccountId(int accountId) {
    if (!this.invoked) this.inAccountId = accountId;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called before invocation.
   * @param startDate argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setStartDate(Date startDate) {
    if (!this.invoked) this.inStartDate = startDate;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called before invocation.
   * @param endDate argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setEndDate(Date endDate) {
    if (!this.invoked) this.inEndDate = endDate;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getAccountId() {
    if (this.invoked) return outAccountId;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int[] getImage() {
    // Returns the stored array itself, so changes made by the caller show up in later calls.
    if (this.invoked) return outImage;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public StatElement[] getStatData() {
    if (this.invoked) return outStatData;
    throw new IllegalStateException("Didn't invoke");
  }
}
