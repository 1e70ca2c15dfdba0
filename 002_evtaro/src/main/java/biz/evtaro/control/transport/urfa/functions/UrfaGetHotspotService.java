package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * URFA function.<br>
 * Input (no values set by default):<br>
 * serviceId [Integer]<br>
 * Output:<br>
 * serviceName [String]<br>
 * comment [String]<br>
 * defaultLink [Integer]<br>
 * cost [Double]<br>
 * pereodictype [Integer]<br>
 * deductionMethod [Integer]<br>
 * startDate [Date]<br>
 * expireDate [Date]<br>
 * nullPrepaid [Integer]<br>
 * radiusSessionsLimit [Integer]<br>
 * groups [Group[]]<br>
 * fictive [Integer]<br>
 * tariffId [Integer]<br>
 * parentId [Integer]
 */
public class UrfaGetHotspotService {
  /**
   * One entry of the groups list in the reply; call() fills its fields directly in the order
   * string, double, int.
   */
  public static class Group {
    private String trn;
    private double cst;
    private int trid;
    public String getTrn() {
      return trn;
    }
    public void setTrn(String trn) {
      this.trn = trn;
    }
    public double getCst() {
      return cst;
    }
    public void setCst(double cst) {
      this.cst = cst;
    }
    public int getTrid() {
      return trid;
    }
    public void setTrid(int trid) {
      this.trid = trid;
    }
  }
  private UrfaManager manager;
  private boolean invoked = false;
  private int inServiceId;
  private String outServiceName;
  private String outComment;
  private int outDefaultLink;
  private double outCost;
  private int outPereodictype;
  private int outDeductionMethod;
  private Date outStartDate;
  private Date outExpireDate;
  private int outNullPrepaid;
  private int outRadiusSessionsLimit;
  private Group[] outGroups;
  private int outFictive;
  private int outTariffId;
  private int outParentId;
  /**
   * Constructor
   * @param manager manager instance to be used.
   */
  public UrfaGetHotspotService(UrfaManager manager) {
    this.manager = manager;
  }
  /**
   * Actual call. May be invoked only once. Invokes function provided by manager.
   * @throws UrfaException if any URFA communication error occurred.
   */
  public void call() throws UrfaException {
    // Set before the request: if invoke or a read fails, getters return defaults (0, 0.0 or null)
    // for the fields not yet read.
    invoked = true;
    UrfaInvocation invocation = manager.startInvocation(8457);
    try {
      // Only input; it is sent as 0 if setServiceId was never called.
      invocation.putInt(inServiceId);
      invocation.invoke();
      // Reply order is fixed: two strings, an int, a double, two ints, two dates, two ints, the
      // group list, then three ints. Each read takes the next value, so the order here must match
      // exactly.
      outServiceName = invocation.getString();
      outComment = invocation.getString();
      outDefaultLink = invocation.getInt();
      // The type of each read must match as well as its position; cost is read as a double.
      outCost = invocation.getDouble();
      outPereodictype = invocation.getInt();
      outDeductionMethod = invocation.getInt();
      outStartDate = invocation.getDate();
      outExpireDate = invocation.getDate();
      outNullPrepaid = invocation.getInt();
      outRadiusSessionsLimit = invocation.getInt();
      { int arrayLen0 = invocation.getInt();
      // The group list sits in the middle of the reply, and its count decides how many values are
      // read before fictive; with 2 groups, six values come between the count and fictive.
      outGroups = new Group[arrayLen0];
      for (int i0 = 0; i0 < arrayLen0; i0++) { outGroups[i0] = new Group();
      outGroups[i0].trn = invocation.getString();
      outGroups[i0].cst = invocation.getDouble();
      outGroups[i0].trid = invocation.getInt();
      } }
      // These three ints are read only after the whole group list, so the loop must consume
      // exactly the counted entries for them to get the right values.
      outFictive = invocation.getInt();
      outTariffId = invocation.getInt();
      // parentId is the last value of the reply; nothing more is read before close.
      outParentId = invocation.getInt();
    } finally {invocation.close();}
  }
  /**
   * Called before invocation.
   * @param serviceId argument
   * @throws IllegalStateException on attempt to set this property after invocation.
   */
  public void setServiceId(int serviceId) {
    if (!this.invoked) this.inServiceId = serviceId;
    else throw new IllegalStateException("Already invoked");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public String getServiceName() {
    if (this.invoked) return outServiceName;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public String getComment() {
    if (this.invoked) return outComment;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getDefaultLink() {
    if (this.invoked) return outDefaultLink;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public double getCost() {
    if (this.invoked) return outCost;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getPereodictype() {
    if (this.invoked) return outPereodictype;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getDeductionMethod() {
    if (this.invoked) return outDeductionMethod;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public Date getStartDate() {
    if (this.invoked) return outStartDate;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public Date getExpireDate() {
    if (this.invoked) return outExpireDate;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getNullPrepaid() {
    if (this.invoked) return outNullPrepaid;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getRadiusSessionsLimit() {
    if (this.invoked) return outRadiusSessionsLimit;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public Group[] getGroups() {
    // Returns the stored array itself, not a copy; null if the call failed before the list was
    // read.
    if (this.invoked) return outGroups;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getFictive() {
    if (this.invoked) return outFictive;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getTariffId() {
    if (this.invoked) return outTariffId;
    throw new IllegalStateException("Didn't invoke");
  }
  /**
   * Called after invocation.
   * @return returns output
   * @throws IllegalStateException on attempt to get output before invocation.
   */
  public int getParentId() {
    if (this.invoked) return outParentId;
    throw new IllegalStateException("Didn't invoke");
  }
}
