package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * Requests payments filtered by user, account, group, billing cycle and a begin and end date,
 * grouped per account. Setters work only before call, and getAccounts only after it.
 */
public class UrfaGetPaymentsReport {
	private UrfaManager manager;
	public UrfaGetPaymentsReport(UrfaManager manager){
		this.manager = manager;
	}
	
	/**
	 * call flag.
	 */
	private boolean invoked = false;
	
	/**
	 * Call this before {@link #getAccounts()} method.
	 * @throws UrfaException an urfa error.
	 */
	public void call()throws UrfaException{
    	// Set before the request goes out, so after a failed call every setter throws and
    	// getAccounts returns null.
    	invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x3003);
		try {
			// Values carry no names, so this order is the request layout. Swapping two ints still
			// sends without error but filters on the wrong field.
			invocation.putInt(inUserId);
			invocation.putInt(inAccountId);
			invocation.putInt(inGroupId);
			invocation.putInt(inBillingCycleId);
			// inBegin and inEnd stay null unless their setters were called.
			invocation.putDate(inBegin);
			invocation.putDate(inEnd);
			invocation.invoke();
			// The reply is nested: an account count, then for each account a payment count and
			// that many records. Example: 2, 1, one record, 3, three records gives inner arrays of
			// lengths 1 and 3.
			int accountCount = invocation.getInt();
			outAccounts = new Payment[accountCount][];
			for(int i=0;i<accountCount;i++){
				int paymentCount = invocation.getInt();
				// Inner arrays may differ in length, and a payment count of 0 gives an empty
				// array.
				outAccounts[i] = new Payment[paymentCount];
				for(int p=0;p<paymentCount;p++){
					outAccounts[i][p] = new Payment();
					// Twelve fields per payment are read in reply order. Adding or moving one read
					// shifts every following field and record.
					outAccounts[i][p].id = invocation.getInt(); 
					outAccounts[i][p].account = invocation.getInt();
					outAccounts[i][p].login = invocation.getString();
					outAccounts[i][p].date1 = invocation.getDate();
					outAccounts[i][p].date2 = invocation.getDate();
					outAccounts[i][p].internalAmount = invocation.getDouble();
					outAccounts[i][p].amount = invocation.getDouble();
					outAccounts[i][p].currency = invocation.getInt();
					outAccounts[i][p].method = invocation.getInt();
					outAccounts[i][p].operator = invocation.getInt();
					outAccounts[i][p].comment = invocation.getString();
					outAccounts[i][p].payment_ext_number = invocation.getString();
				}
			}
		} finally {
			invocation.close();
		}
	}

	/* --------- IN -------- */

	private int inUserId = 0;
	
	/**
	 * 
	 * <p/>
	 * @param value in.
	 * @throws IllegalStateException if already invoked.
	 */
	public void setUserId(int value){
		if( !invoked ){
			inUserId = value;
		}
		else
			throw new IllegalStateException("Already invoked");
	}


	private int inAccountId = 0;
	
	/**
	 * 
	 * <p/>
	 * @param value in.
	 * @throws IllegalStateException if already invoked.
	 */
	public void setAccountId(int value){
		if( !invoked ){
			inAccountId = value;
		}
		else
			throw new IllegalStateException("Already invoked");
	}


	private int inGroupId = 0;
	
	/**
	 * 
	 * <p/>
	 * @param value in.
	 * @throws IllegalStateException if already invoked.
	 */
	public void setGroupId(int value){
		if( !invoked ){
			inGroupId = value;
		}
		else
			throw new IllegalStateException("Already invoked");
	}


	private int inBillingCycleId = 0;
	
	/**
	 * 
	 * <p/>
	 * @param value in.
	 * @throws IllegalStateException if already invoked.
	 */
	public void setBillingCycleId(int value){
		if( !invoked ){
			inBillingCycleId = value;
		}
		else
			throw new IllegalStateException("Already invoked");
	}


	private Date inBegin;
	
	/**
	 * 
	 * <p/>
	 * @param value in.
	 * @throws IllegalStateException if already invoked.
	 */
	public void setBegin(Date value){
		if( !invoked ){
			inBegin = value;
		}
		else
			throw new IllegalStateException("Already invoked");
	}


	private Date inEnd;
	
	/**
	 * 
	 * <p/>
	 * @param value in.
	 * @throws IllegalStateException if already invoked.
	 */
	public void setEnd(Date value){
		if( !invoked ){
			inEnd = value;
		}
		else
			throw new IllegalStateException("Already invoked");
	}


	/* --------- OUT -------- */

	/**
	 * Data structure for payments.
	 */
	public static class Payment {
		private int id;
		public int getId() {
			return id;
		}
		/**
		 * Set an id.
		 * @param id an id.
		 */
		public void setId(int id) {
			this.id = id;
		}
		private int account;
		/**
		 * Get an account.
		 * @return an account.
		 */
		public int getAccount() {
			return account;
		}
		/**
		 * Set an account.
		 * @param account an account.
		 */
		public void setAccount(int account) {
			this.account = account;
		}
		private String login;
		/**
		 * Get a login.
		 * @return a login.
		 */
		public String getLogin() {
			return login;
		}
		/**
		 * Set a login.
		 * @param login a login.
		 */
		public void setLogin(String login) {
			this.login = login;
		}
		private Date date1;
		/**
		 * Get a date1.
		 * @return a date.
		 */
		public Date getDate1() {
			return date1;
		}
		/**
		 * Set a date1.
		 * @param date1 a date1.
		 */
		public void setDate1(Date date1) {
			this.date1 = date1;
		}
		private Date date2;
		/**
		 * Get a date2.
		 * @return a date2.
		 */
		public Date getDate2() {
			return date2;
		}
		/**
		 * Set a date2.
		 * @param date2 a date2.
		 */
		public void setDate2(Date date2) {
			this.date2 = date2;
		}
		private double internalAmount;
		/**
		 * Get an internal amount.
		 * @return an amount.
		 */
		public double getInternalAmount() {
			return internalAmount;
		}
		/**
		 * Set an internal amount.
		 * @param amount an amount.
		 */
		public void setInternalAmount(double amount) {
			this.internalAmount = amount;
		}
		private double amount;
		/**
		 * Get an amount.
		 * @return an amount.
		 */
		public double getAmount() {
			return amount;
		}
		/**
		 * Set an amount.
		 * @param amount an amount.
		 */
		public void setAmount(double amount) {
			this.amount = amount;
		}
		private int currency;
		/**
		 * Get a currency.
		 * @return a currency.
		 */
		public int getCurrency() {
			return currency;
		}
		/**
		 * Set a currency.
		 * @param currency a currency.
		 */
		public void setCurrency(int currency) {
			this.currency = currency;
		}
		private int method;
		/**
		 * Get a method.
		 * @return a method.
		 */
		public int getMethod() {
			return method;
		}
		/**
		 * Set a method.
		 * @param method a method.
		 */
		public void setMethod(int method) {
			this.method = method;
		}
		private int operator;
		/**
		 * Get an operator.
		 * @return an operator.
		 */
		public int getOperator() {
			return operator;
		}
		/**
		 * Set an operator.
		 * @param operator an operator.
		 */
		public void setOperator(int operator) {
			this.operator = operator;
		}
		private String comment;
		/**
		 * Get a comment.
		 * @return a comment string.
		 */
		public String getComment() {
			return comment;
		}
		/**
		 * Set a comment.
		 * @param comment a comment.
		 */
		public void setComment(String comment) {
			this.comment = comment;
		}
		private String payment_ext_number;
		/**
		 * Get a payment_ext_number.
		 * @return a payment_ext_number string.
		 */
		public String getPayment_ext_number() {
			return payment_ext_number;
		}
		/**
		 * Set a payment_ext_number.
		 * @param payment_ext_number a payment_ext_number.
		 */
		public void setPayment_ext_number(String payment_ext_number) {
			this.payment_ext_number = payment_ext_number;
		}
	}	
	
	
	private Payment[][] outAccounts;
	
	/**
	 * 
	 * <p/>
	 * @return out.
	 */
	public Payment[][] getAccounts(){
		// Returns the stored array itself, not a copy.
		if( invoked )
			return outAccounts;
		throw new IllegalStateException("Didn't invoke");
	}
}
