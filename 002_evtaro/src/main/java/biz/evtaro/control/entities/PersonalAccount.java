/*
 * Customer account with a status string, a balance and a timestamp.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class PersonalAccount extends Entity {
     public Customer customer;
     public String status;
     public long id;
     public double balance;
     public Date timestamp;
}
