package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

/**
 * Account owned by a customer; balance and credit start at zero.
 */
public class Account extends Entity {
	public long id;
	public String name;
	public Customer customer;
        public double balance = 0; //TODO use something better
        public double credit = 0; //TODO use something better
	
	public String toString() {
            return "Account(" + id + ")";
	}
}
