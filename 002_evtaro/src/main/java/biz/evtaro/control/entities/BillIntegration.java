/*
 * Bill header with issue and expiry dates, status values, a currency code and a total sum. It
 * links to a personal account and a customer, and carries ic and utm5 identifiers for both the
 * bill and the client.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class BillIntegration extends Entity {

	public long id;
	public String ic_id;
        public long utm5_id;
        public String client_ic_id;
        public long client_utm5_id;
	/**
	 * Both dates start at the epoch and bill_number starts as an empty string, so a new bill has
	 * none of them null.
	 */
	public Date date = new Date(0);
	public Date expire_date = new Date(0);
	public long ic_status;
        public int currency_code;
	public double total_sum;
	public PersonalAccountIntegration personal_account;
	public CustomerIntegration customer;
	public long customer_id;
	public String status;
	public String bill_number = "";
	
	public String toString() {
            return "BillIntegration (" + id + ")";
	}
	
	public BillIntegration() {} 
	
	public BillIntegration(long id) { this.id = id; }
}
