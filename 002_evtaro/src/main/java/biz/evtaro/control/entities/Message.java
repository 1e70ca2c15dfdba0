/*
 * Message from a customer with a state, a date, subject and body text, and the related services.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class Message extends Entity {
     public long id;
     public int state;
     public Customer from;
     public Date date;
     public String subject;
     public String message;
     public Service[] services;
}
