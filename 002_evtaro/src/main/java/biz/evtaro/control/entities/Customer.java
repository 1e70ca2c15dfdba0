/*
 * Customer record held as public fields: login, contact and address data, balance and credit,
 * blocking state, legal and bank details, network addresses and group membership. Two nested
 * holders link a customer to a service, or to its current and next tariff plans.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class Customer extends Entity {
	public long id;
	public String login;
	public String email;
	public String name;
	public double balance;
	public double credit;
	public String is_blocked;
	public int block_id;
	public Date created;
	public Date modified;
	public long create_user_id;
	public long change_user_id;
	public boolean is_legal;
        public String legal_address;
        public String actual_address;
        public String postal_address;
        public String physical_address;
        public String work_phone;
        public String home_phone;
        public String mobile_phone;
	public String telephone;
	public String web_address;
	public String icq_uin;
	public String tax_number;
	public String kpp_number;
	public long bank_id;
	public String bank_account;
	public String comments;
	public String manager;
	public Date connect_date;
	public boolean is_send_invoice;
        public boolean is_advanced_payment; //TODO: is this flag needed?
        public long house_id;
        public String flat_number;
        public String entrance;
        public String floor;
        public String district;
        public String building;
	public String passport;
        public String password;
        /**
         * ip, mask and ip_type start as null rather than empty, so callers must check before
         * indexing or iterating.
         */
        public int[] ip = null;
        public int[] mask = null;
        public int[] ip_type = null;
        public Group[] groups;
        public long tariff;
        
        public static class ServiceLink {
            public Service service;
        }
        
        /**
         * Holds one tariff link id with the current plan and the next plan.
         */
        public static class TariffLink {
            public long tp_link_id;
            public TariffPlan current;
            public TariffPlan next;
        }
        
	//TODO: implement all others fields
	public Customer() {} 
	
	/**
	 * Sets only the id; every other field keeps its Java default, e.g. balance 0 and groups null.
	 */
	public Customer(long id) { this.id = id; }
	
	public String toString() { 
		return "Customer(" + id + ":" + login + ")";
	}
}
