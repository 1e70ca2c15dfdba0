/*
 * Sends one request with code 8197 that carries a login, a password and about thirty profile
 * values, then reads back an integer and, in one case, a message string. Most inputs start with
 * defaults, so a caller usually sets the login, the password and a few fields, runs call(), then
 * reads getUserId() and getErrorMessage(). A null login is rejected before anything is sent. After
 * call() starts, the setters throw IllegalStateException; before it starts, the getters do.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaAddUser {
  
  private UrfaManager manager = null;
  private boolean invoked = false;
  
  /**
   * String fields default to the empty string and int fields to 0, so a field left unset is still
   * written as a defined value. The exceptions are the login, the password and the connect date,
   * which stay null until set.
   */
  private int inUserId = 0;
  private String inLogin;
  private String inPassword;
  private String inFullName = "";
  /**
   * Unlike the other int inputs, this one defaults to 1, so it is written as 1 unless the caller
   * changes it.
   */
  private int inAutoCreateAccount = 1;
  private int inIsJuridical = 0;
  private String inJuridical_address = "";
  private String inActual_address = "";
  private String inFlat_number = "";
  private String inEntrance = "";
  private String inFloor = "";
  private String inDistrict = "";
  private String inBuilding = "";
  private String inPassport = "";
  private int inHouse_id = 0;
  private String inWork_telephone = "";
  private String inHome_telephone = "";
  private String inMobile_telephone = "";
  private String inWeb_page = "";
  private String inIcq_number = "";
  private String inTax_number = "";
  private String inKpp_number = "";
  private String inEmail = "";
  private int inBank_id = 0;
  private String inBank_account = "";
  private String inComments = "";
  private String inPersonal_manager = "";
  /**
   * This field has no default. If it is left unset, null is passed to putDate, and how that is
   * handled lies with UrfaInvocation.
   */
  private Date inConnect_date;
  private int inIs_send_invoice = 0;
  private int inAdvance_payment = 0;
  /**
   * Both outputs are assigned only inside call(), after invoke(). If call() throws earlier, the
   * getters return 0 and null.
   */
  private int outUserId;
  private String outErrorMessage;
  
  public UrfaAddUser(UrfaManager manager) {
    this.manager = manager;
  }
  
  public void call() throws UrfaException {
    // This check runs before the invoked flag is set. A missing login therefore throws
    // IllegalStateException without locking the setters, and the caller can set the login and call
    // again.
    if (inLogin == null) {
      throw new IllegalStateException("inLogin is null");
    }
    // The flag is set before startInvocation, so a failing request still locks the inputs and
    // unlocks the getters.
    invoked = true;
    UrfaInvocation invoc = manager.startInvocation(8197);
    try {
      // Thirty field values follow in the order of the field list, then a constant. The order of
      // these put calls is the order written to the invocation, so reordering or inserting one
      // shifts every later value.
      invoc.putInt(inUserId);
      invoc.putString(inLogin);
      invoc.putString(inPassword);
      invoc.putString(inFullName);
      invoc.putInt(inAutoCreateAccount);
      invoc.putInt(inIsJuridical);
      invoc.putString(inJuridical_address);
      invoc.putString(inActual_address);
      invoc.putString(inFlat_number);
      invoc.putString(inEntrance);
      invoc.putString(inFloor);
      invoc.putString(inDistrict);
      invoc.putString(inBuilding);
      invoc.putString(inPassport);
      invoc.putInt(inHouse_id);
      invoc.putString(inWork_telephone);
      invoc.putString(inHome_telephone);
      invoc.putString(inMobile_telephone);
      invoc.putString(inWeb_page);
      invoc.putString(inIcq_number);
      invoc.putString(inTax_number);
      invoc.putString(inKpp_number);
      invoc.putString(inEmail);
      invoc.putInt(inBank_id);
      invoc.putString(inBank_account);
      invoc.putString(inComments);
      invoc.putString(inPersonal_manager);
      invoc.putDate(inConnect_date);
      invoc.putInt(inIs_send_invoice);
      invoc.putInt(inAdvance_payment);
      // A constant 0 ends the parameters; no field or setter controls it.
      invoc.putInt(0);
      invoc.invoke();
      // The first result decides how much more is read. A nonzero value, such as 42, is followed
      // by a string that is read into outErrorMessage. A value of 0 reads nothing further and sets
      // the message to the empty string.
      outUserId = invoc.getInt();
      if (outUserId != 0) {
        outErrorMessage = invoc.getString();
      }
      else {
        outErrorMessage = "";
      }
    }
    finally {
      // This runs whether invoke or one of the reads throws, so the invocation is closed on every
      // path after startInvocation returns.
      invoc.close();
    }
  }
  
  /**
   * Each setter stores its value only while invoked is false and throws IllegalStateException
   * otherwise, so inputs cannot change after the request has been written. The setters do no
   * validation, and passing null to a String setter replaces its empty default.
   */
  public void setUserId(int inUserId) {
    if (!invoked) {
      this.inUserId = inUserId;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  /**
   * This is the only input that call() checks: it must be non-null by the time call() runs.
   */
  public void setLogin(String inLogin) {
    if (!invoked) {
      this.inLogin = inLogin;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setPassword(String inPassword) {
    if (!invoked) {
      this.inPassword = inPassword;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setFullName(String inFullName) {
    if (!invoked) {
      this.inFullName = inFullName;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setAutoCreateAccount(int inAutoCreateAccount) {
    if (!invoked) {
      this.inAutoCreateAccount = inAutoCreateAccount;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setIsJuridical(int inIsJuridical) {
    if (!invoked) {
      this.inIsJuridical = inIsJuridical;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setJuridical_address(String inJuridical_address) {
    if (!invoked) {
      this.inJuridical_address = inJuridical_address;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setActual_address(String inActual_address) {
    if (!invoked) {
      this.inActual_address = inActual_address;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setFlat_number(String inFlat_number) {
    if (!invoked) {
      this.inFlat_number = inFlat_number;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setEntrance(String inEntrance) {
    if (!invoked) {
      this.inEntrance = inEntrance;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setFloor(String inFloor) {
    if (!invoked) {
      this.inFloor = inFloor;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setDistrict(String inDistrict) {
    if (!invoked) {
      this.inDistrict = inDistrict;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setBuilding(String inBuilding) {
    if (!invoked) {
      this.inBuilding = inBuilding;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setPassport(String inPassport) {
    if (!invoked) {
      this.inPassport = inPassport;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setHouse_id(int inHouse_id) {
    if (!invoked) {
      this.inHouse_id = inHouse_id;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setWork_telephone(String inWork_telephone) {
    if (!invoked) {
      this.inWork_telephone = inWork_telephone;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setHome_telephone(String inHome_telephone) {
    if (!invoked) {
      this.inHome_telephone = inHome_telephone;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setMobile_telephone(String inMobile_telephone) {
    if (!invoked) {
      this.inMobile_telephone = inMobile_telephone;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setWeb_page(String inWeb_page) {
    if (!invoked) {
      this.inWeb_page = inWeb_page;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setIcq_number(String inIcq_number) {
    if (!invoked) {
      this.inIcq_number = inIcq_number;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setTax_number(String inTax_number) {
    if (!invoked) {
      this.inTax_number = inTax_number;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setKpp_number(String inKpp_number) {
    if (!invoked) {
      this.inKpp_number = inKpp_number;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setEmail(String inEmail) {
    if (!invoked) {
      this.inEmail = inEmail;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setBank_id(int inBank_id) {
    if (!invoked) {
      this.inBank_id = inBank_id;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setBank_account(String inBank_account) {
    if (!invoked) {
      this.inBank_account = inBank_account;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setComments(String inComments) {
    if (!invoked) {
      this.inComments = inComments;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setPersonal_manager(String inPersonal_manager) {
    if (!invoked) {
      this.inPersonal_manager = inPersonal_manager;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setConnect_date(Date inConnect_date) {
    if (!invoked) {
      this.inConnect_date = inConnect_date;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setIs_send_invoice(int inIs_send_invoice) {
    if (!invoked) {
      this.inIs_send_invoice = inIs_send_invoice;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  public void setAdvance_payment(int inAdvance_payment) {
    if (!invoked) {
      this.inAdvance_payment = inAdvance_payment;
    }
    else {
      throw new IllegalStateException("Already invoked");
    }
  }
  
  /**
   * Throws IllegalStateException until call() has set the invoked flag. After that it returns the
   * first integer read back, or 0 if call() failed before reading it.
   */
  public int getUserId() {
    if (invoked) {
      return outUserId;
    }
    else {
      throw new IllegalStateException("Didn't invoke");
    }
  }
  
  /**
   * After call(), this returns the string read when the first result was nonzero, the empty string
   * when that result was 0, or null if call() failed before either branch ran.
   */
  public String getErrorMessage() {
    if (invoked) {
      return outErrorMessage;
    }
    else {
      throw new IllegalStateException("Didn't invoke");
    }
  }
  
}
