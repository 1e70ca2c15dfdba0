/*
 * Contract for a customer, with its date and a signed flag; toString shows only the id.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class Contract extends Entity {

	public long id;
	public Customer customer;
	public Date date;
	public boolean is_signed;

	public String toString() {
            return "Contract (" + id + ")";
	}
}
