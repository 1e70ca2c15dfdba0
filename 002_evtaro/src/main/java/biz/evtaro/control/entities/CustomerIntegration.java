/*
 * Customer record with the same string fields as CustomerCustomer, but with a plain long type,
 * plus utm5_id, ic_id and a status field for each side.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class CustomerIntegration extends Entity {

	public long id;
        public int utm5_id;
	public String ic_id;
        public int ic_status;
        public int utm5_status;
	/**
	 * Strings default to empty and role_mask and type to 0, so only ic_id and personal_account
	 * start null.
	 */
	public String name="";
	public String full_name="";
	public String login="";
	public String legal_address="";
	public String physical_address="";
	public String postal_address="";
	public String phone="";
	public String mobile_phone="";
	public String email="";
	public String passport="";
        public String passport_issue_date="";
        public String passport_issue_place="";
	public String inn="";
	public String kpp_number="";
	public String comments="";
	public long role_mask = (long)0;
	public long type = (long)0;
	public PersonalAccountIntegration personal_account;
	

	public CustomerIntegration() {}

	public CustomerIntegration(long id) { this.id = id; }

	public String toString() {
            return "CustomerIntegration(" + id + ":" + name + ")";
	}
    
}
